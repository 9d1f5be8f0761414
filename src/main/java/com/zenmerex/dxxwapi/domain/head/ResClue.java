/*
 * Clue record with author, text, pictures and reply count; only the id and reltime can be read,
 * and reltime can also be replaced.
 */
package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.domain.news.Picture;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆料线索
 */
public class ResClue implements Serializable, IRes_Item {
	private long id;
	private String uname;
	private String uicon;
	private String content;
	private String reltime;
	private String loc;
	private ArrayList<Picture> pics;
	private int repcount;

	@Override
	public String getId() {
		// The long id is returned as decimal text for IRes_Item, so 7 gives "7".
		return "" + id;
	}

	public String getReltime() {
		return reltime;
	}

	public void setReltime(String reltime) {
		this.reltime = reltime;
	}
}
