/*
 * Two constants: Unknown, listed first, and StartGame.
 */
package app.model;

public enum StartAction {
    Unknown, StartGame
}
