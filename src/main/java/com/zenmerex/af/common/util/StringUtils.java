package com.zenmerex.af.common.util;

public class StringUtils {

    /** Empty means null or "". */
    public static boolean isEmpty(String str) {
        // A whitespace-only string counts as non-empty.
        return str == null || str.length() == 0;
    }

    /** True when every value is non-empty. */
    public static boolean areNotEmpty(String... values) {
        // A null array is false; an empty one is true, as none of its values is empty.
        if (values == null)
            return false;
        for (String value : values) {
            if (isEmpty(value))
                return false;
        }
        return true;
    }
}
