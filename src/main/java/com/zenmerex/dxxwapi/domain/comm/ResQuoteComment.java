/*
 * Read-only holder for a quoted comment's numeric id, author, location and text.
 */
package com.zenmerex.dxxwapi.domain.comm;

import java.io.Serializable;

/**
 * 被引用的评论
 */
public class ResQuoteComment implements Serializable {
	private long comid;
	private String uname;
	private String loc;
	private String content;

	public long getComid() {
		return comid;
	}

	public String getUname() {
		return uname;
	}

	public String getLoc() {
		return loc;
	}

	public String getContent() {
		return content;
	}
}
