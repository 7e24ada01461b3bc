/*
 * Holds one int grade, read-only and 0 when unset.
 */
package com.obdero.ebk.entity;

public class nextGrade {
    private int grade;

    public int getGrade() {
        return grade;
    }
}
