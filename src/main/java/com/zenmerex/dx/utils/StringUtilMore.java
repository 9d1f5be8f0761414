/*
 * Static string helpers: lenient int parsing with a default, scaling of map coordinate strings,
 * joining and splitting semicolon-separated lists, and formatting numbers in units of ten
 * thousand.
 */
package com.zenmerex.dx.utils;

import java.util.LinkedList;

/** 
 * 字符串相关
 */
public class StringUtilMore {
	public static int toInt(String str, int defValue) {
		try {
			// Any failure, including null or text like "12a", leaves defValue untouched and
			// returns it.
			defValue = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defValue;
	}

	public static int toInt(Object obj) {
		if (obj != null) {
			return toInt(obj.toString(), 0);
		}
		return 0;
	}
	
	/**
	 * @Description：地图关键词坐标String转float
	 * @param strings
	 * @param allWidth 地图真实宽度
	 * @param allHeight 地图真实高度
	 * @param bitmapwidth 地图素材宽度
	 * @param bitmapHeight 地图素材高度
	 * @return float[]
	 */
	public static float[] StringToFloatArray(String[] strings,
			int allWidth, int allHeight, int bitmapwidth, int bitmapHeight) {
		float[] fms = new float[strings.length];
		for (int i = 0; i < strings.length; i++) {
			// Even indexes are x values scaled by width, odd ones y values scaled by height; the
			// math is integer before storing, so 15*100/40 gives 37, not 37.5.
			if (i % 2 == 0) {
				fms[i] = toInt(strings[i])*allWidth/bitmapwidth;
			} else {
				fms[i] = toInt(strings[i])*allHeight/bitmapHeight;
			}
		}
		return fms;
	}
	
	/**
	 * @Description：LinkedList<String>转String，使用分号
	 * @param list
	 * @return String
	 */
	public static String listToString(LinkedList<String> list){
		String imgPath = "";
		for(int i = 0; i<list.size();i++){
			imgPath+=list.get(i)+";";
		}
		if (imgPath.length() == 0) {
			return imgPath;
		}
		// Drops the trailing separator, so ["a","b"] gives "a;b"; an empty list returns "".
		return imgPath.substring(0, imgPath.length()-1);
	}
	
	/**
	 * @Description：String转LinkedList<String>，分号隔开
	 * @param str
	 * @return LinkedList<String>
	 */
	public static LinkedList<String> stringToList(String str){
		// An empty input string yields a one-element list holding "", not an empty list.
		String[] stringArray = str.split(";");
		LinkedList<String> newList = new LinkedList<String>();
		for(int i=0;i<stringArray.length;i++){
			newList.add(stringArray[i]);
		}
		return newList;
	}
	

	/**
	 * @Description：格式化单位为万元
	 * @param number  
	 * @return String
	 */
	public static String decimalTen(int number) {
		float value = number;
		float number_new = value / 100000;
		// Rounds to whole units of ten thousand: 123456 becomes 1.23456, times 10 is 12.3456,
		// rounds to 12, prints "12.0", then ".0" is trimmed to "12".
		String result = String.valueOf((float) Math.round(number_new * 10));
		if (result.endsWith("0")) {
			result = result.substring(0, result.length() - 2);
		}
		return result;
	}

	/**
	 * @Description：格式化单位为万，保留一位小数
	 * @param number
	 * @return String
	 */
	public static String decimalOne(int number) {
		float value = number;
		float number_new = value / 10000;
		// Keeps one decimal: 123456 / 10000 is 12.3456, times 10 rounds to 123, divided by 10 is
		// 12.3; 120000 gives "12.0", trimmed to "12".
		String result = String.valueOf((float) Math.round(number_new * 10) / 10);
		if (result.endsWith("0")) {
			result = result.substring(0, result.length() - 2);
		}
		return result;
	}
}
