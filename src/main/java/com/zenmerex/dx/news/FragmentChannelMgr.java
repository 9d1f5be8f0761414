/*
 * Builds the tab strip and the pager pages for a list of news channels and keeps them in step.
 * loadChannel, also reached through updateChannel, stores the list, rebuilds one TextView tab and
 * one F_NewsListFragment per channel in list order, gives the fragments to the adapter and then
 * selects the requested channel's index. isLoading is true during the rebuild so selectedChannel
 * returns early. Afterwards selectedChannel scrolls the strip to centre the tab, marks it selected
 * and records it as the current channel. Index i in the strip, the fragment list and the channel
 * list refers to the same channel after each load.
 */
package com.zenmerex.dx.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.dx.core.BaseChannelFragment;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.widget.ColumnHorizontalScrollView;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwhw.R;

import java.util.ArrayList;

/**
 * 描述：首页 - 新闻中心 - 栏目加载控制类
 */
public class FragmentChannelMgr {

    // controls
    private ViewPager mViewPager;
    private LinearLayout mRadioGroup_content;
    private Context mContext;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private NewsFragmentPagerAdapter mAdapter;

    // DATA
    private int mScreenWidth;
    /**
     * 是否正在加载栏目
     */
    public boolean isLoading = false;
    /**
     * Kept across reloads so the fragment at an index can be reused when the channel list is
     * rebuilt.
     */
    private ArrayList<BaseChannelFragment> fragments;
    /**
     * Null until the first loadChannel; selectedChannel and getChannelIndex read it.
     */
    public RD_news_chnl mRD_news_chnl;
    private ViewPager.OnPageChangeListener mPageListener;

    public FragmentChannelMgr(Context mContext, NewsFragmentPagerAdapter mAdapter, LinearLayout mRadioGroup_content, ViewPager mViewPager, ColumnHorizontalScrollView mColumnHorizontalScrollView, ViewPager.OnPageChangeListener pageListener) {
        this.mRadioGroup_content = mRadioGroup_content;
        this.mViewPager = mViewPager;

        this.mContext = mContext;
        this.mAdapter = mAdapter;
        this.mColumnHorizontalScrollView = mColumnHorizontalScrollView;
        // 得到屏幕的宽度
        this.mScreenWidth = ScreenUtils.getScreenWidth(mContext);

        this.mPageListener = pageListener;

        // Starts empty so that the first load creates a new fragment for every channel.
        setFragments(new ArrayList<>());
    }

    public void loadChannel(RD_news_chnl data, ResChannel channel) {
        MApplication.getApp().setUserChannelList(data);
        mRD_news_chnl = data;

        // While tabs and fragments are replaced, any selectedChannel call does nothing and reports
        // success.
        isLoading = true;
        initTabColumnList();//加载文字栏目
        initFragment();//加载栏目Fragment
        isLoading = false;

        int curIdx = 0;
        if (channel != null) {
            curIdx = getChannelIndex(channel);
        }
        // The strip is updated first, then pageSelected moves the pager and runs the page
        // listener.
        selectedChannel(curIdx);
        pageSelected(curIdx);
    }

    public void pageSelected(int curIdx) {
        this.mViewPager.setCurrentItem(curIdx, false);
        // Moves without animation and calls the listener directly, so the selection logic runs
        // even when the pager index does not change.
        mPageListener.onPageSelected(curIdx);
    }

    private BaseChannelFragment createFragment(ResChannel channel, int index) {
        F_NewsListFragment fragment = new F_NewsListFragment();
        // A fragment already at this index is updated in place with the new channel through
        // setDate_upDate; otherwise a new one gets the channel and its index as the "idx"
        // argument.
        if ((getFragments().size() > index) && (getFragments().get(index) instanceof F_NewsListFragment)) {
            fragment = (F_NewsListFragment) getFragments().get(index);
            fragment.setDate_upDate(channel, index);
        } else {
            fragment.setChannel(channel);
            // 传递index参数
            Bundle bundle = new Bundle();
            bundle.putSerializable("idx", index);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /*
    * 初始化栏目Fragment
    */
    private void initFragment() {
        ArrayList<BaseChannelFragment> fragmentUpdate = new ArrayList<>();
        for (int i = 0; i < mRD_news_chnl.getList().size(); i++) {
            ResChannel channel = mRD_news_chnl.getList().get(i);

            BaseChannelFragment fragment = createFragment(channel, i);
            fragmentUpdate.add(fragment);
        }
        // The old list is emptied before it is replaced, and the adapter receives the new list.
        getFragments().clear();
        setFragments(fragmentUpdate);
        mAdapter.setFragments(getFragments());
    }


    public void updateChannel(RD_news_chnl chnlList, ResChannel channel) {
        loadChannel(chnlList, channel);
    }

    /* 初始化栏目 */
    public void initTabColumnList() {
        // All tabs are removed and then added back one per channel at index i, so tab order
        // matches the channel list.
        mRadioGroup_content.removeAllViews();
        int count = mRD_news_chnl.getList().size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            ResChannel channel = mRD_news_chnl.getList().get(i);
            View columnTextView = createTabColumn(channel);
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    private TextView createTabColumn(ResChannel channel) {
        TextView columnTextView = new TextView(mContext);
        columnTextView.setTextAppearance(mContext, R.style.top_category_scroll_view_item_text);
        columnTextView.setGravity(Gravity.CENTER);
        columnTextView.setPadding(0, 5, 5, 5);
        columnTextView.setSingleLine();
        // The trailing spaces widen each tab; the tag carries the channel id.
        columnTextView.setText(channel.getTitle() + "   ");
        columnTextView.setTag(channel.getId());
        columnTextView.setTextColor(mContext.getResources().getColorStateList(
                R.color.selector_color_newsmenu));
        columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        columnTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped tab ends up selected, and the pager moves to its index, which
                // triggers the page listener.
                for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                    View localView = mRadioGroup_content.getChildAt(i);
                    if (localView != v) {
                        localView.setSelected(false);
                    } else {
                        localView.setSelected(true);
                        mViewPager.setCurrentItem(i);
                    }
                }
            }
        });
        return columnTextView;
    }

    /* 获得Channel位置 */
    public int getChannelIndex(ResChannel channel) {
        int curIdx = 0;
        if (channel != null) {
            long chlid = channel.getId();
            for (int j = 0; j < mRD_news_chnl.getList().size(); j++) {
                if (chlid == mRD_news_chnl.getList().get(j).getId()) {
                    curIdx = j;
                    break;
                }
                if (channel.isLoc() && mRD_news_chnl.getList().get(j).isLoc()) {
                    curIdx = j;
                    break;
                }
            }
        }
        return curIdx;
    }

    /**
     * 获取栏目文字宽度
     */
    public float getTextWidth(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        // Adds 10 scaled pixels to the measured text width, for example 150 + 3 × 10 = 180 at a
        // scaled density of 3.
        return paint.measureText(text) + MApplication.getApp().getResources().getDisplayMetrics().scaledDensity * 10;
    }

    /**
     * 选择的Column里面的Tab
     */
    public boolean selectedChannel(int tabPosition) {
        // During a rebuild it returns true, so callers schedule no delayed retry.
        if (isLoading) return true;
        boolean isMeasured = true;
        int columnWidth = 0;
        int scrollPos = 0;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(i);
            int tabWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            // Centres the tab on screen; for example width 200, left 500 and screen width 1080
            // give 100 + 500 - 540 = 60.
            int newScrollPos = tabWidth / 2 + tabLeft - mScreenWidth / 2;
            columnWidth += tabWidth;

            int tViewWidth = 0;
            // A tab not yet laid out has width 0, so its width is estimated from its text instead.
            if (tabWidth == 0) {
                TextView columnTextView = (TextView) checkView;
                String tmpStr = columnTextView.getText().toString();
                tViewWidth = (int) getTextWidth(columnTextView, tmpStr);
            }

            if (i != tabPosition) continue;

            if (!(tabWidth == 0 || tabLeft <= 0)) {
                scrollPos = newScrollPos;
            } else {
                // Estimate used when the tab is unmeasured or sits at left 0: for example, target
                // 2 with all tabs unmeasured and an estimated width of 150 gives 0 + 3 × 150 - 540
                // = -90, and a measured first tab of width 200 at left 0 gives 200 - 540 = -340;
                // both return false.
                scrollPos = columnWidth + (tabPosition + 1) * tViewWidth - mScreenWidth / 2;
                isMeasured = false;
            }
            break;
        }
        mColumnHorizontalScrollView.smoothScrollTo(scrollPos, 0);
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck = (j == tabPosition);
            checkView.setSelected(ischeck);
        }
        // An index beyond the channel list leaves the current channel unchanged, and the strip
        // scrolls to 0 because no tab matched.
        if (tabPosition < mRD_news_chnl.getList().size()) {
            setCurrChannel(mRD_news_chnl.getList().get(tabPosition));
        }
        return isMeasured;
    }


    public ArrayList<BaseChannelFragment> getFragments() {
        return fragments;
    }

    public void setFragments(ArrayList<BaseChannelFragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * Set by selectedChannel and cleared by F_NewsFragment on its first successful network load;
     * it is passed back to updateChannel to keep the selection.
     */
    private ResChannel currChannel;

    public ResChannel getCurrChannel() {
        return currChannel;
    }

    public void setCurrChannel(ResChannel currChannel) {
        this.currChannel = currChannel;
    }


}
