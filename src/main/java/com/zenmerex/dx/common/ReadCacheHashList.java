/*
 * Records which items were read, mapping each id string to a time string, and persists the map
 * through CacheObjectUtils under its class name. Load with read, mark with putInformation, check
 * with containsKey, and call save to keep changes.
 */
package com.zenmerex.dx.common;

import android.content.Context;

import com.zenmerex.af.common.util.CacheObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReadCacheHashList implements Serializable {

	private static final String savefn = ReadCacheHashList.class.getSimpleName();
	
	/** 已读 key:infoid, value:时间 */
	private HashMap<String, String> readList = new HashMap<String, String>();
	private String fileName = ReadCacheHashList.class.getSimpleName();


	/**
	 * Marking an id again overwrites its earlier time.
	 */
	public void putInformation(String infoid,String time) {
		readList.put(infoid, time);
	}
	public void remove(String infoid) {
		readList.remove(infoid);
	}
	public void removeAll() {
		readList.clear();
	}

	public ArrayList<String> getAll() {
		ArrayList<String> list = new ArrayList<String>();		
		Set<Map.Entry<String, String>> sets = readList.entrySet();			
		for (Map.Entry<String, String> entry : sets) {
			// Only the time values are collected, not the ids, in HashMap iteration order.
			list.add(entry.getValue());
		}
		return list;
	
	}

	public boolean containsKey(String  key) {
		return readList.containsKey(key);
	}
	public static ReadCacheHashList read(Context context) {
		ReadCacheHashList mCacheHashList = (ReadCacheHashList) CacheObjectUtils.readSimpleCacheObject(context, savefn);

		// A missing stored object gives an empty list, so read never returns null.
		if (mCacheHashList == null) {
			mCacheHashList = new ReadCacheHashList();
		}
		return mCacheHashList;
	}

	public void save(Context context) {
		CacheObjectUtils.saveSimpleCacheObject(this, context, savefn);
	}

}
