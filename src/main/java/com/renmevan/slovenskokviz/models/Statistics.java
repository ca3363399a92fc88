/*
 * Room entity stored in the statistics table, holding one record of quiz play: answer and point
 * counts, counts for several hint kinds, a waiting time, a date, a language, and the last question
 * with the given and correct answers. It extends Entity, from which it takes the id that toString
 * prints. Room reads and writes each private field through its matching getter and setter.
 */
package com.renmevan.slovenskokviz.models;

/**
 * The fully qualified annotation keeps Room's Entity apart from the parent class of the same
 * simple name.
 */
@androidx.room.Entity(tableName = "statistics")
public class Statistics extends Entity {

    /**
     * All counters are plain ints that start at 0. Room uses each field name as its column name,
     * so renaming a field changes the table schema.
     */
    private int answers, points, hint50, hintStats, hintSwitch, hintPoint, hintAds, waitingTime;
    /**
     * A long number whose unit is set by whoever calls setDate, and nothing here converts it.
     */
    private long date;
    private String lang;
    private String lastQuestion;
    private String yourAnswer;
    private String correctAnswer;

    public int getAnswers() {
        return answers;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public long getDate() {
        return date;
    }

    public int getHint50() {
        return hint50;
    }

    public int getHintAds() {
        return hintAds;
    }

    public int getHintPoint() {
        return hintPoint;
    }

    public int getHintStats() {
        return hintStats;
    }

    public int getHintSwitch() {
        return hintSwitch;
    }

    public String getLang() {
        return lang;
    }

    public String getLastQuestion() {
        return lastQuestion;
    }

    public int getPoints() {
        return points;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public String getYourAnswer() {
        return yourAnswer;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setHint50(int hint50) {
        this.hint50 = hint50;
    }

    public void setHintAds(int hintAds) {
        this.hintAds = hintAds;
    }

    public void setHintPoint(int hintPoint) {
        this.hintPoint = hintPoint;
    }

    public void setHintStats(int hintStats) {
        this.hintStats = hintStats;
    }

    public void setHintSwitch(int hintSwitch) {
        this.hintSwitch = hintSwitch;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastQuestion(String lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    public void setYourAnswer(String yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    @Override
    public String toString() {
        // id comes from the parent class rather than from a field declared here.
        return "Statistics{" +
                "id=" + id +
                ", lang='" + lang + '\'' +
                ", lastQuestion='" + lastQuestion + '\'' +
                ", yourAnswer='" + yourAnswer + '\'' +
                ", correctAnswer='" + correctAnswer + '\'' +
                ", waitingTime=" + waitingTime +
                ", answers=" + answers +
                ", points=" + points +
                ", hint50=" + hint50 +
                ", hintStats=" + hintStats +
                ", hintSwitch=" + hintSwitch +
                ", hintPoint=" + hintPoint +
                ", hintAds=" + hintAds +
                ", date=" + date +
                '}';
    }
}
