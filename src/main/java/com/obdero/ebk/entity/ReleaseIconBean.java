/*
 * Holds one icon string, read-only and null when unset.
 */
package com.obdero.ebk.entity;

public class ReleaseIconBean {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
