package app.tasks;

final class SuccessRunnable
    implements Runnable {
    SuccessRunnable(SuccessNotifier successnotifier, Task task)
    {
        owner = successnotifier;
        task1 = task;
    }

    @Override
    public final void run()
    {
        synchronized(SuccessNotifier.getLock(owner))
        {
            if(SuccessNotifier.getListener(owner) != null && task1.isSuccessful())
            {
                SuccessNotifier.getListener(owner).onSuccess(task1.getResult());
            }
        }
    }

    final SuccessNotifier owner;
    final Task task1;
}
