/*
 * Wraps Android's TextUtils check, which is true for a null or zero-length string.
 */
package com.zenmerex.dx.utils;

import android.text.TextUtils;

public class ValueUtil {
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
