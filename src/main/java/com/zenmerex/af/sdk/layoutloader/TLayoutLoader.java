/*
 * Resolves a layout name to its resource id through Resources.getIdentifier against the app's own
 * package, behind a lazily made singleton.
 */
package com.zenmerex.af.sdk.layoutloader;

import android.content.Context;

/**
 * Looks layouts up by name in the app's resources.
 */
public class TLayoutLoader implements ILayoutLoader {
    private static TLayoutLoader instance;
    private final Context mContext;

    private TLayoutLoader(Context context) {
        mContext = context;
    }

    public static synchronized TLayoutLoader getInstance(Context context) {
        if (instance == null)
            instance = new TLayoutLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    @Override
    public int getLayoutID(String layoutName) {
        // getIdentifier returns 0 when no layout resource has that name.
        return mContext.getResources().getIdentifier(layoutName, "layout", mContext.getPackageName());
    }
}
