/*
 * Submits a SuccessRunnable built from itself to the executor on every task completion while a
 * listener is set. Unlike the failure and cancel notifiers, it does not test the task's outcome
 * here. The static getters give that runnable the listener and lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessNotifier
    implements OnCompleteListener {
    public SuccessNotifier(Executor executor, SuccessCallback listener)
    {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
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
    @GuardedBy("lock")
    private SuccessCallback listener;
}
