/*
 * Serializable city record with id, name, index initial, city code and model. The full constructor
 * sets every field and only getters follow, so a built city cannot change; the no-argument
 * constructor leaves every field null or zero.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 城市
 */
public class ResCity implements Serializable {
	private long id;
	private String name;
	private String initial; // 首字母，"@" 为热门，"#" 排最后
	private String code; // 城市代码
	private String model;

	public ResCity() {
	}

	public ResCity(long id, String name, String initial, String code, String model) {
		this.id = id;
		this.name = name;
		this.initial = initial;
		this.code = code;
		this.model = model;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInitial() {
		return initial;
	}

	public String getCode() {
		return code;
	}

	public String getModel() {
		return model;
	}
}
