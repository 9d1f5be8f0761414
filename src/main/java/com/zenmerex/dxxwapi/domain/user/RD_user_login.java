/*
 * Serializable payload carrying one UserCenter in userinfo, null until setUserinfo is called.
 */
package com.zenmerex.dxxwapi.domain.user;

import java.io.Serializable;

public class RD_user_login implements Serializable {

	private UserCenter userinfo;

	public UserCenter getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserCenter userinfo) {
		this.userinfo = userinfo;
	}

}
