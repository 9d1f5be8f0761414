// Stand-in for Umeng social SDK's SmsHandler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
