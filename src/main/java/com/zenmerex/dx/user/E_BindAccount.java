/*
 * Pairs an int platform code with a ThireLoginParam, both set at construction and replaceable by
 * setters.
 */
package com.zenmerex.dx.user;

import com.zenmerex.dx.user.vo.ThireLoginParam;

public class E_BindAccount {

	public E_BindAccount(int platform, ThireLoginParam ucinfo) {

		super();
		this.platform = platform;
		this.ucinfo = ucinfo;
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's arguments replace
	 * these defaults.
	 */
	private int platform = 0;

	private ThireLoginParam ucinfo = null;

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public ThireLoginParam getUcinfo() {
		return ucinfo;
	}

	public void setUcinfo(ThireLoginParam ucinfo) {
		this.ucinfo = ucinfo;
	}

}
