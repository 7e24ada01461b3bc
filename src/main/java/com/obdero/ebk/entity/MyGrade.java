/*
 * Holds one exam result as plain mutable fields: a score and full score for each of the theory,
 * practice and article parts, a type int for each part, and grade, examLength and createTime.
 * Every method is a getter or setter that stores or returns its field unchanged. Nothing checks
 * that a score stays within its full score or that values are non-negative. Implementing
 * Serializable lets standard Java serialization write out all these non-transient fields.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class MyGrade implements Serializable{

    /**************************
     "theoryScore": 10,   理论考试分数
     "theoryFullScore": 100,  理论考试满分
     "practiceScore": 31,实操考试分数
     "practiceFullScore": 3,   实操考试最高分
     "articleScore": 13; 论述考试分数
     "articleFullScore": 15,论述考试最高分
     *******************************/

    private int theoryScore;
    private int theoryFullScore;
    /**
     * The three type fields are raw ints with no range check, and they read 0 until their setters
     * are called.
     */
    private int theoryType;
    private int practiceScore;
    private int practiceType;
    private int articleType;
    private int articleScore;
    private int articleFullScore;


    /**
     * grade and examLength are independent of the part scores, and no method here derives grade
     * from them.
     */
    private int grade;
    private int examLength;
    private long createTime;

    public int getPracticeFullScore() {
        return practiceFullScore;
    }

    public void setPracticeFullScore(int practiceFullScore) {
        this.practiceFullScore = practiceFullScore;
    }

    /**
     * This field is declared below its accessors, and field order has no effect on behaviour.
     */
    private int practiceFullScore;


    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getExamLength() {
        return examLength;
    }

    public void setExamLength(int examLength) {
        this.examLength = examLength;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and reads 0 when unset.
     */
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }


    public int getTheoryScore() {
        return theoryScore;
    }

    public void setTheoryScore(int theoryScore) {
        this.theoryScore = theoryScore;
    }

    public int getTheoryFullScore() {
        return theoryFullScore;
    }

    public void setTheoryFullScore(int theoryFullScore) {
        this.theoryFullScore = theoryFullScore;
    }

    public int getTheoryType() {
        return theoryType;
    }

    public void setTheoryType(int theoryType) {
        this.theoryType = theoryType;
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

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getArticleScore() {
        return articleScore;
    }

    public void setArticleScore(int articleScore) {
        this.articleScore = articleScore;
    }

    public int getArticleFullScore() {
        return articleFullScore;
    }

    public void setArticleFullScore(int articleFullScore) {
        this.articleFullScore = articleFullScore;
    }
}
