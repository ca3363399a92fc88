/*
 * Delivers a successful task's result to a SuccessNotifier's listener while holding that
 * notifier's lock.
 */
package app.tasks;

final class SuccessRunnable
    implements Runnable {
    SuccessRunnable(SuccessNotifier owner, Task task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run()
    {
        synchronized(SuccessNotifier.getLock(owner))
        {
            // Success is checked first because getResult throws TaskExecutionException for a
            // failed task; a failed or canceled task calls nothing.
            if(SuccessNotifier.getListener(owner) != null && task.isSuccessful())
            {
                SuccessNotifier.getListener(owner).onSuccess(task.getResult());
            }
        }
    }

    final SuccessNotifier owner;
    final Task task;
}
