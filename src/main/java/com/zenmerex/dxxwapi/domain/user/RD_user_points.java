/*
 * Serializable response body with the user's point total and point records; only the records are
 * exposed, through IRD_List's getList.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分 返回数据实体：总积分与积分记录
 */
public class RD_user_points implements Serializable, IRD_List {
	private int points;
	private ArrayList<ResPoint> list;

	@Override
	public ArrayList<ResPoint> getList() {
		return list;
	}
}
