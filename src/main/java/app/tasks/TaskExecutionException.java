package app.tasks;

/**
 * Thrown by Task.getResult when the task failed; the failure is its cause.
 */
public class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
