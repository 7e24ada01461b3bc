/*
 * A permission answer made of the isAllow flag and a reason string, both read-only.
 */
package com.obdero.ebk.entity;

public class IsAllowBoolean {
    private boolean isAllow;
    private String reason;

    public boolean isAllow() {
        return isAllow;
    }

    public String getReason() {
        return reason;
    }
}
