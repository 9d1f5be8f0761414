// Stand-in for Umeng social SDK's SinaShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
