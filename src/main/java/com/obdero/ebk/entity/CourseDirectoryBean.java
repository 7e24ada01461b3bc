/*
 * Holds only a list of CourseDirectoryCourseBean named materias, which reads null unless assigned.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class CourseDirectoryBean {
    private List<CourseDirectoryCourseBean> materias;

    public List<CourseDirectoryCourseBean> getMaterias() {
        return materias;
    }
}
