package com.renmevan.slovenskokviz.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A user question sent to the server. Gson writes the fields as they are named here.
 */
public class ModelSendQuestion {

    private String question, answer, option2, option3, option4, author, language, deviceUUID;
    private String date, time;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    /**
     * Stamps today's date, for example 2024-03-01.
     */
    public void setDate() {
        this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Stamps the current time of day, for example 14:05:09.
     */
    public void setTime() {
        this.time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
