/*
 * Plain holder for an email message with the sender's address, a device UUID and a language. Every
 * field stays null until its setter is called, and toString prints all four, showing null as the
 * text null.
 */
package com.renmevan.slovenskokviz.models;

public class ModelEmail {
    private String deviceUUID;
    private String email;
    private String language;
    private String message;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessage() {
        return message;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ModelEmail{" +
                "deviceUUID='" + deviceUUID + '\'' +
                ", language='" + language + '\'' +
                ", email='" + email + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
