/*
 * Serializable e-paper page: a page name plus the articles placed on it. Each article is a nested
 * Content record whose id, frame, read flag, link, read count, title and picture are all strings
 * read through getters.
 */
package com.zenmerex.dxxwapi.domain.paper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子报版面：版面名称与稿件
 */
public class ResPaper implements Serializable {
	private String name;
	private ArrayList<Content> contents;

	public String getName() {
		return name;
	}

	public ArrayList<Content> getContents() {
		return contents;
	}

	/**
	 * 版面上的一篇稿件
	 */
	public static class Content implements Serializable {
		private String id;
		private String frame; // 稿件在版面上的区域
		/**
		 * ifread and readnum are kept as strings, so any parsing into a flag or a number is left
		 * to the reader.
		 */
		private String ifread;
		private String url;
		private String readnum;
		private String name;
		private String pic;

		public String getId() {
			return id;
		}

		public String getFrame() {
			return frame;
		}

		public String getIfread() {
			return ifread;
		}

		public String getUrl() {
			return url;
		}

		public String getReadnum() {
			return readnum;
		}

		public String getName() {
			return name;
		}

		public String getPic() {
			return pic;
		}
	}
}
