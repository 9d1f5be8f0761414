/*
 * Delegates the network availability check to the shared framework's NetWorkUtil.
 */
package com.zenmerex.dx.utils;

import android.content.Context;

import com.zenmerex.af.common.netstate.NetWorkUtil;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtil.isNetworkAvailable(context);
    }
}
