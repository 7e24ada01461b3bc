/*
 * Serializable record of one download entry, with ids, paths, size strings, progress and flags,
 * each behind a getter and setter, plus a toString.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class DownloadBean implements Serializable {
    /**
     * materialId, isOver and progress are boxed Integers, so they can be null; assigning a
     * getter's null result to an int throws a NullPointerException.
     */
    private Integer materialId;
    private String material;
    private String downloadInfos;
    private Integer isOver;
    private String imagePath;
    private String videoId;
    private Integer progress;
    /**
     * isDelete and isType2 are primitive booleans, false until set, with accessors
     * isDelete/setDelete and isType2/setType2 under the bean naming rule.
     */
    private boolean isDelete;
    private String localPath;

    public boolean isType2() {
        return isType2;
    }

    public void setType2(boolean type2) {
        isType2 = type2;
    }

    private boolean isType2;
    /**
     * fileSize and downloadSize are Strings, so the bean does no size arithmetic; a ratio or
     * percentage has to be computed by the caller after parsing both.
     */
    private String fileSize;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    private String downloadSize;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getDownloadInfos() {
        return downloadInfos;
    }

    public void setDownloadInfos(String downloadInfos) {
        this.downloadInfos = downloadInfos;
    }

    public Integer getIsOver() {
        return isOver;
    }

    public void setIsOver(Integer isOver) {
        this.isOver = isOver;
    }


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Prints nine of the twelve fields; isType2, fileSize and downloadSize are not included.
     */
    @Override
    public String toString() {
        return "DownloadBean{" +
                "materialId=" + materialId +
                ", material='" + material + '\'' +
                ", downloadInfos='" + downloadInfos + '\'' +
                ", isOver=" + isOver +
                ", imagePath='" + imagePath + '\'' +
                ", videoId='" + videoId + '\'' +
                ", progress=" + progress +
                ", isDelete=" + isDelete +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
