/*
 * Serializable holder for a third-party login: the platform code, the user's id on that platform,
 * display name and avatar URL.
 */
package com.zenmerex.dx.user.vo;

import java.io.Serializable;

/**
 * Third-party login info; platform is 1 = Sina, 2 = QQ, 3 = WeiXin.
 */
public class ThireLoginParam implements Serializable {

	/**
	 * Stored as given; values outside 1 to 3 are not rejected.
	 */
	private int platform;
	private String uid;
	private String screen_name;
	private String profile_image_url;

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
}
