/*
 * Holds two ResInformation lists: list, the one exposed through IRD_List.getList, and focus, a
 * separate list read through getFocus. Either is null if not stored.
 */
package com.zenmerex.dxxwapi.domain.govinfo;

import com.zenmerex.dxxwapi.IRD_List;
import com.zenmerex.dxxwapi.domain.news.ResInformation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 事务栏目列表
 */
public class RD_govinfo_list implements Serializable, IRD_List {

	private ArrayList<ResInformation> list;
	private ArrayList<ResInformation> focus;

	@Override
	public ArrayList<ResInformation> getList() {
		return list;
	}

	public void setList(ArrayList<ResInformation> list) {
		this.list = list;
	}

	public ArrayList<ResInformation> getFocus() {
		return focus;
	}

	public void setFocus(ArrayList<ResInformation> focus) {
		this.focus = focus;
	}
}
