/*
 * Holds a response's ResComment entries as an IRD_List; getList returns the stored list itself,
 * null if none was stored.
 */
package com.zenmerex.dxxwapi.domain.comm;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表
 */
public class RD_comm_top implements Serializable, IRD_List {

	private ArrayList<ResComment> list;
	
	@Override
	public ArrayList<ResComment> getList() {
		return list;
	}

	public void setList(ArrayList<ResComment> list) {
		this.list = list;
	}
}
