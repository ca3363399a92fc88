package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The result of a piece of work that completes once, through its TaskCompletionSource, with a
 * result, an exception or as canceled. Listeners added before that run when it completes; listeners
 * added after it run at once.
 */
public class Task<TResult> {

    private final Object lock = new Object();
    private final List<OnCompleteListener> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    /**
     * Completes once every task has: failed if any failed, else canceled if any was, else with null.
     */
    public static Task<Void> whenAll(Task<?>... tasks) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        AllTasksListener<Object> listener = new AllTasksListener<>(tasks.length, source);
        for (Task<?> task : tasks) {
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
            task.addOnCanceledListener(TaskExecutors.MAIN_THREAD, listener);
        }
        return source.getTask();
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    /**
     * Throws TaskExecutionException holding the failure when the task failed.
     */
    public TResult getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new TaskExecutionException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return addOnCompleteListener(new SuccessNotifier(executor, listener));
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addOnCompleteListener(new FailureNotifier(executor, listener));
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return addOnCompleteListener(new CanceledNotifier(executor, listener));
    }

    /**
     * The continuation gets this task once it completes, and its result completes the returned task.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addOnCompleteListener(new CallTask(executor, continuation, source));
        return source.getTask();
    }

    /**
     * The continuation gets this task once it completes, and the task it returns completes the
     * returned task.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addOnCompleteListener(new ContinuationTaskSource<TResult, TContinuationResult>(executor, continuation, source));
        return source.getTask();
    }

    Task<TResult> addOnCompleteListener(OnCompleteListener listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    void complete(TResult result, Exception exception, boolean canceled) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
        }
        // No listener is added to the list once complete is set, so it is read without the lock.
        for (OnCompleteListener listener : listeners) {
            listener.onComplete(this);
        }
    }
}
