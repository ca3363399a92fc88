/*
 * Gives each style a fixed int from 1 to 6, read through getValue.
 */
package app.model;

public enum FontStyle {
    italic(1), light(2), bold(3), regular(4), defaultFont(5), thin(6);

    private final int value;

    FontStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
