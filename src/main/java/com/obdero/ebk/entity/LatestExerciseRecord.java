/*
 * Holds one int number with a getter only, so it reads 0 by default.
 */
package com.obdero.ebk.entity;

public class LatestExerciseRecord {
    private int number;

    public int getNumber() {
        return number;
    }
}
