package app.tasks;

final class CallRunnable
    implements Runnable {
    CallRunnable(CallTask calltask, Task task)
    {
        owner = calltask;
        task1 = task;
    }

    @Override
    public final void run()
    {
        if(task1.isCanceled())
        {
            CallTask.getTaskSource(owner).setCanceled();
            return;
        }
        Object obj;
        try
        {
            obj = CallTask.getContinuation(owner).then(task1);
        }
        catch(TaskExecutionException taskexecutionexception)
        {
            if(taskexecutionexception.getCause() instanceof Exception)
            {
                CallTask.getTaskSource(owner).setException((Exception)taskexecutionexception.getCause());
                return;
            }
            CallTask.getTaskSource(owner).setException(taskexecutionexception);
            return;
        }
        catch(Exception exception)
        {
            CallTask.getTaskSource(owner).setException(exception);
            return;
        }
        CallTask.getTaskSource(owner).setResult(obj);
    }

    final CallTask owner;
    final Task task1;
}
