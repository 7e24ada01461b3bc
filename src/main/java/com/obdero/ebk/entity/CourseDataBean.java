/*
 * One page of results holding currentPage, a list of CourseBean and a list of MaterialDetails.
 * Only materias lacks a setter, so pages built in code can set the page number and courses but not
 * the materials.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class CourseDataBean {
    private int currentPage;
    private List<CourseBean> course;
    private List<MaterialDetails> materias;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public void setCourse(List<CourseBean> course) {
        this.course = course;
    }

    public List<MaterialDetails> getMaterias() {
        return materias;
    }
}
