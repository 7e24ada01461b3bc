/*
 * Wraps one list, stored in the field grade but read and written only through getG and setG.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class Grade {
    private List<G> grade;

    public List<G> getG() {
        return grade;
    }

    public void setG(List<G> grade) {
        this.grade = grade;
    }
}
