/*
 * Gives a focus image's title, picture address and linked page address.
 */
package com.zenmerex.dxxwapi;

public interface I_FocusImage {

	/**
	 * 图片标题
	 */
	String getImageTitle();
	/**
	 * 图片地址
	 */
	String getImageUrl();
	/**
	 * 图片链接网站地址
	 */
	String getContentUrl();
}
