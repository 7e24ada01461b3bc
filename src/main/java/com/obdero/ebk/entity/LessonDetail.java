package com.obdero.ebk.entity;

import java.util.List;

/**
 * What lessonApi/details returns for a lesson: the list fields plus the reminder and the materials.
 */
public class LessonDetail extends Lesson {
    private int remind;
    private long remindTime;
    private String remindContent;
    private List<MaterialListBean> materias;

    public int getRemind() {
        return remind;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public List<MaterialListBean> getMaterias() {
        return materias;
    }
}
