/*
 * Three constants for an achievement's state, with Unknown listed first.
 */
package app.model;

public enum AchievementStatus {
    Unknown, Earned, NotEarned
}
