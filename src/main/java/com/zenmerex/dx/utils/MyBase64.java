/*
 * Decodes a Base64 string using the platform decoder's default flags.
 */
package com.zenmerex.dx.utils;

import android.util.Base64;

public class MyBase64 {
    public static byte[] base64ToByteArray(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
