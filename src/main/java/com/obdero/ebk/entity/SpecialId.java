/*
 * Holds a courseId and specialId pair as Integers, both null until set.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class SpecialId implements Serializable {
    //[{"courseId":4,"specialId":22}]
    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getSpecialId() {
        return specialId;
    }

    public void setSpecialId(Integer specialId) {
        this.specialId = specialId;
    }

    /**
     * Both fields are boxed, so callers that unbox them must check for null first.
     */
    private Integer courseId;

    private Integer specialId;
}
