/*
 * Holds a column's numeric id and title, both read-only.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 专题栏目
 */
public class Column implements Serializable {
	private long id;
	private String title;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
