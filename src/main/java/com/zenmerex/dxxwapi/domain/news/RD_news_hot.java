/*
 * Holds a list of strings that starts empty; getList returns the stored list itself, so edits to
 * it change this object.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门搜索词 返回数据实体
 */
public class RD_news_hot implements Serializable {
	private ArrayList<String> list = new ArrayList<String>();

	public ArrayList<String> getList() {
		return list;
	}
}
