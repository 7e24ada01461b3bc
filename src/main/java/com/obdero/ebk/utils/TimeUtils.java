package com.obdero.ebk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        return new SimpleDateFormat(dateFormat).format(new Date(millSec));
    }
}
