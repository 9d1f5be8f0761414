/*
 * Holds the Weixin and QQ application IDs and keys as shared static strings.
 */
package com.zenmerex.dx.utils;

public class Constants {
    public final static String WEIXIN_API_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    public final static String WEIXIN_API_KEY = "WEIXIN_API_KEY_PLACEHOLDER";

    public final static String QQ_API_ID = "QQ_APP_ID_PLACEHOLDER";
    public final static String QQ_API_KEY = "QQ_API_KEY_PLACEHOLDER";
}
