/*
 * Keeps favorited items keyed by id string, in insertion order, and persists them as one
 * serialized object through CacheObjectUtils. Get an instance with read, edit it, then call save
 * so the change outlasts it.
 */
package com.zenmerex.dx.common;

import android.content.Context;

import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.dxxwapi.domain.news.Picture;
import com.zenmerex.dxxwapi.domain.user.Favorited;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FavCacheHashList implements Serializable {

	/**
	 * Cache name shared by read and save, so both reach the same stored object.
	 */
	private static final String savefn = FavCacheHashList.class.getSimpleName();
	
	/** 收藏 key:infoid */
	private LinkedHashMap<String, Favorited> favList = new LinkedHashMap<String, Favorited>();
	private String fileName = FavCacheHashList.class.getSimpleName();


	/**
	 * infoid must parse as a long or Long.valueOf throws before anything is stored; it fills both
	 * the info id and the favorite id.
	 */
	public void putInformation(String infoid, String title,String time, String model, ArrayList<Picture> pics, String curDate) {
		Favorited favorited = new Favorited();
		favorited.setInfoid(Long.valueOf(infoid));
		favorited.setFavid(Long.valueOf(infoid));
		favorited.setTitle(title);
		favorited.setModel(model);
		favorited.setPics(pics);
		favorited.setReltime(time);
		favorited.setDate(curDate);
		// Re-adding an existing id replaces the value but keeps its first place in the order.
		favList.put(infoid, favorited);
	}
	public void put(Favorited favorited) {
		favList.put("" + favorited.getInfoid(), favorited);
	}
	public void remove(String infoid) {
		favList.remove(infoid);
	}

	/**
	 * Matches the key by the int's decimal text, so 42 finds "42".
	 */
	public Favorited getPosition(int infoid) {
		return favList.get("" + infoid);
	}

	public void setPosition(String infoid, Favorited favorited) {
		favList.put(infoid, favorited);
	}

	/** 按插入顺序倒序返回 */
	public ArrayList<Favorited> getAll() {
		ArrayList<Favorited> list = new ArrayList<Favorited>();		
		Set<Map.Entry<String, Favorited>> sets = favList.entrySet();			
		for (Map.Entry<String, Favorited> entry : sets) {
			// Each value goes to index 0, so adding A, B, C yields [C, B, A].
			list.add(0, entry.getValue());
		}
		return list;
	
	}

	public boolean containsKey(String  key) {
		return favList.containsKey(key);
	}
	public static FavCacheHashList read(Context context) {
		FavCacheHashList mCacheHashList = (FavCacheHashList) CacheObjectUtils.readSimpleCacheObject(context, savefn);

		if (mCacheHashList == null) {
			mCacheHashList = new FavCacheHashList();
		}
		return mCacheHashList;
	}

	public void save(Context context) {
		CacheObjectUtils.saveSimpleCacheObject(this, context, savefn);
	}

}
