/*
 * Serializable payload holding a list of ResInformation; unlike the list payloads beside it, it
 * does not implement IRD_List.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.domain.news.ResInformation;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_adlist implements Serializable{
	private ArrayList<ResInformation> list;

	public ArrayList<ResInformation> getList() {
		return list;
	}

	public void setList(ArrayList<ResInformation> list) {
		this.list = list;
	}

}
