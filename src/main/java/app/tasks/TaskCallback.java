package app.tasks;

/**
 * Receives a server task's result on the main thread.
 */
public interface TaskCallback<T> {
    void onResult(T result);
}
