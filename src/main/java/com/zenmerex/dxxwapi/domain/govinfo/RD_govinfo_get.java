/*
 * Wraps one ResGovInfo record; getData returns it, null if none stored.
 */
package com.zenmerex.dxxwapi.domain.govinfo;

import java.io.Serializable;

/**
 * 事务详情查看
 */
public class RD_govinfo_get implements Serializable {

	private ResGovInfo data;

	public ResGovInfo getData() {
		return data;
	}

	public void setData(ResGovInfo data) {
		this.data = data;
	}
}
