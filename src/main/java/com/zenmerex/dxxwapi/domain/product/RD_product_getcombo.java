/*
 * Serializable list payload of ResCombo entries; getList returns the stored list for IRD_List,
 * null until setList runs.
 */
package com.zenmerex.dxxwapi.domain.product;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_product_getcombo implements Serializable, IRD_List {
	private ArrayList<ResCombo> list;

	@Override
	public ArrayList<ResCombo> getList() {
		return list;
	}

	public void setList(ArrayList<ResCombo> list) {
		this.list = list;
	}
	
}
