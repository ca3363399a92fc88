package app.tasks;

/**
 * Called once the task has completed, whatever its outcome.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}
