/*
 * Pairs each constant with a string value equal to the constant's own name, which getValue
 * returns.
 */
package app.model;

public enum ApiEndpoint {
    GetQuestions("GetQuestions"),
    UploadQuestion("UploadQuestion"),
    GetMyQuestions("GetMyQuestions"),
    ReportQuestion("ReportQuestion"),
    GetPromo("GetPromo"),
    SendEmail("SendEmail");

    private final String value;

    ApiEndpoint(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
