/*
 * Serializable list payload of ResClue entries; getList returns the stored list for IRD_List, null
 * until setList runs.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;
import com.zenmerex.dxxwapi.domain.head.ResClue;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_tiplist implements Serializable, IRD_List {
	private ArrayList<ResClue> list;

	@Override
	public ArrayList<ResClue> getList() {
		return list;
	}

	public void setList(ArrayList<ResClue> list) {
		this.list = list;
	}

}
