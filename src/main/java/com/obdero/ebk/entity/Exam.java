/*
 * Serializable holder of four Integer values for one exam, with getters, setters and a toString
 * that prints all four.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class Exam implements Serializable {

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(Integer questionNum) {
        this.questionNum = questionNum;
    }

    public Integer getExamLength() {
        return examLength;
    }

    public void setExamLength(Integer examLength) {
        this.examLength = examLength;
    }

    public Integer getFullScore() {
        return fullScore;
    }

    public void setFullScore(Integer fullScore) {
        this.fullScore = fullScore;
    }

    /**
     * All four are boxed Integers and null until set; unboxing a null one, as in int n =
     * getQuestionNum(), throws a NullPointerException.
     */
    private Integer examId;
    private Integer questionNum ;
    private Integer examLength;
    private Integer  fullScore ;

    /**
     * Null fields print as the bare word null.
     */
    @Override
    public String toString() {
        return "Exam{" +
                "examId=" + examId +
                ", questionNum=" + questionNum +
                ", examLength=" + examLength +
                ", fullScore=" + fullScore +
                '}';
    }
}
