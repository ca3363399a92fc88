package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CanceledNotifier
    implements OnCompleteListener {
    public CanceledNotifier(Executor executor1, OnCanceledListener oncanceledlistener)
    {
        lock = new Object();
        executor = executor1;
        listener = oncanceledlistener;
    }

    static OnCanceledListener getListener(CanceledNotifier notifier)
    {
        return notifier.listener;
    }

    static Object getLock(CanceledNotifier notifier)
    {
        return notifier.lock;
    }

    @Override
    public final void onComplete(Task task)
    {
        if(task.isCanceled())
        {
            synchronized(lock)
            {
                if(listener == null)
                {
                    return;
                }
            }
            executor.execute(new CanceledRunnable(this));
        }
    }

    private final Object lock;
    private final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    private OnCanceledListener listener;
}
