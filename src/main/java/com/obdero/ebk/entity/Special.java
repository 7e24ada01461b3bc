/*
 * Serializable record with id, couseId, title, a startNum string and questionNum. The first four
 * are read-only; setQuestionNum is the only mutator.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class Special implements Serializable {
    private int id;
    private int couseId;
    private String title;
    private String startNum;
    private int questionNum;

    public int getId() {
        return id;
    }

    public int getCouseId() {
        return couseId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartNum() {
        return startNum;
    }

    /**
     * Stores any int as given, negatives included.
     */
    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }
}
