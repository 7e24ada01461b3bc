/*
 * Serializable, mutable download entry with a String id, title, image, url, an int type and a
 * checked flag, each with an unvalidated getter and setter.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class MaterialDownloadBean implements Serializable {
    /**
     * The id is kept as text, not an int, so it compares with equals rather than ==.
     */
    private String id;
    private String title;
    private String image;
    private String url;
    private int type;
    /**
     * Starts false and is the only boolean the setters can change.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
