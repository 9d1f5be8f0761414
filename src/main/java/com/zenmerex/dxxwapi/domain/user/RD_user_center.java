/*
 * Serializable payload whose UserCenter accessors read and write a field named userinfo.
 */
package com.zenmerex.dxxwapi.domain.user;

import java.io.Serializable;

public class RD_user_center implements Serializable {
	private UserCenter userinfo;

	public UserCenter getUserCenter() {
		return userinfo;
	}

	public void setUserCenter(UserCenter userCenter) {
		this.userinfo = userCenter;
	}

}
