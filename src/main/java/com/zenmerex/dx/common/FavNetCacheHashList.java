/*
 * Holds favorites keyed by id string in a HashMap and persists them as one serialized object
 * through CacheObjectUtils under its own cache name. Callers load it with read, edit it and call
 * save to keep changes; entries here carry no saved date, and getAll gives no defined order.
 */
package com.zenmerex.dx.common;

import android.content.Context;

import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.dxxwapi.domain.news.Picture;
import com.zenmerex.dxxwapi.domain.user.Favorited;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FavNetCacheHashList implements Serializable {

	private static final String savefn = FavNetCacheHashList.class.getSimpleName();
	
	/** 收藏 key:infoid */
	private HashMap<String, Favorited> favList = new HashMap<String, Favorited>();
	private String fileName = FavNetCacheHashList.class.getSimpleName();


	/**
	 * infoid must parse as a long or Long.valueOf throws before anything is stored.
	 */
	public void putInformation(String infoid, String title,String time, String model, ArrayList<Picture> pics) {
		Favorited favorited = new Favorited();
		favorited.setInfoid(Long.valueOf(infoid));
		favorited.setFavid(Long.valueOf(infoid));
		favorited.setTitle(title);
		favorited.setModel(model);
		favorited.setPics(pics);
		favorited.setReltime(time);
		favList.put(infoid, favorited);
	}
	public void put(Favorited favorited) {
		favList.put("" + favorited.getInfoid(), favorited);
	}
	public void remove(String infoid) {
		favList.remove(infoid);
	}
	/**
	 * Clears memory only; the stored copy keeps its entries until save is called.
	 */
	public void removeAll() {
		favList.clear();
	}

	public ArrayList<Favorited> getAll() {
		ArrayList<Favorited> list = new ArrayList<Favorited>();		
		Set<Map.Entry<String, Favorited>> sets = favList.entrySet();			
		for (Map.Entry<String, Favorited> entry : sets) {
			// Order follows HashMap iteration, so it need not match the order entries were added.
			list.add(entry.getValue());
		}
		return list;
	
	}

	public boolean containsKey(String  key) {
		return favList.containsKey(key);
	}
	public static FavNetCacheHashList read(Context context) {
		FavNetCacheHashList mCacheHashList = (FavNetCacheHashList) CacheObjectUtils.readSimpleCacheObject(context, savefn);

		// A missing stored object gives an empty list, so read never returns null.
		if (mCacheHashList == null) {
			mCacheHashList = new FavNetCacheHashList();
		}
		return mCacheHashList;
	}

	public void save(Context context) {
		CacheObjectUtils.saveSimpleCacheObject(this, context, savefn);
	}

}
