/*
 * Read-only lesson summary with an id, a title, a grade kept as a string, and start and end times
 * as longs. Nothing checks that endTime is after startTime. LessonDetail extends this class.
 */
package com.obdero.ebk.entity;

public class Lesson {
    private int lessonId;
    private String title;
    private String grade;
    private long startTime;
    private long endTime;

    public int getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public String getGrade() {
        return grade;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
