/*
 * Serializable list payload of ResMyEpaper entries; the list starts empty rather than null, but
 * setList can replace it with any list, null included.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_user_epaperlist implements Serializable,IRD_List{
	private ArrayList<ResMyEpaper> myepaper=new ArrayList<ResMyEpaper>();

	@Override
	public ArrayList<ResMyEpaper> getList() {
		return myepaper;
	}

	public void setList(ArrayList<ResMyEpaper> list) {
		this.myepaper= list;
	}

}
