/*
 * Takes the result of a successful task; SuccessRunnable calls it only after isSuccessful is true.
 */
package app.tasks;

public interface SuccessCallback<TResult> {
    void onSuccess(TResult result);
}
