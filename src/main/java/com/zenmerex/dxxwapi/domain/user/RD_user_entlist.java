/*
 * Serializable list payload of ResEntnterpriseInfo entries; getList returns the stored list for
 * IRD_List, null until setList runs.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_entlist implements Serializable, IRD_List {
	private ArrayList<ResEntnterpriseInfo> list;

	@Override
	public ArrayList<ResEntnterpriseInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ResEntnterpriseInfo> list) {
		this.list = list;
	}
	
}
