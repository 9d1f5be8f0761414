// Stand-in for Umeng social SDK's SocializeEntity (carries nothing here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
