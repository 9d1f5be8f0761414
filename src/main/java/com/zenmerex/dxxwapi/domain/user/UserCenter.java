/*
 * Serializable user profile with id, name, mobile, photo, platform code and coin count.
 */
package com.zenmerex.dxxwapi.domain.user;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserCenter implements Serializable {
	private String uid;
	private String uname;
	private String mobile;
	private String uphoto;
	private int platform;
	private int coin;
}
