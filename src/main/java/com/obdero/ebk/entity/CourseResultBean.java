/*
 * Response wrapper with a success flag, a message, and a DataBean holding the current page, a list
 * of CourseBean and a list of MaterialIconBean.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class CourseResultBean {
    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This class is static nested, so it needs no outer instance. Every field is read-only, and
     * each list is null when no value was set.
     */
    public static class DataBean {
        private int currentPage;
        private List<CourseBean> course;
        private List<MaterialIconBean> courseStyleList;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        public List<MaterialIconBean> getCourseStyleList() {
            return courseStyleList;
        }
    }
}
