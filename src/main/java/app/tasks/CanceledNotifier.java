/*
 * Attached as a completion listener, it reacts only to canceled tasks. When a listener is set, it
 * hands a CanceledRunnable built from itself to the stored executor. The static getters expose the
 * listener and lock to that runnable.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CanceledNotifier
    implements OnCompleteListener {
    public CanceledNotifier(Executor executor, OnCanceledListener listener)
    {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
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
            // The lock is released before execute is called, so submission happens outside it.
            executor.execute(new CanceledRunnable(this));
        }
    }

    private final Object lock;
    private final Executor executor;
    @Nullable
    @GuardedBy("lock")
    private OnCanceledListener listener;
}
