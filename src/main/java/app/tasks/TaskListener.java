package app.tasks;

/**
 * Hears every outcome of a task.
 */
interface TaskListener<T> extends OnSuccessListener<T>, OnFailureListener, OnCanceledListener {
}
