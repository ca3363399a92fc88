package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationRunnable
    implements Runnable {
    ContinuationRunnable(ContinuationTaskSource continuationtasksource, Task task)
    {
        owner = continuationtasksource;
        task1 = task;
    }

    @Override
    public final void run()
    {
        Task obj;
        Executor executor;
        try
        {
            obj = (Task)ContinuationTaskSource.getContinuation(owner).then(task1);
        }
        catch(TaskExecutionException taskexecutionexception)
        {
            if(taskexecutionexception.getCause() instanceof Exception)
            {
                ContinuationTaskSource.getTaskSource(owner).setException((Exception)taskexecutionexception.getCause());
                return;
            }
            ContinuationTaskSource.getTaskSource(owner).setException(taskexecutionexception);
            return;
        }
        catch(Exception exception)
        {
            ContinuationTaskSource.getTaskSource(owner).setException(exception);
            return;
        }
        if(obj == null)
        {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        executor = TaskExecutors.MAIN_THREAD;
        obj.addOnSuccessListener(executor, owner);
        obj.addOnFailureListener(executor, owner);
        obj.addOnCanceledListener(executor, owner);
    }

    final ContinuationTaskSource owner;
    final Task task1;
}
