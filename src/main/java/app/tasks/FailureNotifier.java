/*
 * Reacts to completed tasks that ended in failure, meaning neither successful nor canceled. When a
 * listener is present, it submits a FailureRunnable to the executor, and the runnable reads the
 * listener and lock through the static getters.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureNotifier
    implements OnCompleteListener {
    public FailureNotifier(Executor executor, OnFailureListener listener)
    {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    static OnFailureListener getListener(FailureNotifier notifier)
    {
        return notifier.listener;
    }

    static Object getLock(FailureNotifier notifier)
    {
        return notifier.lock;
    }

    @Override
    public final void onComplete(Task task)
    {
        // The isCanceled test excludes canceled tasks even when isSuccessful is false.
        if(!task.isSuccessful() && !task.isCanceled())
        {
            synchronized(lock)
            {
                if(listener == null)
                {
                    return;
                }
            }
            executor.execute(new FailureRunnable(this, task));
        }
    }

    private final Object lock;
    private final Executor executor;
    @Nullable
    @GuardedBy("lock")
    private OnFailureListener listener;
}
