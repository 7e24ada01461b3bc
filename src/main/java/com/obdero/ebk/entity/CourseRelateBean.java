/*
 * Wraps a list of CourseRelateCourseBean named course, with no default, so it reads null until
 * filled.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class CourseRelateBean {
    private List<CourseRelateCourseBean> course;

    public List<CourseRelateCourseBean> getCourse() {
        return course;
    }
}
