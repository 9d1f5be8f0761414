/*
 * Serializable payload whose CheckUpdate accessors read and write a field named list.
 */
package com.zenmerex.dxxwapi.domain.sys;

import java.io.Serializable;

public class RD_sys_checkupdate implements Serializable {
	private CheckUpdate list;

	public CheckUpdate getCheckUpdate() {
		return list;
	}

	public void setCheckUpdate(CheckUpdate checkUpdate) {
		this.list = checkUpdate;
	}

}
