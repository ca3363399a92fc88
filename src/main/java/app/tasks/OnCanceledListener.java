/*
 * Receives onCanceled from CanceledRunnable, which calls it under its notifier's lock.
 */
package app.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
