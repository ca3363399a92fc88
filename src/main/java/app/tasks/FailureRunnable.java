package app.tasks;

final class FailureRunnable
    implements Runnable {
    FailureRunnable(FailureNotifier failurenotifier, Task task)
    {
        owner = failurenotifier;
        task1 = task;
    }

    @Override
    public final void run()
    {
        synchronized(FailureNotifier.getLock(owner))
        {
            if(FailureNotifier.getListener(owner) != null)
            {
                FailureNotifier.getListener(owner).onFailure(java.util.Objects.requireNonNull(task1.getException()));

            }
        }
    }

    final FailureNotifier owner;
    final Task task1;
}
