/*
 * Pager adapter over a list of channel fragments that callers replace as a whole through
 * setFragments.
 */
package com.zenmerex.dx.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmerex.dx.core.BaseChannelFragment;

import java.util.ArrayList;

/**
 * 新闻栏目页适配器；同一位置复用同一Fragment（见FragmentChannelMgr）
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseChannelFragment> fragments = new ArrayList<BaseChannelFragment>();

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<BaseChannelFragment> list) {
        // Copied so later edits to the caller's list do not reach the pager unannounced.
        fragments = new ArrayList<BaseChannelFragment>(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager re-check every page on each data change, so a replaced channel list is
        // shown.
        return POSITION_NONE;
    }
}
