package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessNotifier
    implements OnCompleteListener {
    public SuccessNotifier(Executor executor1, SuccessCallback successcallback)
    {
        lock = new Object();
        executor = executor1;
        listener = successcallback;
    }

    static SuccessCallback getListener(SuccessNotifier notifier)
    {
        return notifier.listener;
    }

    static Object getLock(SuccessNotifier notifier)
    {
        return notifier.lock;
    }

    @Override
    public final void onComplete(Task task)
    {
        synchronized(lock)
        {
            if(listener == null)
            {
                return;
            }
        }
        executor.execute(new SuccessRunnable(this, task));
    }

    private final Object lock;
    private final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    private SuccessCallback listener;
}
