/*
 * Holds one name string, read-only, which stays null unless filled from outside.
 */
package com.obdero.ebk.entity;

public class MainCourseType {
    private String name;

    public String getName() {
        return name;
    }
}
