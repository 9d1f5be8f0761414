/*
 * Serializable favourite entry holding favid, infoid, colid, a title, pictures and several text
 * and int fields. As an IRes_Item it uses favid, as text, for its id.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.domain.news.Picture;

import java.io.Serializable;
import java.util.ArrayList;

public class Favorited implements Serializable,IRes_Item {
	private long favid;
	private String title;
	private ArrayList<Picture> pics;
	private String desc;
	private String reltime;
	private int repcount;
	private String model;
	private long infoid;
	private String date;
	/**
	 * flag and style are plain ints with no range checked in this class; both default to 0.
	 */
	private int flag;
	private int style;
	private long colid;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * getId and getFavid both return favid as decimal text, so 7 becomes "7"; setId and setFavid
	 * both write the same field.
	 */
	@Override
	public String getId() {
		return favid + "";
	}
	public void setId(long favid) {
		this.favid = favid;
	}

	public String getFavid() {
		return favid+"";
	}
	public void setFavid(long favid) {
		this.favid = favid;
	}
	public void setInfoid(long infoid) {
		this.infoid = infoid;
	}
	public long getInfoid() {
		return infoid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Picture> getPics() {
		return pics;
	}

	public void setPics(ArrayList<Picture> pics) {
		this.pics = pics;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getReltime() {
		return reltime;
	}

	public void setReltime(String reltime) {
		this.reltime = reltime;
	}

	public int getRepcount() {
		return repcount;
	}

	public void setRepcount(int repcount) {
		this.repcount = repcount;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Returns the first picture's URL, or an empty string when pics is null or empty.
	 */
	public String getImage() {
		return getImage(0);
	}

	/**
	 * Returns the URL at idx, or an empty string when pics is null or idx is not below its size; a
	 * negative idx throws from ArrayList.get.
	 */
	public String getImage(int idx) {
		if (getPics() != null&&idx<getPics().size()) {
			return getPics().get(idx).getUrl();
		}
		return "";
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public long getColid() {
		return colid;
	}

	public void setColid(long colid) {
		this.colid = colid;
	}
	
}
