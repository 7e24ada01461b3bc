/*
 * Response with success, message and a list of DataBean groups. Each group has a title, headurl,
 * int style and its own studentWorkLists of url-only entries, so data nests three levels deep.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class WorkAnddisBean {
    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String headurl;
        private int style;
        private List<StudentWorkListsBean> studentWorkLists;

        public String getTitle() {
            return title;
        }

        public String getHeadurl() {
            return headurl;
        }

        public int getStyle() {
            return style;
        }

        public List<StudentWorkListsBean> getStudentWorkLists() {
            return studentWorkLists;
        }

        /**
         * The innermost level carries only a url string.
         */
        public static class StudentWorkListsBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
