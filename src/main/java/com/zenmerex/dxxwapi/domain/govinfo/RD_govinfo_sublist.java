/*
 * Holds one ResInformation list exposed through IRD_List; unlike RD_govinfo_list it has no focus
 * list. getList returns the stored list or null.
 */
package com.zenmerex.dxxwapi.domain.govinfo;

import com.zenmerex.dxxwapi.IRD_List;
import com.zenmerex.dxxwapi.domain.news.ResInformation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 事务栏目列表
 */
public class RD_govinfo_sublist implements Serializable, IRD_List {

	private ArrayList<ResInformation> list;
	
	@Override
	public ArrayList<ResInformation> getList() {
		return list;
	}

	public void setList(ArrayList<ResInformation> list) {
		this.list = list;
	}
}
