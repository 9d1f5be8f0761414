/*
 * Serializable list payload of Favorited entries; getList returns the stored list for IRD_List,
 * null until setList runs.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_favlist implements Serializable, IRD_List {
	private ArrayList<Favorited> list;

	@Override
	public ArrayList<Favorited> getList() {
		return list;
	}

	public void setList(ArrayList<Favorited> list) {
		this.list = list;
	}

}
