/*
 * Method-only annotation kept at runtime, so reflective code can find the marked methods and match
 * them by their int value.
 */
package com.obdero.ebk.education.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被拒绝权限时调用的方法
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    int value();
}
