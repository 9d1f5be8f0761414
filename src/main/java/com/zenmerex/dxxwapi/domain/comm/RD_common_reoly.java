/*
 * Wraps a single ResComment; getComment returns the one last stored, null if none.
 */
package com.zenmerex.dxxwapi.domain.comm;

import java.io.Serializable;

/**
 * 评论回复
 */
public class RD_common_reoly implements Serializable {


	private ResComment comment;
	
	public void setComment(ResComment comment) {
		this.comment = comment;
	}
	
	public ResComment getComment() {
		return comment;
	}
}
