// Stand-in for Umeng social SDK's SmsShareContent.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
