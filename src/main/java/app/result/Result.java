package app.result;

/**
 * A result that a ResultSource gives.
 */
public interface Result {
}
