/*
 * Holds one entry of a grade list with the same theory, practice and article scores, full scores
 * and type ints as MyGrade, plus createTime, but with no grade or examLength. Every member is a
 * plain getter or setter with no checks, and the class is Serializable for standard Java
 * serialization.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

/**
 成绩记录Item
 */
public class MyGradeItem implements Serializable{
    /**
     * Each int field reads 0 until its setter runs, so a score of 0 cannot be told apart from an
     * unset one.
     */
    private int theoryType;
    private int theoryScore;
    private int theoryFullScore;
    private int practiceScore;
    private int practiceFullScore;
    private int articleScore;
    private int articleType;
    /**
     * The field and its accessors all use primitive long, so null can never be passed in or
     * returned, whereas MyGrade exposes the same kind of value as Long.
     */
    private long createTime;

    public int getArticleScore() {
        return articleScore;
    }

    public void setArticleScore(int articleScore) {
        this.articleScore = articleScore;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getTheoryFullScore() {
        return theoryFullScore;
    }

    public void setTheoryFullScore(int theoryFullScore) {
        this.theoryFullScore = theoryFullScore;
    }

    public int getArticleFullScore() {
        return articleFullScore;
    }

    public void setArticleFullScore(int articleFullScore) {
        this.articleFullScore = articleFullScore;
    }

    /**
     * This field is declared after its accessors, as is practiceType, and the placement does not
     * change behaviour.
     */
    private int articleFullScore;



    public int getTheoryScore() {
        return theoryScore;
    }

    public void setTheoryScore(int theoryScore) {
        this.theoryScore = theoryScore;
    }

    public int getTheoryType() {
        return theoryType;
    }

    public void setTheoryType(int theoryType) {
        this.theoryType = theoryType;
    }

    public int getPracticeFullScore() {
        return practiceFullScore;
    }

    public void setPracticeFullScore(int practiceFullScore) {
        this.practiceFullScore = practiceFullScore;
    }

    public int getPracticeScore() {
        return practiceScore;
    }

    public void setPracticeScore(int practiceScore) {
        this.practiceScore = practiceScore;
    }

    public int getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }

    private int practiceType;
}
