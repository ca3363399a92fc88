/*
 * Two constants, Download and Update, with no extra data.
 */
package app.model;

public enum UpdateType {
    Download, Update
}
