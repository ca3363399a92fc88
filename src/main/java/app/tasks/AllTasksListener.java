package app.tasks;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

final class AllTasksListener<T>
    implements TaskListener<T> {
    public AllTasksListener(int i, TaskCompletionSource taskcompletionsource)
    {
        lock = new Object();
        totalTasks = i;
        taskSource = taskcompletionsource;
    }

    // Completes the combined task once every underlying task has reported back
    @GuardedBy("mLock")
    private final void checkCompletion()
    {
        while(successCount + failureCount + cancelCount != totalTasks)
        {
            return;
        }
        if(exception != null)
        {
            taskSource.setException(new ExecutionException((new StringBuilder()).append(failureCount).append(" out of ").append(totalTasks).append(" underlying tasks failed").toString(), exception));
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
    public final void onFailure(Exception exception1)
    {
        synchronized(lock)
        {
            failureCount = 1 + failureCount;
            exception = exception1;
            checkCompletion();
        }
    }

    @Override
    public final void onCanceled()
    {
        synchronized(lock)
        {
            cancelCount = 1 + cancelCount;
            canceled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(T t)
    {
        synchronized(lock)
        {
            successCount = 1 + successCount;
            checkCompletion();
        }
    }

    private final Object lock;
    @GuardedBy("mLock")
    private int successCount;
    @GuardedBy("mLock")
    private int failureCount;
    @GuardedBy("mLock")
    private int cancelCount;
    @GuardedBy("mLock")
    private Exception exception;
    @GuardedBy("mLock")
    private boolean canceled;
    private final int totalTasks;
    private final TaskCompletionSource taskSource;
}
