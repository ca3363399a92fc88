/*
 * Collects a user's report about a quiz question: the question and its answer options, which
 * options were chosen and which was correct, the language, the reporting user, a reason and a
 * free-text message. The constructor copies the question text and options from an existing
 * question. The caller then fills the remaining fields through setters. The numbered setters pick
 * one of four strings passed in by position.
 */
package com.renmevan.slovenskokviz.models;

import app.model.ReportReason;

public class ModelReport {

    /**
     * answer and option2 to option4 mirror a question's four choices, and the remaining fields
     * start null until they are set.
     */
    private String answer, option2, option3, option4, language, question, optionSelected, optionCorrect;
    private String userUUID;
    private ReportReason reportType;
    /**
     * Starts empty rather than null, so a report with no message still has a string here.
     */
    private String message = "";

    /**
     * Copies only the question and its four choices, leaving language, userUUID, reportType,
     * optionSelected and optionCorrect null. The given question must be non-null.
     */
    public ModelReport(Question existingQuestion) {
        setQuestion(existingQuestion.getQuestion());
        setAnswer(existingQuestion.getAnswer());
        setOption2(existingQuestion.getOption2());
        setOption3(existingQuestion.getOption3());
        setOption4(existingQuestion.getOption4());
    }

    public String getAnswer() {
        return answer;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessage() {
        return message;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOptionCorrect() {
        return optionCorrect;
    }

    public String getOptionSelected() {
        return optionSelected;
    }

    public String getQuestion() {
        return question;
    }

    public ReportReason getReportType() {
        return reportType;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public void setOptionCorrect(String optionCorrect) {
        this.optionCorrect = optionCorrect;
    }

    /**
     * Picks one of the four given strings by 1-based position; for example, 3 stores option3. Any
     * other number, including 0, leaves the previous value unchanged. The strings come from the
     * arguments, not from the option fields.
     */
    public void setOptionCorrect(int optionNumber, String option1, String option2, String option3, String option4) {
        if (optionNumber == 1) {
            setOptionCorrect(option1);
        } else if (optionNumber == 2) {
            setOptionCorrect(option2);
        } else if (optionNumber == 3) {
            setOptionCorrect(option3);
        } else if (optionNumber == 4) {
            setOptionCorrect(option4);
        }
    }

    public void setOptionSelected(String optionSelected) {
        this.optionSelected = optionSelected;
    }

    /**
     * Uses the same 1-to-4 mapping as the numbered setOptionCorrect, so on a fresh report 0 or 5
     * leaves optionSelected null.
     */
    public void setOptionSelected(int optionNumber, String option1, String option2, String option3, String option4) {
        if (optionNumber == 1) {
            setOptionSelected(option1);
        } else if (optionNumber == 2) {
            setOptionSelected(option2);
        } else if (optionNumber == 3) {
            setOptionSelected(option3);
        } else if (optionNumber == 4) {
            setOptionSelected(option4);
        }
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * No default reason is set, so reportType stays null until this is called.
     */
    public void setReportType(ReportReason reportType) {
        this.reportType = reportType;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    @Override
    public String toString() {
        // Prints every field, including message, and shows null fields as the text null.
        return "ModelReport{" +
                "question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", option2='" + option2 + '\'' +
                ", option3='" + option3 + '\'' +
                ", option4='" + option4 + '\'' +
                ", optionSelected='" + optionSelected + '\'' +
                ", optionCorrect='" + optionCorrect + '\'' +
                ", language='" + language + '\'' +
                ", userUUID='" + userUUID + '\'' +
                ", reportType=" + reportType +
                ", message='" + message + '\'' +
                '}';
    }
}
