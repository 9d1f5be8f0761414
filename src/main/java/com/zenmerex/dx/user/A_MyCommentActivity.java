/*
 * Shows a two-page pager of comment lists, one for the user's own comments and one for replies to
 * the user, with a two-button radio tab bar above it. gotoActivity passes the starting page index
 * in the "isMyComment" extra, and initData reads it before initViewPager opens that page. Tab taps
 * move the pager and page swipes check the matching tab, so the two controls stay in step. Both
 * pages are F_MyCommentFragment instances that are created when first needed and kept in fields.
 * They differ only by their "idx" argument.
 */
package com.zenmerex.dx.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.widget.AbstractButtonListener;
import com.zenmerex.dx.widget.TopView;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class A_MyCommentActivity extends BaseActivity {
    /**
     * 切换fragment的最大数量
     */
    public static final int MAX_FRAGMENT = 2;
    /**
     * 布局对象
     */
    @ViewInject(R.id.ll_pager)
    private View ll_pager;

    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    /**
     * 切换tab的按钮
     */
    private RadioGroup radioGroup;
    private F_MyCommentFragment mMyCommentFragment = null;
    private F_MyCommentFragment mReplyMeFragment = null;
    private int check = 0;

    /**
     * check is the page index to open: 0 for the first tab, 1 for the second. It is stored under
     * "isMyComment" and later passed to setCurrentItem.
     */
    public static void gotoActivity(Context context, int check) {
        final Intent intent = new Intent(context, A_MyCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isMyComment", check);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle bundle) {
        setTouchToExit(false);

        TopView topView = new TopView(this);
        topView.setTitle(getString(R.string.mycomment));
        topView.setBackButtonEnabled(true);
        topView.setRightButtonEnabled(false);
        topView.setOnTopViewButtonListener(new AbstractButtonListener() {

            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                finish();

            }

            @Override
            public void onRightClicked() {

            }
        });
        // When the extra is absent, check keeps its default 0, so the first page opens.
        if (bundle.containsKey("isMyComment")) {
            check = bundle.getInt("isMyComment");
        }
        this.initViewPager();
    }

    /**
     * Maps a radio button id to a pager index and ignores other ids. The false argument switches
     * pages without the scroll animation.
     */
    public void selectFragmentByButtonID(int checkedId) {
        switch (checkedId) {
            case R.id.button_1:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.button_2:
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectFragmentByButtonID(checkedId);
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        MainAdapter mMainAdapter = new MainAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMainAdapter);
        // A limit of 2 covers both pages from either side, so neither fragment is torn down while
        // the user swipes.
        mViewPager
                .setOffscreenPageLimit(MAX_FRAGMENT);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 checks the second tab.
                if (position == 0) {
                    radioGroup.check(R.id.button_1);
                } else
                    radioGroup.check(R.id.button_2);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the adapter and page listener are attached, so opening on page 1 also checks
        // the second tab through onPageSelected.
        mViewPager.setCurrentItem(check, false);
    }

    /**
     * 通过下标 获取该位置的fragment
     *
     * @param idx 下标
     * @return 该位置的fragment
     */

    public Fragment createFragmentByIndex(int idx) {
        // Index 0 returns the my-comments fragment and any other index returns the replies
        // fragment. Each is built on first request with the no-data message and an "idx" argument
        // equal to that index, then reused. For example, idx 1 yields mReplyMeFragment carrying
        // idx 1.
        F_MyCommentFragment fragment = null;
        Bundle args = new Bundle();

        args.putInt("idx", idx);
        if (idx == 0) {
            if (mMyCommentFragment == null) {
                mMyCommentFragment = new F_MyCommentFragment();
                mMyCommentFragment.setEmptyMessageString(getString(R.string.no_data));
                mMyCommentFragment.setArguments(args);
            }
            fragment = mMyCommentFragment;
        } else {
            if (mReplyMeFragment == null) {
                mReplyMeFragment = new F_MyCommentFragment();
                mReplyMeFragment.setEmptyMessageString(getString(R.string.no_data));
                mReplyMeFragment.setArguments(args);
            }
            fragment = mReplyMeFragment;
        }

        return fragment;
    }

    /**
     * viewpager的适配器
     */
    private class MainAdapter extends FragmentPagerAdapter {
        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already held
         * by the fragment manager.
         */
        @Override
        public Fragment getItem(int position) {
            return createFragmentByIndex(position);
        }

        @Override
        public int getCount() {
            return MAX_FRAGMENT;
        }

    }


}
