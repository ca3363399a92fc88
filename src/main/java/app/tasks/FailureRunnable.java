/*
 * Delivers a task's exception to the notifier's listener on the executor's thread. It re-checks
 * the listener under the notifier's lock and calls the listener while that lock is held.
 */
package app.tasks;

final class FailureRunnable
    implements Runnable {
    FailureRunnable(FailureNotifier owner, Task task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run()
    {
        synchronized(FailureNotifier.getLock(owner))
        {
            if(FailureNotifier.getListener(owner) != null)
            {
                FailureNotifier.getListener(owner).onFailure(java.util.Objects.requireNonNull(task.getException()));

            }
        }
    }

    final FailureNotifier owner;
    final Task task;
}
