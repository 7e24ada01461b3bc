/*
 * Method-only annotation retained at runtime, so reflection can locate the marked methods and pick
 * one by its int value.
 */
package com.obdero.ebk.education.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被永久拒绝（不再询问）权限时调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    int value();
}
