/*
 * Declares the app's push-message permission name as a constant.
 */
package com.zenmerex.dxxwhw;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zenmerex.dxxwhw.permission.JPUSH_MESSAGE";
  }
}
