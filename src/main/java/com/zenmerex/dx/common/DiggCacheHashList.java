/*
 * Serializable map from comment id to a ResComment holding only that id and a digg count. read
 * loads the stored instance from CacheObjectUtils under the class's simple name, or returns an
 * empty one when none is stored, and save writes this instance back under the same key. Changes
 * made with put or remove persist only after save.
 */
package com.zenmerex.dx.common;

import android.content.Context;

import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.dxxwapi.domain.comm.ResComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DiggCacheHashList implements Serializable {

    private static final String savedigg = DiggCacheHashList.class.getSimpleName();
    /**
     * Keyed by comment id; put on an existing id replaces its entry.
     */
    private HashMap<String, ResComment> diggList = new HashMap<String, ResComment>();

    public void put(String diggId, int number) {
        ResComment resComment = new ResComment();
        resComment.setId(diggId);
        resComment.setDigg(number);

        diggList.put(diggId, resComment);
    }

    public void remove(String infoid) {
        diggList.remove(infoid);
    }

    public ArrayList<ResComment> getAll() {
        ArrayList<ResComment> list = new ArrayList<ResComment>();
        Set<Map.Entry<String, ResComment>> sets = diggList.entrySet();
        for (Map.Entry<String, ResComment> entry : sets) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * On an id that is not present, get yields null and getDigg throws, so callers check
     * containsKey first.
     */
    public int getDigg(String diggId) {
        ResComment resComment = diggList.get(diggId);
        return resComment.getDigg();
    }

    public boolean containsKey(String key) {
        return diggList.containsKey(key);
    }


    /**
     * Never returns null.
     */
    public static DiggCacheHashList read(Context context) {
        DiggCacheHashList mCacheHashList = (DiggCacheHashList) CacheObjectUtils.readSimpleCacheObject(context, savedigg);
        if (mCacheHashList == null)
            mCacheHashList = new DiggCacheHashList();
        return mCacheHashList;
    }

    public void save(Context context) {
        CacheObjectUtils.saveSimpleCacheObject(this, context, savedigg);
    }
}
