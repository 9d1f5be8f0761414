/*
 * Formats the current time with the given SimpleDateFormat pattern in the default locale and time
 * zone.
 */
package com.zenmerex.af.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
