/*
 * Keeps one question both as a Room row and as a Parcelable, so the same object can be stored and
 * handed between Android components. The Parcel constructor and writeToParcel must use the same
 * field order, id first and then the nine strings. If the orders differ, a rebuilt copy gets its
 * values shifted into the wrong fields.
 */
package com.renmevan.slovenskokviz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quiz question: the text, the correct answer and three wrong options. Stored per language
 * and also sent back by the server as this device's questions (with date and time).
 */
@androidx.room.Entity(tableName = "questions")
public class Question extends Entity implements Parcelable {

    private String question;
    private String answer;
    private String option2;
    private String option3;
    private String option4;
    private String author;
    private String language;
    private String date;
    private String time;

    /**
     * Room builds a row through this empty constructor and then fills the private fields through
     * their setters.
     */
    public Question() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. readString gives back null
     * where a null string was written, so unset fields stay null.
     */
    protected Question(Parcel in) {
        // id is the key inherited from Entity, so a parceled copy keeps its database identity.
        id = in.readInt();
        question = in.readString();
        answer = in.readString();
        option2 = in.readString();
        option3 = in.readString();
        option4 = in.readString();
        author = in.readString();
        language = in.readString();
        date = in.readString();
        time = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild Question objects from a Parcel. newArray only
     * makes an empty array of the asked size.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * The question data is plain text, so there is nothing hidden to reveal.
     */
    public void revealText() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor. A new field has to be
        // added at the same place in both.
        dest.writeInt(id);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeString(option2);
        dest.writeString(option3);
        dest.writeString(option4);
        dest.writeString(author);
        dest.writeString(language);
        dest.writeString(date);
        dest.writeString(time);
    }
}
