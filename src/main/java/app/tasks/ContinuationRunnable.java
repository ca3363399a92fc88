/*
 * Runs a continuation that returns another Task and chains that task's outcome into the owner's
 * TaskCompletionSource. Unlike CallRunnable, there is no cancellation check, so the continuation
 * runs for any outcome of the finished task.
 */
package app.tasks;

final class ContinuationRunnable
    implements Runnable {
    ContinuationRunnable(ContinuationTaskSource owner, Task task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run()
    {
        Task continuationTask;
        try
        {
            continuationTask = (Task)ContinuationTaskSource.getContinuation(owner).then(task);
        }
        catch(TaskExecutionException e)
        {
            if(e.getCause() instanceof Exception)
            {
                ContinuationTaskSource.getTaskSource(owner).setException((Exception)e.getCause());
                return;
            }
            ContinuationTaskSource.getTaskSource(owner).setException(e);
            return;
        }
        catch(Exception exception)
        {
            ContinuationTaskSource.getTaskSource(owner).setException(exception);
            return;
        }
        if(continuationTask == null)
        {
            // A null Task fails the source through the owner's onFailure rather than throwing.
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The owner listens for success, failure and cancellation on the main thread and copies
        // each outcome into its source.
        continuationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, owner);
        continuationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, owner);
        continuationTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, owner);
    }

    final ContinuationTaskSource owner;
    final Task task;
}
