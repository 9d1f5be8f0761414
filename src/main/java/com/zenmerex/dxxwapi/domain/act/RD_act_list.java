/*
 * Holds a response's ResActivity entries as an IRD_List; getList returns the stored list itself,
 * null if none was stored.
 */
package com.zenmerex.dxxwapi.domain.act;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动列表
 */
public class RD_act_list implements Serializable, IRD_List {

	private ArrayList<ResActivity> list;
	
	@Override
	public ArrayList<ResActivity> getList() {
		return list;
	}

	public void setList(ArrayList<ResActivity> list) {
		this.list = list;
	}
}
