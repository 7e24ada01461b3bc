/*
 * Holds a version record of id, versionNum, versionUpdate, createTime, url and explainState, all
 * set through plain setters with no checks.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class VersionBean implements Serializable{
    private int id;
    /**
     * versionNum and versionUpdate are ints that default to 0, and nothing here compares one
     * version with another.
     */
    private int versionNum;
    private int versionUpdate;
    /**
     * The field and its accessors are primitive long, so null cannot be stored, and an unset value
     * reads 0.
     */
    private long createTime;
    private String url;
    private String explainState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExplainState() {
        return explainState;
    }

    public void setExplainState(String explainState) {
        this.explainState = explainState;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public int getVersionUpdate() {
        return versionUpdate;
    }

    public void setVersionUpdate(int versionUpdate) {
        this.versionUpdate = versionUpdate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
