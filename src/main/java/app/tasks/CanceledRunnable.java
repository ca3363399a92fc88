package app.tasks;

final class CanceledRunnable
    implements Runnable {
    CanceledRunnable(CanceledNotifier cancelednotifier)
    {
        owner = cancelednotifier;
    }

    @Override
    public final void run()
    {
        synchronized(CanceledNotifier.getLock(owner))
        {
            if(CanceledNotifier.getListener(owner) != null)
            {
                CanceledNotifier.getListener(owner).onCanceled();
            }
        }
    }

    final CanceledNotifier owner;
}
