package com.obdero.ebk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Turns a "yyyy-MM-dd  HH:mm" time into "刚刚", "N分钟前", "N小时前" or "N天前" when it lies
     * within the last 30 days; older or unparsable times are returned as given.
     */
    public static String dateCompare(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd  HH:mm").parse(time);
        } catch (ParseException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return time;
    }
}
