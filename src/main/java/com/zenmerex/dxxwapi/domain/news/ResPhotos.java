/*
 * Serializable photo-gallery record holding a title, description, share link, pictures and reply
 * count, each read through a getter.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集
 */
public class ResPhotos implements Serializable {
	private long id;
	private String title;
	private String desc;
	private String shareurl;
	private ArrayList<Picture> pics;
	private int repcount;
	private long turnoff;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getShareUrl() {
		return shareurl;
	}

	public ArrayList<Picture> getPics() {
		return pics;
	}

	public int getRepcount() {
		return repcount;
	}

	/**
	 * Comments count as turned off only when turnoff is exactly 1; zero or any other value leaves
	 * them on.
	 */
	public boolean turnoffComment() {
		return turnoff == 1;
	}
}
