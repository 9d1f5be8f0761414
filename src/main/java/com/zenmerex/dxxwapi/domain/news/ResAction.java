/*
 * Holds an id, model, title and text, all read-only.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 推荐动作：按 model 打开 id 对应的内容
 */
public class ResAction implements Serializable {
	private long id;
	private int model;
	private String title;
	/**
	 * With the empty default, getText returns "" whenever nothing sets this field.
	 */
	private String text = "";

	public long getId() {
		return id;
	}

	public int getModel() {
		return model;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
