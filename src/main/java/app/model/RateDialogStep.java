/*
 * Three constants, declared in the order Enjoy, Rate, Feedback.
 */
package app.model;

public enum RateDialogStep {
    Enjoy, Rate, Feedback
}
