/*
 * Links a finished task to continueWith: on completion it hands the task and itself to a
 * CallRunnable on the given executor. The static getters let other classes in the package read the
 * continuation and the completion source without widening the fields.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation on a completed task and completes its task source with the result.
 */
final class CallTask
    implements OnCompleteListener {
    public CallTask(Executor executor, Continuation continuation, TaskCompletionSource taskSource)
    {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    static Continuation getContinuation(CallTask task)
    {
        return task.continuation;
    }

    static TaskCompletionSource getTaskSource(CallTask task)
    {
        return task.taskSource;
    }

    @Override
    public final void onComplete(Task task)
    {
        // The continuation is not run on the completing thread itself; the executor decides where,
        // for example the main thread with TaskExecutors.MAIN_THREAD.
        executor.execute(new CallRunnable(this, task));
    }

    private final Executor executor;
    private final Continuation continuation;
    private final TaskCompletionSource taskSource;
}
