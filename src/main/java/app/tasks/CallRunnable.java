/*
 * Runs a Continuation on a finished task and writes its return value, or the exception it threw,
 * into the owner's TaskCompletionSource. A canceled task skips the continuation and cancels the
 * source instead.
 */
package app.tasks;

final class CallRunnable
    implements Runnable {
    CallRunnable(CallTask owner, Task task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run()
    {
        if(task.isCanceled())
        {
            CallTask.getTaskSource(owner).setCanceled();
            return;
        }
        Object result;
        try
        {
            result = CallTask.getContinuation(owner).then(task);
        }
        catch(TaskExecutionException e)
        {
            // The wrapped cause is reported directly when it is an Exception. Otherwise the
            // wrapper itself is used.
            if(e.getCause() instanceof Exception)
            {
                CallTask.getTaskSource(owner).setException((Exception)e.getCause());
                return;
            }
            CallTask.getTaskSource(owner).setException(e);
            return;
        }
        catch(Exception exception)
        {
            CallTask.getTaskSource(owner).setException(exception);
            return;
        }
        CallTask.getTaskSource(owner).setResult(result);
    }

    final CallTask owner;
    final Task task;
}
