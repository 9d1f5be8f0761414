/*
 * Formats a fen amount as yuan with two decimals, e.g. 1234 becomes "12.34".
 */
package com.zenmerex.dxxwapi.domain;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public abstract class DomainUtils {

	private DomainUtils() {
		//NOP
	}
	
	/**
	 * 将分计数的金额转换为元的形式
	 */
	public static String showMoney(int fen_money) {
		return String.format("%.2f", fen_money / 100.0);
	}
}
