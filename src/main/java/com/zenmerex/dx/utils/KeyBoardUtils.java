/*
 * Hides the soft keyboard for the window that contains the given view.
 */
package com.zenmerex.dx.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides it however it was shown.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
