/*
 * Serializable user message that serves as an IRes_Item under its string id. model and args
 * together select the content to open, and reltime is the only field with a setter, so the release
 * time can be replaced after the message is built.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.domain.news.ModelArgument;

import java.io.Serializable;

/**
 * 消息：按 model 与 args 打开对应内容
 */
public class Message implements Serializable, IRes_Item {
	private String id;
	private String title;
	private String content;
	private String reltime;
	private int model;
	private ModelArgument args;

	@Override
	public String getId() {
		return id;
	}

	public String getReltime() {
		return reltime;
	}

	public void setReltime(String reltime) {
		this.reltime = reltime;
	}

	public int getModel() {
		return model;
	}

	public ModelArgument getArgs() {
		return args;
	}
}
