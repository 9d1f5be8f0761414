/*
 * Serializable e-paper issue record with an id, a name, a date string and its pictures; it has no
 * accessors.
 */
package com.zenmerex.dxxwapi.domain.paper;

import com.zenmerex.dxxwapi.domain.news.Picture;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子报
 */
public class ResEpaper implements Serializable {
	private long id;
	private String name;
	private String date;
	private ArrayList<Picture> pics;
}
