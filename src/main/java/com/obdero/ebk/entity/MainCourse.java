/*
 * Wraps one list of MainCourseContent; the getter returns null if the list was never filled.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class MainCourse {
    private List<MainCourseContent> content;

    public List<MainCourseContent> getContent() {
        return content;
    }
}
