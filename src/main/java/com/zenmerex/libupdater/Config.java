/*
 * Holds the updater's cache path, a relative path ending in a slash.
 */
package com.zenmerex.libupdater;

public class Config {
	public static final String cachePath = "com.zenmerex.libupdater/updater/";
}
