/*
 * Serializable list payload of ResComment entries; getList returns the stored list for IRD_List,
 * so it is null until setList runs.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;
import com.zenmerex.dxxwapi.domain.comm.ResComment;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_recomlist implements Serializable, IRD_List {
	private ArrayList<ResComment> list;

	@Override
	public ArrayList<ResComment> getList() {
		return list;
	}

	public void setList(ArrayList<ResComment> list) {
		this.list = list;
	}
	

}
