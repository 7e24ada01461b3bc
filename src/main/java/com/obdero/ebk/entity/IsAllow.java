/*
 * Wraps a single boxed Integer that is null until set, so callers must null-check it before
 * unboxing.
 */
package com.obdero.ebk.entity;

public class IsAllow {
    private Integer isAllow;

    public Integer getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(Integer isAllow) {
        this.isAllow = isAllow;
    }
}
