/*
 * Shows one channel's news as a pull-to-refresh list with a focus-picture banner at its head, and
 * for channels of model "16" an inline video player. Cached banner and list data from
 * CacheObjectUtils and BizUtils are shown first. The list is then refreshed from the network by
 * requestFocusAndList, which is reached through the base class's execApi. The field rd_news_list
 * holds the list last loaded and is checked against the current channel id to decide between
 * reusing the rows and reloading the cache. EventBus events from other screens can trigger a
 * refresh, a banner reload or a video pause or stop. Touch, scroll and pull state are passed to
 * the video view so it can follow its list row.
 */
package com.zenmerex.dx.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.dx.common.banner.PicturePlayAdapter;
import com.zenmerex.dx.common.banner.PointViewPlayer;
import com.zenmerex.dx.common.banner.R_Banner;
import com.zenmerex.dx.common.banner.ViewPlayer;
import com.zenmerex.dx.common.selectcity.E_ChangedCity;
import com.zenmerex.dx.common.selectcity.E_UpDateNewsList;
import com.zenmerex.dx.core.BasePullToRefreshListFragment;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.home.E_BottomButtonRefresh;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.video.A_VideoCommentListActivity;
import com.zenmerex.dx.video.E_videoPase;
import com.zenmerex.dx.video.V_DjVideoView;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.news.RD_news_list;
import com.zenmerex.dxxwapi.domain.news.R_news_focus;
import com.zenmerex.dxxwapi.domain.news.R_news_list;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class F_NewsListFragment extends BasePullToRefreshListFragment<ResInformation, Adp_NewsList> {

    /**
     * fragment展示的栏目
     */
    private ResChannel mChannel = null;
    /**
     * 当mChannel不为空时,标注了当前fragment在栏目的位置
     */
    private int index = 0;
    /**
     * 在onDestroy中移除所有runable 和消息
     */
    private Handler handler = new Handler();

    /**
     * Header view that holds the banner; it is inflated once in addHeaderView and added below the
     * optional search header.
     */
    private View headbanner;
    /**
     * Container that bannerView empties and refills on each call; searchView reads its visibility
     * to pick the row to scroll to.
     */
    private RelativeLayout banner_rl;
    /**
     * Text overlay inflated anew on each bannerView call; the text and image fields below point
     * into the newest copy.
     */
    private View inc_bannertext;
    private RelativeLayout bannertext_rl;
    private TextView tv_descr, page_size, page_tv;
    private ImageView iv_change_city;
    /**
     * Focus items in the same order as the banner pictures, so a banner click at position n opens
     * items.get(n); cacheView, the banner event handler and the focus response each clear and
     * refill it.
     */
    private ArrayList<ResInformation> items = new ArrayList<ResInformation>();
    /**
     * 视频播放
     */
    private V_DjVideoView mVideoView;
    /**
     * 暂停的时间
     */
    private long pauseTime = 0;
    /**
     * True when the fragment was created from an "idx" argument; it decides whether a search
     * header is added and which list offsets and refresh path are used.
     */
    private boolean is_show_search = true;
    /**
     * Set in uiPositionChange; video taps in imageListener only act while it is true.
     */
    private boolean isPullDownStateOne = false;
    /**
     * Last list loaded from cache or network; its channel id is compared with mChannel to tell
     * whether the shown rows belong to this channel, and doLoadError falls back to it.
     */
    private RD_news_list rd_news_list = new RD_news_list();

    /**
     * Stays true until updateFragment first starts a network refresh, so the first visible update
     * always fetches from the network.
     */
    private boolean isFirstInit = true;

    /**
     * Returns the pull state recorded by uiPositionChange: true while the header is at its initial
     * position, or while it is loading and still under touch.
     */
    private boolean canPullDown() {

        return isPullDownStateOne;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records when the fragment left the screen, so onResume can measure how long it was away.
        pauseTime = System.currentTimeMillis();
    }

    /**
     * 从后台重新回到屏幕上的时间
     */
    @Override
    public void onResume() {
        super.onResume();
        // 12 * 100000 is 1,200,000 ms, or 20 minutes. A refresh needs all four conditions: the
        // fragment is visible, onStop ran, it was away at least that long, and BizUtils agrees
        // that the list is due. For example, a stop followed by a resume 25 minutes later on the
        // visible tab refreshes.
        if (getUserVisibleHint() && pauseTime != 0
                && System.currentTimeMillis() - pauseTime >= 12 * 100000
                && BizUtils.isUpdateNewsList(rd_news_list)) {
            // pauseTime is reset on both branches, so a later resume without a new onStop never
            // triggers this refresh.
            pauseTime = 0;
            initUpdate();
        } else {
            pauseTime = 0;
        }
    }

    /**
     * 刷新新闻列表
     */
    private void initUpdate() {
        // Called with the "XW" prefix plus the channel id before the refresh starts; it needs
        // mChannel to be non-null.
        BizUtils.setSendUpdateNewsListMap("XW" + mChannel.getId());
        // When the pull layout exists, autoRefresh runs 150 ms later so the pull animation drives
        // the reload; without it, forceRefreshData reloads directly.
        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPtrFrameLayout().autoRefresh();
                }
            }, 150);
        } else {
            forceRefreshData();
        }

    }

    /**
     * Only acts when a channel is already set. A fragment whose channel is still null ignores the
     * call and keeps its old index.
     */
    public void setDate_upDate(ResChannel channel, int position) {
        if (this.mChannel != null) {
            this.mChannel = channel;
            this.index = position;
            upDateNewsList(true);
        }
    }

    // 初始化的时候是传索引，栏目下的fragment传递的是ResChannel
    @Override
    protected void findViews(View view, Bundle bundle) {
        // Fragments created with "idx" look up their channel in the user's channel list and show
        // the search header. Otherwise the ResChannel is read from the "channel" argument and the
        // header is hidden.
        if (bundle.containsKey("idx")) {
            index = bundle.getInt("idx", -1);
            mChannel = MApplication.getApp().getUserChannel(index);
            is_show_search = true;// 搜索框显示
        } else {
            mChannel = (ResChannel) bundle.getSerializable("channel");
            is_show_search = false;// 搜索框隐藏
        }

        // mChannel must be resolved before this call and the adapter is configured only after it,
        // so the order of these steps matters.
        super.findViews(view, bundle);

        getAdapter().setListModel(mChannel.getModel());

        // Only model "16" channels wire up the inline video view and the scroll listener. For
        // other models mVideoView has not been assigned here, so the stop call below only runs if
        // a player already exists.
        if (mChannel.getModel().equals("16")) {
            //视频列表
            mVideoView = (V_DjVideoView) view.findViewById(R.id.listVideoView);// 视频控件
            mVideoView.initView(getContext(), this.getActivity(), view);

            getAdapter().setImageListener(imageListener, getActivity());
            getAdapter().setIs_show_search(is_show_search);
            //滑动监听
            getLoadMoreListViewContainer()
                    .setListViewOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view,
                                                         int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view,
                                             int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                            // On each scroll the video view gets the visible row range while it is
                            // shown, so it can follow or drop the row it plays in.
                            if (mVideoView != null
                                    && mVideoView.getVisibility() == View.VISIBLE) {
                                mVideoView.setVideoMoveCount(firstVisibleItem,
                                        visibleItemCount, totalItemCount);
                                mVideoView.videoMove(firstVisibleItem, visibleItemCount,
                                        totalItemCount, getListView(), getAdapter());
                            }
                        }
                    });
        } else {
            if (mVideoView != null) {
                mVideoView.onVideoFinish();

            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pauseTime = 0;
    }

    /**
     * Handles video commands posted on EventBus: "videoPause" pauses and "onVideoFinish" stops the
     * player; any other value is ignored.
     */
    public void onEventMainThread(E_videoPase events) {
        if (events.getWhatToDo().equals("videoPause")) {

            if (mVideoView != null) {
                mVideoView.videoPause();
            }

        } else if (events.getWhatToDo().equals("onVideoFinish")) {// onVideoFinish
            if (mVideoView != null) {
                mVideoView.onVideoFinish();
            }

        }
    }

    /**
     * 在用户可见与不可见,系统自动触发回调函数
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "isVisibleToUser = " + isVisibleToUser
                + "    |   isFirstInit = " + isFirstInit + "    |   "
                + (mChannel == null ? "" : mChannel.getTitle()));

        // Each time this tab becomes visible it runs an update, which may only redraw from cache
        // or may start a network refresh; see updateFragment.
        if (mChannel != null && isVisibleToUser) {
            upDateNewsList(true);
        }

        // A tab that becomes hidden stops its video, so two tabs never play at once.
        if (!isVisibleToUser && mVideoView != null) {
            mVideoView.onVideoFinish();
        }

    }

    @Override
    protected void initData(View view, Bundle bundle) {
        // Registers for the onEventMainThread handlers in this class; onDestroy unregisters.
        registerEventBus();

        if (mChannel != null) {
            // Search-header fragments go through the throttled update path. Others call the base
            // initData and then draw the cached banner and list at once.
            if (is_show_search) {
                upDateNewsList(isFirstInit);
            } else {
                super.initData(view, bundle);

                ArrayList<R_Banner> adslistTmp = (ArrayList<R_Banner>) CacheObjectUtils
                        .readCacheObject(MApplication.getApp(),
                                "focus_" + mChannel.getId());

                // Replaces rd_news_list with the cached copy for this channel, so later channel-id
                // checks and doLoadError see the cached data.
                rd_news_list = BizUtils.getNewsListToCache(""
                        + mChannel.getId());
                ArrayList<ResInformation> list = rd_news_list.getList();
                cacheView(adslistTmp, list);
            }
        }
    }

    /**
     * Draws cached data. A non-empty banner list rebuilds items and the banner, and a non-null
     * news list is wrapped in an R_news_list and handed to doLoadSuccess as a refresh. When both
     * are null the loading UI is shown.
     */
    private void cacheView(ArrayList<R_Banner> adslistTmp, ArrayList<ResInformation> list) {


        // The list is freshly created, so the null check below always passes; only adslistTmp
        // decides whether the banner is redrawn.
        ArrayList<I_BannerImage> adslist = new ArrayList<I_BannerImage>();
        if (adslistTmp != null && adslistTmp.size() > 0 && adslist != null) {
            adslist.clear();
            // items is rebuilt from each cached banner's tag in the same order as the pictures,
            // keeping banner positions and item positions aligned.
            items.clear();
            for (int i = 0; i < adslistTmp.size(); i++) {
                items.add(adslistTmp.get(i).getTag());
            }
            adslist.addAll(adslistTmp);

            bannerView(adslist);
        }

        if (list != null) {
            R_news_list r_news_list = new R_news_list();

            RD_news_list rd_news_list = new RD_news_list();
            rd_news_list.setList(list);

            r_news_list.setData(rd_news_list);

            // true marks this as a refresh result, so the rows replace what is shown instead of
            // being appended.
            doLoadSuccess(true, r_news_list);
        }

        if (adslistTmp == null && list == null) {
            showLoadingUI();
        }

        // Pull-to-refresh ignores horizontal drags, which leaves them to the banner; the banner's
        // touch listener toggles this again.
        getPtrFrameLayout().disableWhenHorizontalMove(true);
        // Ends the load-more state and passes whether the list is empty, so an empty cache reports
        // nothing more to load.
        getLoadMoreListViewContainer().loadMoreFinish(getListItems().isEmpty(), true);


    }

    @Override
    protected void addHeaderView(LayoutInflater inflater, AbsListView listview) {

        // The search header is added before the banner header, which shifts every list position by
        // one in search fragments; searchView and imageListener account for this.
        if (is_show_search) {
            View header = inflater.inflate(R.layout.inc_newssearch, null);

            // The header is added as not selectable, so its row does not react like a list item;
            // taps reach it through its own click listener.
            getListView().addHeaderView(header, null, false);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoActivity(A_SearchNewsActivity.class);
                }
            });
        }

        // The banner header is added in every fragment; its RelativeLayout is kept in banner_rl
        // for bannerView.
        headbanner = inflater.inflate(R.layout.item_piontview, null);

        ViewUtils.inject(this, headbanner);

        ((ListView) listview).addHeaderView(headbanner, null, false);

        banner_rl = (RelativeLayout) headbanner.findViewById(R.id.banner_rl);

    }

    /**
     * 先显示缓存中的信息,再从网络加载最新的信息
     *
     * @param canPulldown 是否刷新
     */
    private void upDateNewsList(final boolean canPulldown) {
        // Emits one item from an io thread and delivers it on the main thread, so updateFragment
        // runs on the main thread after the current call returns. The source never completes, and
        // onError does nothing.
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(final Subscriber<? super String> subscriber) {
                        subscriber.onNext("update");
                    }
                })
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String string) {
                        updateFragment(canPulldown);
                    }
                });
    }

    /**
     * First syncs the screen with the cache, then decides whether to start a network refresh
     * through autoRefresh.
     */
    private void updateFragment(boolean canPulldown) {
        ArrayList<R_Banner> adslistTmp = (ArrayList<R_Banner>) CacheObjectUtils
                .readCacheObject(MApplication.getApp(),
                        "focus_" + mChannel.getId());

        // Reads the cached list only to detect a missing cache. A null result forces a network
        // refresh below, even when other conditions would not.
        ArrayList<ResInformation> resInformationArrayList = BizUtils.getNewsListToCache(""
                + mChannel.getId()).getList();


        // If rows are shown and rd_news_list belongs to this channel, only the banner is redrawn
        // from cache and the rows are kept. Otherwise the list cache is reloaded into rd_news_list
        // and drawn.
        if (!this.getAdapter().isEmpty()
                && rd_news_list.getChannelId().equals("" + mChannel.getId())) {

            if (adslistTmp != null && adslistTmp.size() > 0) {

                cacheView(adslistTmp, null);

                // After redrawing the banner, the list scrolls past the headers only when it is at
                // the top, which leaves a scrolled list in place.
                if (getListView().getFirstVisiblePosition() == 0) {
                    searchView();
                }
            }
        } else {
            Log.d("新闻", rd_news_list.getChannelId() + "  加载缓存"
                    + this.getAdapter().getCount());
            rd_news_list = BizUtils.getNewsListToCache(""
                    + mChannel.getId());
            ArrayList<ResInformation> list = rd_news_list.getList();
            cacheView(adslistTmp, list);
        }

        // 当前界面可以刷新&&canPulldown为true（定时刷新）&&满足条件其中之一就可以刷新
        if (getUserVisibleHint()
                && canPulldown
                && (isFirstInit || getAdapter().isEmpty()
                || BizUtils.isUpdateNewsList(rd_news_list)
                || !rd_news_list.getChannelId().equals("" + mChannel.getId()) || resInformationArrayList == null)) {

            // A network refresh starts only when the tab is visible and canPulldown is true, and
            // at least one holds: first run, empty adapter, BizUtils says an update is due, the
            // list is from another channel, or there is no cached list.
            Log.d("新闻", rd_news_list.getChannelId() + "  网络刷新");
            // Cleared before autoRefresh, so later updates rely on the other conditions.
            isFirstInit = false;
            getPtrFrameLayout().autoRefresh();
        }
    }

    /**
     * RxJava 调用多个网络请求
     *
     * @param isPullDown true ,刷新
     * @param cmd        请求命令
     */
    private void requestFocusAndList(final boolean isPullDown,
                                                    final String cmd) {
        // The channel id and location flag are copied into finals for the background calls, so
        // both requests use the same channel.
        final String cateid = "" + mChannel.getId();
        final boolean isLoc = mChannel.isLoc();

        // The focus pictures are fetched only on pull-down; load-more requests only fetch the next
        // page of the list.
        if (isPullDown) {
            searchView();
            Observable
                    .create((new Observable.OnSubscribe<R_news_focus>() {
                        @Override
                        public void call(Subscriber<? super R_news_focus> subscriber) {
                            try {
                                LogUtils.e("加载:" + mChannel.getTitle() + " | " + mChannel.getId());

                                // Runs on an io thread and passes the result or any Exception or
                                // Error to the subscriber. The chain drops calls that come too
                                // fast and times out after 15 seconds.
                                R_news_focus result = APIClient.news_focus(cateid);
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            } catch (Error e) {
                                subscriber.onError(e);
                            }
                        }
                    }))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)//不能太频繁
                    //超时控制
                    .timeout(15000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<R_news_focus>(getContext()) {

                        @Override
                        public void onCompleted() {

                        }

                        // Focus failures only go to the base subscriber's handling; anything it
                        // throws is swallowed, and the list request below goes on regardless.
                        @Override
                        public void onError(Throwable e) {
                            try {
                                super.onError(e);
                            } catch (Exception ee) {
                            } catch (Error el) {
                            }
                        }

                        @Override
                        public void onNext(R_news_focus r_news_focus) {
                            super.onNext(r_news_focus);
                            ArrayList<I_BannerImage> adslist =
                                    new ArrayList<I_BannerImage>();

                            adslist.clear();

                            // items and the banner list are rebuilt from the response in the same
                            // order, so a banner tap at position n opens items.get(n).
                            items.clear();
                            for (ResInformation item : r_news_focus
                                    .getData().getFocus()) {

                                adslist.add(new R_Banner(item.getTitle(), item
                                        .getImage(), "", item));
                                items.add(item);
                            }

                            Log.d("焦点图", "Succeed");
                            // The new banner is cached under "focus_" plus the channel id, the key
                            // that cacheView, updateFragment and the banner event handler read.
                            CacheObjectUtils.saveCacheObject(
                                    MApplication.getApp(), adslist, "focus_"
                                            + cateid);
                            bannerView(adslist);

                            searchView();

                        }
                    });
        }

        // The list request runs on every call, pull-down or load-more, apart from the focus
        // request; both results arrive separately on the main thread.
        Observable
                .create((new Observable.OnSubscribe<R_news_list>() {
                    @Override
                    public void call(Subscriber<? super R_news_list> subscriber) {
                        try {
                            // On pull-down, setLastID("") is called first and getNewsLastID also
                            // returns "", so the request starts from the first page.
                            if (isPullDown) {
                                setLastID("");
                            }
                            R_news_list result = APIClient.news_list(cateid,
                                    getNewsLastID(isPullDown), cmd, isLoc);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        } catch (Error e) {
                            subscriber.onError(e);
                        }
                    }
                }))
                .subscribeOn(Schedulers.io())
                .timeout(15000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<R_news_list>(getContext()) {
                    @Override
                    public void onCompleted() {
                    }

                    // Network errors and timeouts go to doLoadError, which on pull-down can fall
                    // back to the cached list.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            super.onError(e);
                            doLoadError(isPullDown);
                        } catch (Exception ee) {
                            Log.e("onError()", ee.getMessage());
                        } catch (Error el) {
                            Log.e("onError()", el.getMessage());
                        }
                    }

                    @Override
                    public void onNext(R_news_list r_news_list) {
                        super.onNext(r_news_list);
                        // A response that is not marked succeeded is treated as a load error; a
                        // succeeded one without data still reaches doLoadSuccess.
                        if (r_news_list.isSucceed()) {

                            if (r_news_list.isSucceed()
                                    && r_news_list.getData() != null
                                    && r_news_list.getData().getList() != null) {
                                // Each item's reltime is replaced by BizUtils.dateConversion of
                                // that value and the response's ts, before caching and display.
                                for (int i = 0; i < r_news_list.getData()
                                        .getList().size(); i++) {
                                    r_news_list
                                            .getData()
                                            .getList()
                                            .get(i)
                                            .setReltime(
                                                    BizUtils.dateConversion(
                                                            r_news_list
                                                                    .getData()
                                                                    .getList()
                                                                    .get(i)
                                                                    .getReltime(),
                                                            r_news_list.getTs()));
                                }
                            }

                            // 刷新时保存到缓存
                            if (isPullDown) {

                                // Only refresh results are cached. rd_news_list becomes the saved
                                // copy, and any playing video is stopped because its row may be
                                // gone.
                                rd_news_list = BizUtils.saveNewsListToCache(
                                        r_news_list.getData(), cateid);

                                if (mVideoView != null) {
                                    mVideoView.onVideoFinish();
                                }
                            }

                            doLoadSuccess(isPullDown, r_news_list);

                        } else {
                            doLoadError(isPullDown);
                        }

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, posting E_ChangedCity with the user's city; requestCode is
        // not checked and other results are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                EventBus.getDefault().post(
                        new E_ChangedCity(BizUtils.getUserCity()));
                break;
        }
    }

    /**
     * Returns the id the next page starts from: "" on pull-down or when the list is empty,
     * otherwise the id of the last adapter item. With 20 rows loaded it is the id of the item at
     * index 19.
     */
    public String getNewsLastID(boolean isPullDown) {

        return isPullDown ? "" : getAdapter().getCount() > 0 ? getAdapter()
                .getItem(getAdapter().getCount() - 1).getId() : "";
    }

    /**
     * Handles taps on video pictures in list rows. It acts only when a video view exists and the
     * pull header is at rest, reading the row's data and position from a HashMap tag on the tapped
     * view.
     */
    private View.OnClickListener imageListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mVideoView != null) {
                if (!is_show_search && canPullDown()) {

                    HashMap<String, Object> tag = (HashMap<String, Object>) v
                            .getTag();
                    ResInformation data = (ResInformation) tag.get("data");
                    // The tag must hold "data" as a ResInformation and "position" as an Integer; a
                    // tag without them fails here.
                    int clickItemPosition = (int) tag.get("position");
                    String sourceurl = data.getSourceurl();
                    // Tapping the picture of the video already loaded toggles its controls; any
                    // other source URL loads that video into the row and starts it.
                    if (data.getSourceurl().equals(mVideoView.getVideoUrl())) {
                        mVideoView.toggleMediaController();
                    } else {
                        mVideoView.listInit(sourceurl, getListView(), v,
                                data.getModel() == 17,
                                clickItemPosition + 2, getAdapter());
                        mVideoView.initDjVideoView();
                    }

                } else if (canPullDown()) {
                    // Search fragments have one more header row, from addHeaderView, so the row
                    // offset passed to listInit is 3 here instead of 2.
                    HashMap<String, Object> tag = (HashMap<String, Object>) v
                            .getTag();
                    ResInformation data = (ResInformation) tag.get("data");
                    int clickItemPosition = (int) tag.get("position");
                    String sourceurl = data.getSourceurl();
                    if (data.getSourceurl().equals(mVideoView.getVideoUrl())) {
                        mVideoView.toggleMediaController();

                    } else {
                        mVideoView.listInit(sourceurl, getListView(), v,
                                data.getModel() == 17,
                                clickItemPosition + 3, getAdapter());
                        mVideoView.initDjVideoView();
                    }

                }
            }

        }
    };

    /**
     * Only the fragment at index 0 refreshes, and only when the event's channel data has a
     * non-null list.
     */
    public void onEventMainThread(E_UpDateNewsList event) {

        RD_news_chnl cacheData = event.getNewsChnl();

        if (cacheData != null) {
            if (cacheData.getList() != null && index == 0) {
                initUpdate();
            }

        }
    }

    /**
     * Redraws the banner from the cached focus list when the event is for this fragment's channel;
     * an empty or missing cache leaves the current banner unchanged.
     */
    public void onEventMainThread(E_UpDateUserChnlBanner event) {

        if (event.getChannel().getId() == mChannel.getId()) {
            ArrayList<R_Banner> adslistTmp = (ArrayList<R_Banner>) CacheObjectUtils
                    .readCacheObject(MApplication.getApp(),
                            "focus_" + mChannel.getId());

            ArrayList<I_BannerImage> adslist = new ArrayList<I_BannerImage>();

            // Same rebuild as cacheView: items follows the cached banners' tags in order, so
            // banner positions keep mapping to items.
            if (adslistTmp != null && adslistTmp.size() > 0) {
                adslist.clear();
                items.clear();
                for (int i = 0; i < adslistTmp.size(); i++) {
                    items.add(adslistTmp.get(i).getTag());
                }
                adslist.addAll(adslistTmp);

                bannerView(adslist);
            }
        }
    }

    @Override
    public void doLoadSuccess(boolean isLoadData, IR_Data rdata) {
        super.doLoadSuccess(isLoadData, rdata);
    }

    /**
     * On a failed pull-down with a cached list in rd_news_list, the cached rows are shown as a
     * refresh result instead of an error. With no cache, the base error handling runs and tryAgain
     * is called. Failed load-more requests use the base handling only.
     */
    @Override
    public void doLoadError(boolean isPullDown) {
        if (isPullDown) {
            if (rd_news_list != null && rd_news_list.getList() != null) {
                R_news_list r_news_list = new R_news_list();

                r_news_list.setData(rd_news_list);
                doLoadSuccess(true, r_news_list);
            } else {
                super.doLoadError(isPullDown);
                tryAgain();
            }

        } else {
            super.doLoadError(isPullDown);
        }
    }

    public int getBannerViewHeight(Context context) {
        // Height for a 750:425 width-to-height ratio, in integer math. A 1080-pixel-wide screen
        // gives 1080 * 425 / 750 = 612.
        return ScreenUtils.getScreenWidth(context) * 425 / 750;
    }

    public RelativeLayout getBanner() {
        return banner_rl;
    }

    /**
     * 显示焦点图的方法
     *
     * @param adslist 焦点图列表
     */
    private void bannerView(ArrayList<I_BannerImage> adslist) {

        // Each call replaces the old player and text overlay with a new pair; the removed player
        // stops its automatic advance when it leaves the window.
        if (adslist.size() == 0) {
            // An empty list hides the whole banner area; the player and text overlay are still
            // built below but hidden.
            banner_rl.setVisibility(View.GONE);
        } else {
            banner_rl.setVisibility(View.VISIBLE);
        }
        banner_rl.removeAllViews();

        final PicturePlayAdapter pictureAdapter = new PicturePlayAdapter(
                getContext(), adslist);
        final PointViewPlayer picturePlayer = new PointViewPlayer(
                getActivity());

        /*
         * 设置画廊样式
         */
        picturePlayer.removeAllViews();

        // The fixed 200-pixel height is replaced on the next line, which passes the screen width
        // with the same 750 and 425 values as getBannerViewHeight.
        picturePlayer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 200));
        com.zenmerex.af.common.util.ViewUtils.setViewHeight(picturePlayer,
                ScreenUtils.getScreenWidth(getContext()), 750, 425);
        banner_rl.addView(picturePlayer);

        if (adslist.size() == 0) {
            picturePlayer.setVisibility(View.GONE);
        } else {
            picturePlayer.setVisibility(View.VISIBLE);
        }

        // Only the field is cleared; the old overlay was already removed by removeAllViews above.
        if (inc_bannertext != null) {
            inc_bannertext = null;
        }
        inc_bannertext = LayoutInflater.from(banner_rl.getContext()).inflate(
                R.layout.inc_bannertext, null);
        // Injection runs on the new overlay, and the fields below are then set by hand from that
        // same view.
        ViewUtils.inject(this, inc_bannertext);
        banner_rl.addView(inc_bannertext);
        bannertext_rl = (RelativeLayout) inc_bannertext
                .findViewById(R.id.bannertext_rl);
        tv_descr = (TextView) inc_bannertext.findViewById(R.id.tv_descr);
        page_size = (TextView) inc_bannertext.findViewById(R.id.page_size);
        page_tv = (TextView) inc_bannertext.findViewById(R.id.page_tv);
        iv_change_city = (ImageView) inc_bannertext
                .findViewById(R.id.iv_change_city);

        // The text overlay is given the same 750 and 425 sizing as the player so it covers the
        // picture.
        com.zenmerex.af.common.util.ViewUtils.setViewHeight(bannertext_rl,
                ScreenUtils.getScreenWidth(getContext()), 750, 425);
        if (adslist.size() == 0) {
            bannertext_rl.setVisibility(View.GONE);
        } else {
            bannertext_rl.setVisibility(View.VISIBLE);
        }
        picturePlayer.setViewPlayAdapter(pictureAdapter);
        pictureAdapter.notifyDataSetChanged();

        picturePlayer
                .setPlayWay(ViewPlayer.PlayWay.CIRCLE_LEFT_TO_RIGHT);
        // Pull-to-refresh ignores horizontal drags while a finger is down on the banner and reacts
        // to them again on release or outside touch. Returning false lets the player still handle
        // the touch.
        picturePlayer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        getPtrFrameLayout().disableWhenHorizontalMove(true);

                        break;

                    case MotionEvent.ACTION_OUTSIDE:

                        getPtrFrameLayout().disableWhenHorizontalMove(false);

                        break;
                    case MotionEvent.ACTION_UP:

                        getPtrFrameLayout().disableWhenHorizontalMove(false);

                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // On each selected picture the overlay shows its title and a counter. Position 0 of 5
        // shows "1" and "/5".
        picturePlayer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (adslist.size() > 0) {
                    tv_descr.setText(adslist.get(position).getImageTitle());
                    page_size.setText("/" + adslist.size());
                    page_tv.setText("" + (position + 1));
                    // Location channels show the city icon, and a tap on it saves the user's
                    // channel list to cache. Other channels hide the icon and drop its listener.
                    if (mChannel.isLoc()) {
                        iv_change_city.setVisibility(View.VISIBLE);
                        iv_change_city
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BizUtils.saveChannelToCache(MApplication
                                                .getApp().getUserChannelList());
                                    }
                                });
                    } else {
                        iv_change_city.setVisibility(View.GONE);
                        iv_change_city.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        picturePlayer
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Repeated taps flagged by BizUtils.isDoubleClick are ignored.
                        if (BizUtils.isDoubleClick()) {// 防重复点击
                            return;
                        }

                        // The tapped item is opened and then recorded in the read cache with the
                        // current date in yyyy-MM-dd form, and the cache is saved at once.
                        BizUtils.doAction(getContext(), items.get(position));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(new Date());

                        BizUtils.getReadCacheHashList().putInformation(items.get(position).getId(), date);
                        BizUtils.getReadCacheHashList().save(getContext());
                    }
                });
        // Automatic play starts only after the adapter and listeners are set; pull-to-refresh then
        // reacts to horizontal drags again.
        picturePlayer.startPlay();
        getPtrFrameLayout().disableWhenHorizontalMove(false);

        // The list scrolls past the headers only when it is at the top, so a list the user has
        // scrolled is not moved.
        if (getListView().getFirstVisiblePosition() == 0) {
            searchView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending callback on handler; unRegisterEventBus pairs with the registration
        // in initData.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unRegisterEventBus();
    }

    @Override
    protected int getAdapterItemResID() {
        return R.layout.item_news;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.f_video;
    }

    @Override
    protected void execApi(String lastID, boolean isPullDown, String cmd) {
        // Without a channel no request is made; with a channel the focus and list requests always
        // run.
        if (mChannel == null
                && !MApplication.getApp().isUpdate()) {
            return;
        }

        if (mChannel != null) {
            requestFocusAndList(isPullDown, cmd);
        }

    }

    @Override
    protected void listViewOnItemClick(AdapterView<?> parent, View view,
                                       int position, long id) {

        // Repeated taps flagged by BizUtils.isDoubleClick are ignored before any position math.
        if (BizUtils.isDoubleClick()) {// 防重复点击
            return;
        }

        // 处理当HeaderView存在时position的改变..
        int idx = position - getListView().getHeaderViewsCount();
        // A header row (the spacer above the list) gives a negative idx and opens nothing.
        if (idx < 0) {
            return;
        }
        // idx is the adapter position: with two header rows, a tap at list position 5 opens
        // adapter item 3.
        final ResInformation item = getAdapter().getItem(idx);

        // 点击视频item时保存播放进度并结束当前播放
        if (mVideoView != null && item.getModel() == 13) {
            // For model 13 items, the playback position of that source is saved and the inline
            // player is stopped before the item opens elsewhere.
            mVideoView.savePGTime(item.getSourceurl());

            mVideoView.onVideoFinish();
        }

        // Each opened item is stored in the read cache with today's date in yyyy-MM-dd form and
        // saved at once.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        BizUtils.getReadCacheHashList().putInformation(item.getId(), date);
        BizUtils.getReadCacheHashList().save(getContext());

        if (idx >= 0) {
            // Models 13 and 17 open the video comment screen with the item as "information"; every
            // other model goes to BizUtils.doAction.
            if (item.getModel() == 13 || item.getModel() == 17) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("information", item);
                A_VideoCommentListActivity.gotoActivity(getContext(), bundle);
            } else {
                BizUtils.doAction(getContext(), item);
            }

            // Rows are redrawn after the read record is saved.
            getAdapter().notifyDataSetChanged();

        }
    }

    @Override
    public void onPause() {
        // The video is stopped before the base onPause runs.
        if (mVideoView != null) {
            mVideoView.onVideoFinish();
        }
        super.onPause();
    }

    public void onEventMainThread(E_BottomButtonRefresh event) {

        // Reacts only to taps on button_1 sent for this fragment's index. It refreshes when
        // BizUtils says the list is due, otherwise it only scrolls past the headers.
        if (event.getPosition() == index
                && event.getViewId() == R.id.button_1) {
            if (BizUtils.isUpdateNewsList(rd_news_list)) {
                initUpdate();
            } else {
                LogUtils.e("E_BottomButtonRefresh="
                        + getListView().getHeaderViewsCount());

                searchView();
            }

        }
    }

    @Override
    protected void uiPositionChange(PtrFrameLayout frame,
                                    boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        super.uiPositionChange(frame, isUnderTouch, status, ptrIndicator);
        // Records whether the pull header is at rest, or loading while still touched, for
        // imageListener. The image loader is resumed each time the header returns to its initial
        // state.
        if (status == PtrFrameLayout.PTR_STATUS_INIT) {// 1

            isPullDownStateOne = true;// 是一

            TApplication.getApplication().getImageLoader().resume();
        } else if (status == PtrFrameLayout.PTR_STATUS_LOADING && isUnderTouch) {
            isPullDownStateOne = true;// 是一

        } else {
            isPullDownStateOne = false;// 不是一
        }
        // Each movement of the pull header also moves a visible video view, so it stays over its
        // row.
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.videoMove();
        }
    }

    /**
     * Only search fragments scroll. After 150 ms the list selects row 3 when the banner is hidden
     * and row 2 when it is shown.
     */
    private void searchView() {
        if (is_show_search) {
            getPtrFrameLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(
                            banner_rl.getVisibility() == View.GONE ? 3 : 2);
                }
            }, 150);
        }
    }

}
