/*
 * Serializable list payload whose IRD_List getList returns the stored ResAddress list, null until
 * setList is called.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_addr_list implements Serializable, IRD_List {
	private ArrayList<ResAddress> list;

	@Override
	public ArrayList<ResAddress> getList() {
		return list;
	}

	public void setList(ArrayList<ResAddress> list) {
		this.list = list;
	}
	
}
