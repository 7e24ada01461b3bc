/*
 * Formats an int to at least two digits, so 7 gives "07" and 123 stays "123".
 */
package com.obdero.ebk.view;

import java.text.DecimalFormat;

class NumberHelper {
    /**个位数用0填充*/
    public static String LeftPad_Tow_Zero(int str){
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String format = decimalFormat.format(str);
        return format;
    }
}
