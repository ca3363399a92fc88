/*
 * Adds nothing to SuccessCallback; it is the type that addOnSuccessListener accepts.
 */
package app.tasks;

public interface OnSuccessListener<TResult> extends SuccessCallback<TResult> {
}
