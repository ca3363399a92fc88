/*
 * Each reason carries a readable label, read through getKey; for example, WrongAnswer gives "Wrong
 * answer".
 */
package app.model;

public enum  ReportReason {

    WrongAnswer("Wrong answer"),
    MisleadingGrammar("Misleading grammar"),
    OtherReason("Other reason");

    private final String key;
    ReportReason(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
