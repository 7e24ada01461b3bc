/*
 * Response wrapper holding a success flag and a nested DataBean carrying one content string; both
 * levels are read-only, so data reads null when absent.
 */
package com.obdero.ebk.entity;

public class OverSeaBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
