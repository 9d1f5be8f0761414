/*
 * Shows the news home screen: a horizontal strip of channel tabs above a ViewPager of per-channel
 * list pages, with a loading and retry panel while no channels are available. onCreateView injects
 * the views, registers for EventBus events and calls initData. initData builds the pager adapter
 * and a FragmentChannelMgr that owns the tabs and pages, shows cached channels at once if there
 * are any, and then always starts a network fetch through getNewsChnlData. Fetched or cached
 * channels go back into FragmentChannelMgr.updateChannel, which rebuilds tabs and pages and keeps
 * the current channel selected. Page changes flow through pageListener into the manager, and
 * FocusChannelHandler repeats a selection later when tab widths were not yet measured.
 */
package com.zenmerex.dx.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.config.IConfig;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.af.sdk.ui.TBaseFragment;
import com.zenmerex.dx.common.selectcity.E_ChangedCity;
import com.zenmerex.dx.common.selectcity.E_UpDateNewsList;
import com.zenmerex.dx.core.E_ServerNewMsg;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.home.E_BottomButtonClick;
import com.zenmerex.dx.home.E_BottomButtonRefresh;
import com.zenmerex.dx.home.E_UserCenterClick;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.video.E_videoPase;
import com.zenmerex.dx.video.NewsViewPager;
import com.zenmerex.dx.widget.ColumnHorizontalScrollView;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.news.R_news_chnl;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 描述：首页 - 新闻中心
 */
public class F_NewsFragment extends TBaseFragment {

    // 栏目延迟选中
    FocusChannelHandler mFocusChannelHandler = new FocusChannelHandler();

    // 加载
    @ViewInject(R.id.iv_loading)
    protected ImageView iv_loading;
    /**
     * Obtained in initData; started on iv_loading while a fetch is in flight and cleared once it
     * succeeds or fails without cached data.
     */
    private Animation mRotateAnimation;// 加载动画
    /**
     * Gates retries from the panel: a fetch sets it true when it finishes, and a tap sets it false
     * before starting the next fetch, so a second tap during a pending request starts nothing.
     */
    private boolean canRetry = false;
    @ViewInject(R.id.ll_neterror)
    protected View ll_neterror;
    @ViewInject(R.id.tv_neterror)
    protected TextView tv_neterror;

    // 栏目管理
    @ViewInject(R.id.rl_column)
    protected RelativeLayout rl_column;

    // 栏目加载
    @ViewInject(R.id.mColumnHorizontalScrollView)
    protected ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @ViewInject(R.id.shade_left)
    protected ImageView shade_left;
    @ViewInject(R.id.shade_right)
    protected ImageView shade_right;
    @ViewInject(R.id.mRadioGroup_content)
    protected LinearLayout mRadioGroup_content;


    // 用户中心和Msg标识
    @ViewInject(R.id.iv_usercenter)
    protected ImageView iv_usercenter;

    // 栏目内容
    @ViewInject(R.id.mViewPager)
    protected NewsViewPager mViewPager;
    /**
     * False until the first successful network load after initData; that first success clears the
     * current channel so the pager restarts at index 0.
     */
    private boolean isInitloadNetDataCompleted = false;


    /* 栏目内容Adapter Fragment切换监听类 */
    private NewsFragmentPagerAdapter mAdapter;

    //栏目对应data
    private FragmentChannelMgr fcMgr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.f_news, null);
        // Fills the @ViewInject fields and binds the @OnClick methods from root; this must come
        // before initData, which reads those fields.
        ViewUtils.inject(this, root);
        registerEventBus();
        // The arguments reach initData in its savedInstanceState parameter, which initData does
        // not read.
        Bundle extras = getArguments();
        initData(root, extras);
        return root;
    }

    /**
     * Channels are saved before unregistering, so the state written reflects every channel update
     * received while the view existed.
     */
    @Override
    public void onDestroyView() {
        // app 数据保存本地
        MApplication.getApp().saveUserChannel();

        unRegisterEventBus();
        super.onDestroyView();
    }

    /**
     * Order matters: the scroll strip is set up first, then initViewPager creates mAdapter, and
     * only then can FragmentChannelMgr be built, since it takes the adapter and pageListener.
     */
    public void initData(View root, Bundle savedInstanceState) {
        mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();

        // 得到屏幕的宽度
        int screenWidth = ScreenUtils.getScreenWidth(MApplication.getApp());
        // 设置栏目滚动参数
        mColumnHorizontalScrollView.setParam(getActivity(), screenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        // 初始化 栏目内容
        initViewPager();

        // Needs mAdapter, so initViewPager must run first.
        fcMgr = new FragmentChannelMgr(getActivity(), mAdapter, mRadioGroup_content, mViewPager, mColumnHorizontalScrollView, pageListener);

        // With no first user channel in the application, the panel shows the spinner and loading
        // text and the strip stays empty until the fetch below answers.
        if (MApplication.getApp().getUserChannel(0) == null) {
            ll_neterror.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(mRotateAnimation);

            tv_neterror.setVisibility(View.VISIBLE);
            tv_neterror.setText(R.string.loading);
        } else {
            RD_news_chnl data = BizUtils.getChannelFromCache();
            // Missing or empty cache is treated like no channels; otherwise the cached list is
            // drawn at once, and the null channel passed to loadChannel selects index 0.
            if (data == null || data.getList().size() <= 0) {
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.VISIBLE);
                iv_loading.startAnimation(mRotateAnimation);

                tv_neterror.setVisibility(View.VISIBLE);
                tv_neterror.setText(R.string.loading);
            } else {
                ll_neterror.setVisibility(View.GONE);
                fcMgr.loadChannel(data, null);
            }
        }
        // Tapping the panel only acts when canRetry is set: it restarts the spinner, shows the
        // loading text and fetches again.
        ll_neterror.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRetry) {
                    canRetry = false;
                    iv_loading.startAnimation(mRotateAnimation);
                    iv_loading.setVisibility(View.VISIBLE);

                    tv_neterror.setVisibility(View.VISIBLE);
                    tv_neterror.setText(R.string.loading);
                    getNewsChnlData();
                }
            }
        });

        // 加载栏目数据
        isInitloadNetDataCompleted = false;
        // The fetch runs even when cached channels were just shown, so they are replaced once the
        // network answers.
        getNewsChnlData();
    }

    /**
     * 加载栏目数据
     */
    private void getNewsChnlData() {
        // Starts a Task_newschnl request; its onSuccess and onException callbacks update the
        // panel, the channel cache and the pager.
        new Task_newschnl(getActivity()) {
            @Override
            protected void onSuccess(R_news_chnl data) throws Exception {
                super.onSuccess(data);

                // The panel is hidden but left primed: canRetry is true and the text already reads
                // the reload message for whenever it is shown again.
                canRetry = true;
                ll_neterror.setVisibility(View.GONE);
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.INVISIBLE);

                tv_neterror.setText(R.string.net_error_reload);
                tv_neterror.setVisibility(View.VISIBLE);

                // The cache is written first, so city changes and later failures redraw from these
                // channels.
                BizUtils.saveChannelToCache(data.getData());
                //首次成功加载后重置当前栏目
                if (!isInitloadNetDataCompleted) {
                    fcMgr.setCurrChannel(null);
                    isInitloadNetDataCompleted = true;
                }

                // Passing the current channel keeps its tab selected across reloads; right after
                // the first load it is null, which gives index 0.
                fcMgr.updateChannel(data.getData(), fcMgr.getCurrChannel());
                // [使用新的Ec写入到系统中]
                IConfig config = TApplication.getApplication().getPreferenceConfig();
                // A pending "new_ec" value becomes "default_ec" once channels load successfully
                // and is then cleared; on failure it is discarded instead.
                String new_ec = config.getString("new_ec", "");
                if (!new_ec.equals("")) {
                    config.setString("default_ec", new_ec);
                    config.setString("new_ec", "");
                }

                // Only the first channel flagged isLoc is handled, because the loop breaks after
                // it.
                for (int i = 0; i < data.getData().getList().size(); i++) {
                    if (data.getData().getList().get(i).isLoc()) {//本地频道
                        // When a city was chosen, APIClient's current cc is stored as
                        // "userCityCode" and the local channel's title as "userCityName", and the
                        // choice is cleared so this happens once.
                        if (MApplication.getApp().getBackUserCity() != null) {//返回选择的代码
                            MApplication.getApp().getCurrentConfig().setString("userCityCode", APIClient.getCc());
                            MApplication.getApp().setBackUserCity(null);
                            MApplication.getApp().getCurrentConfig().setString("userCityName", data.getData().getList().get(i).getTitle());
                        }
                        // Without a saved location, the stored city name follows the local
                        // channel's title.
                        if (!BizUtils.hasUserSavedLocation()) {//用户没有定位城市
                            MApplication.getApp().getCurrentConfig().setString("userCityName", data.getData().getList().get(i).getTitle());
                        }
                        break;
                    }
                }

            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // Read before the panel is touched, because whether cached channels exist decides
                // between redrawing and showing the error.
                RD_news_chnl chdata = BizUtils.getChannelFromCache();

                IConfig config = TApplication.getApplication().getPreferenceConfig();
                String new_ec = config.getString("new_ec", "");
                String defaultVal = config.getString("default_ec", "");
                // A failed load with a pending "new_ec" drops it and sets APIClient's ec back to
                // the stored "default_ec".
                if (!new_ec.equals("")) {
                    config.setString("new_ec", "");
                    APIClient.setEc(defaultVal);
                }
                // With a cache the tabs and pages are redrawn from it and the panel stays hidden;
                // without one the panel shows the reload message and canRetry lets a tap fetch
                // again.
                if (chdata != null) {
                    ll_neterror.setVisibility(View.GONE);
                    fcMgr.updateChannel(chdata, fcMgr.getCurrChannel());
                } else {
                    canRetry = true;
                    ll_neterror.setVisibility(View.VISIBLE);
                    iv_loading.clearAnimation();
                    iv_loading.setVisibility(View.INVISIBLE);

                    tv_neterror.setVisibility(View.VISIBLE);
                    tv_neterror.setText(R.string.net_error_reload);
                }
            }
        }.start();
    }

    /* 初始化ViewPage */
    private void initViewPager() {
        // An offscreen limit of 1 keeps one page on each side of the current one alive.
        mAdapter = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // pageListener实现了页卡发生改变时的监听
        mViewPager.setOnPageChangeListener(pageListener);
    }

    @OnClick(R.id.ll_neterror)
    protected void ll_neterrorOnClick(View v) {
        if (canRetry) {
            canRetry = false;
            iv_loading.startAnimation(mRotateAnimation);
            iv_loading.setVisibility(View.VISIBLE);
            tv_neterror.setText(R.string.loading);

            tv_neterror.setVisibility(View.VISIBLE);
            getNewsChnlData();
        }
    }

    /**
     * Opening the user center also posts a "videoPause" request so that a playing video stops.
     */
    @OnClick(R.id.iv_usercenter)
    protected void oniv_usercenterClick(View v) {
        EventBus.getDefault().post(new E_UserCenterClick());

        //视频暂停
        E_videoPase e_videoPase = new E_videoPase();
        e_videoPase.setWhatToDo("videoPause");
        EventBus.getDefault().post(e_videoPase);
    }

    /**
     * 切换城市
     *
     * @param event
     */
    public void onEventMainThread(E_ChangedCity event) {
        // Redraws from the cache, keeps the current channel and then posts E_UpDateNewsList with
        // the same data; with no cache the event changes nothing.
        RD_news_chnl chdata = BizUtils.getChannelFromCache();
        if (chdata != null) {
            ll_neterror.setVisibility(View.GONE);
            fcMgr.updateChannel(chdata, fcMgr.getCurrChannel());
            //切换城市后发出更新新闻列表的Event
            EventBus.getDefault().post(new E_UpDateNewsList(chdata));
        }
    }

    /**
     * 新闻图标点击
     *
     * @param event
     */
    public void onEventMainThread(E_BottomButtonClick event) {
        // Only taps on button_1 are forwarded, as a refresh carrying the current page; for example
        // on page 3 it posts E_BottomButtonRefresh(button_1, 3).
        if (event.getViewId() == R.id.button_1) {
            EventBus.getDefault().post(new E_BottomButtonRefresh(event.getViewId(), mViewPager.getCurrentItem()));
        }
    }

    /**
     * 消息栏图标变化
     *
     * @param event
     */
    public void onEventMainThread(E_ServerNewMsg event) {
        updateMsgIcon(event.isCanShow());
    }


    /**
     * 更新消息栏图标
     *
     * @param isShow
     */
    public void updateMsgIcon(boolean isShow) {
        Drawable leftIcon;
        leftIcon = getResources().getDrawable(R.drawable.news_btn_menu);
        // Bounds are set to the drawable's minimum size before it is placed in iv_usercenter.
        leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
        iv_usercenter.setImageDrawable(leftIcon);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // selectedChannel returns false when the tab had no usable measured position and the
            // strip was scrolled to an estimate; the handler then runs the selection again 500 ms
            // later, carrying the position in msg.what.
            if (!fcMgr.selectedChannel(position)) {
                mFocusChannelHandler.sendEmptyMessageDelayed(position, 500);
            }
        }

    };

    /**
     * Created with the no-argument Handler constructor, so it delivers messages on the looper of
     * the thread that constructs the fragment.
     */
    class FocusChannelHandler extends Handler {
        public FocusChannelHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            fcMgr.selectedChannel(msg.what);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; getChannelIndex returns 0 for an unknown
        // channel, so that case opens the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            ResChannel ch = (ResChannel) data.getSerializableExtra("channel");
            int index = fcMgr.getChannelIndex(ch);
            fcMgr.pageSelected(index);
        }
    }


}
