/*
 * Merges the outcomes of a fixed number of tasks into one TaskCompletionSource. Each callback
 * bumps its counter under the shared lock and calls checkCompletion. That method waits until the
 * three counters sum to totalTasks and then sets exactly one outcome.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

final class AllTasksListener<T>
    implements TaskListener<T> {
    public AllTasksListener(int totalTasks, TaskCompletionSource taskSource)
    {
        lock = new Object();
        this.totalTasks = totalTasks;
        this.taskSource = taskSource;
    }

    // Completes the combined task once every underlying task has reported back
    @GuardedBy("lock")
    private final void checkCompletion()
    {
        if(successCount + failureCount + cancelCount != totalTasks)
        {
            return;
        }
        if(exception != null)
        {
            // Failures take precedence over cancellation. Example: of 3 tasks, one fails, one is
            // canceled and one succeeds, and the source receives an ExecutionException reading "1
            // out of 3 underlying tasks failed".
            taskSource.setException(new ExecutionException(failureCount + " out of " + totalTasks + " underlying tasks failed", exception));
            return;
        }
        if(canceled)
        {
            taskSource.setCanceled();
            return;
        } else
        {
            taskSource.setResult(null);
            return;
        }
    }

    @Override
    public final void onFailure(Exception failure)
    {
        synchronized(lock)
        {
            failureCount++;
            // Each failure overwrites the stored exception, so the last one becomes the cause.
            exception = failure;
            checkCompletion();
        }
    }

    @Override
    public final void onCanceled()
    {
        synchronized(lock)
        {
            cancelCount++;
            canceled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(T result)
    {
        synchronized(lock)
        {
            successCount++;
            checkCompletion();
        }
    }

    private final Object lock;
    @GuardedBy("lock")
    private int successCount;
    @GuardedBy("lock")
    private int failureCount;
    @GuardedBy("lock")
    private int cancelCount;
    @GuardedBy("lock")
    private Exception exception;
    @GuardedBy("lock")
    private boolean canceled;
    private final int totalTasks;
    private final TaskCompletionSource taskSource;
}
