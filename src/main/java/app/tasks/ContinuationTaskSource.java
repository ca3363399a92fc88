/*
 * Links a finished task, a Task-returning continuation and the resulting TaskCompletionSource.
 * onComplete hands the task to the executor inside a ContinuationRunnable. That runnable registers
 * this object on the continuation's task, and the success, failure and cancel callbacks forward
 * that task's outcome to taskSource.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationTaskSource<TResult, TContinuationResult>
    implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, OnCompleteListener {
    public ContinuationTaskSource(Executor executor, Continuation continuation, TaskCompletionSource taskSource)
    {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    /**
     * Static getters let ContinuationRunnable read the continuation and the source.
     */
    static Continuation getContinuation(ContinuationTaskSource source)
    {
        return source.continuation;
    }

    static TaskCompletionSource getTaskSource(ContinuationTaskSource source)
    {
        return source.taskSource;
    }

    @Override
    public final void onFailure(Exception exception)
    {
        taskSource.setException(exception);
    }

    @Override
    public final void onCanceled()
    {
        taskSource.setCanceled();
    }

    @Override
    public final void onComplete(Task task)
    {
        executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult result)
    {
        taskSource.setResult(result);
    }

    private final Executor executor;
    private final Continuation continuation;
    private final TaskCompletionSource taskSource;
}
