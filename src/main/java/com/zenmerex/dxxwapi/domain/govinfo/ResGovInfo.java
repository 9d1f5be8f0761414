/*
 * Holds an item's id, title, content, reltime and source in private fields that have no accessors.
 */
package com.zenmerex.dxxwapi.domain.govinfo;

import java.io.Serializable;

/**
 * 事务详情
 */
public class ResGovInfo implements Serializable {
	private long id;
	private String title;
	private String content;
	private String reltime;
	private String source;
}
