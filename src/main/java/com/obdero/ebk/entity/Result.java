/*
 * Read-only pair of ints, isPass and score, each 0 when unset.
 */
package com.obdero.ebk.entity;

public class Result {
    private int isPass;
    private int score;

    public int getIsPass() {
        return isPass;
    }

    public int getScore() {
        return score;
    }
}
