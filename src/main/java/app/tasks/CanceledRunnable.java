/*
 * Delivers a cancel notice to a CanceledNotifier's listener while holding that notifier's lock.
 */
package app.tasks;

final class CanceledRunnable
    implements Runnable {
    CanceledRunnable(CanceledNotifier owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        synchronized(CanceledNotifier.getLock(owner))
        {
            // The listener is checked under the lock, so a null one is skipped without error.
            if(CanceledNotifier.getListener(owner) != null)
            {
                CanceledNotifier.getListener(owner).onCanceled();
            }
        }
    }

    final CanceledNotifier owner;
}
