// Stand-in for Umeng social SDK's EmailHandler.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
