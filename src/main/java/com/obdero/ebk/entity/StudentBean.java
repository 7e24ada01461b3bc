/*
 * Response wrapper with a success flag and a DataBean holding students and teachers lists. Both
 * lists are typed with JxConnectBean.DataBean's nested StudentsBean and TeachersBean, so changing
 * those nested types changes this one too.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class StudentBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<JxConnectBean.DataBean.StudentsBean> students;
        private List<JxConnectBean.DataBean.TeachersBean> teachers;

        public List<JxConnectBean.DataBean.StudentsBean> getStudents() {
            return students;
        }

        public List<JxConnectBean.DataBean.TeachersBean> getTeachers() {
            return teachers;
        }
    }
}
