/*
 * Base fragment for a list that loads pages of items, reloads on pull-down and appends more when
 * the footer is reached, with a full-screen loading and error panel used while the list is empty.
 * onCreateView reflects the adapter constructor from the subclass's type arguments, then wires
 * views and handlers in findViews, then starts the first load in initData. Both refresh and
 * load-more go through loadDetailData to the subclass's execApi. Results come back through
 * doLoadSuccess or doLoadError, which update mListItems, lastID and the has-more flag and then
 * tell the refresh header or the footer to finish. The adapter reads mListItems itself, so that
 * list is changed in place and the adapter is then notified.
 */
package com.zenmerex.dx.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.af.common.adapter.BaseLazyAdapter;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.af.sdk.loadmore.LoadMoreContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreHandler;
import com.zenmerex.af.sdk.loadmore.LoadMoreListViewContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreUIHandler;
import com.zenmerex.af.sdk.loadmore.LocalDisplay;
import com.zenmerex.dx.home.A_SplashActivity;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwhw.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * 有下拉刷新和更多列表的Fragment基类
 *
 * <T>  数据对象类型
 * <D>  Adapter类型
 */
public abstract class BasePullToRefreshListFragment<T, D extends BaseLazyAdapter<T,?>> extends
        BaseChannelFragment implements I_LoadData<T> {
    /**
     * Value that lastID is reset to on each refresh; it stays until a full page sets a real ID.
     */
    public static final String DEFAULT_ID = "";
    /**
     * Public constructor of the adapter class D, found by createConstructor and used by
     * bindAdapter; it is null until createConstructor runs.
     */
    private Constructor<?> constructor;
    /**
     * Single backing list handed to the adapter through setDataSet; its content is replaced on
     * refresh and grown on load-more.
     */
    private LinkedList<T> mListItems = new LinkedList<T>();
    private D mAdapter;
    protected PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mListView;
    /***
     * 获取最后一条数据的ID
     */
    private String lastID = DEFAULT_ID;
    private boolean canDoRefresh = true;
    /**
     * canLoadMore and autoLoadMore are read only while findViews runs, whereas canDoRefresh is
     * also checked on every pull.
     */
    private boolean canLoadMore = true;
    private boolean autoLoadMore = true;
    // 加载异步项的VIEW
    private ImageView iv_loading;
    private LinearLayout ll_neterror;
    private Animation mRotateAnimation;
    boolean canRetry = false;// 是否网络出错

    private TextView tv_neterror;
    /**
     * Set from each page's size in doLoadSuccess and passed to the footer as hasMore.
     */
    private boolean bHasMore = true;

    public LinkedList<T> getListItems() {
        return mListItems;
    }

    public D getAdapter() {
        return mAdapter;
    }

    public void setCanDoRefresh(boolean canDoRefresh) {
        this.canDoRefresh = canDoRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 设置是否有更多 默认为true
     *
     * @param hasMore
     */
    public void setHasMore(boolean hasMore) {
        bHasMore = hasMore;
    }

    /**
     * 设置是否自动滑到底部加载更多
     *
     * @param autoLoadMore
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public String getLastID() {
        return lastID;
    }

    public void setLastID(String lastID) {
        this.lastID = lastID;
    }

    /**
     * 创建适配器构造方法
     */
    private void createConstructor() {
        // The cast works only when the runtime class directly extends this class with concrete
        // type arguments; a further subclass level or a raw subclass throws ClassCastException
        // here, outside the try.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] types = parameterizedType.getActualTypeArguments();
        try {
            // types[1] is D. getConstructors returns only public constructors, in no set order, so
            // the adapter needs a single public constructor that accepts the (ListView, int)
            // arguments bindAdapter passes.
            Constructor<?>[] constructors = ((Class<?>) types[1]).getConstructors();
            if (constructors.length > 0) {
                constructor = constructors[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定Adapter
     *
     * @param listView
     * @return
     */
    public D bindAdapter(ListView listView) {
        try {
            // On any failure, including a null constructor, the exception is printed and null is
            // returned, and initListView then fails at mAdapter.setDataSet.
            return (D) constructor.newInstance(listView, getAdapterItemResID());
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Adapter 中 item的resid
     */
    protected abstract int getAdapterItemResID();

    protected ListView getListView() {
        return mListView;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    public LoadMoreListViewContainer getLoadMoreListViewContainer() {
        return loadMoreListViewContainer;
    }

    protected boolean hasMore() {
        return bHasMore;
    }

    protected void bindPauseOnScrollListener() {
        if ((canLoadMore && loadMoreListViewContainer != null)) {
            // PauseOnScrollListener(loader, true, true) pauses image loading while the list
            // scrolls and while it flings; with load-more on, the listener goes through the
            // container instead of straight onto the list view.
            loadMoreListViewContainer
                    .setListViewOnScrollListener(new PauseOnScrollListener(TApplication.getApplication()
                            .getImageLoader(), true, true));
        } else {
            mListView.setOnScrollListener(new PauseOnScrollListener(TApplication.getApplication().getImageLoader(), true,
                    true));
        }
    }

    protected void initListView() {
        // 加入椒图片的间距
        View headerMarginView = new View(getActivity());
        // This 20 dp spacer is the first header, so positions passed to listViewOnItemClick
        // include it: with no subclass headers, the first item is position 1.
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay
                .dp2px(20)));
        mListView.addHeaderView(headerMarginView);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Headers are added before setAdapter, which ListView requires on older platform versions.
        addHeaderView(inflater, mListView);
        mAdapter = bindAdapter(mListView);
        // The adapter gets mListItems itself, so later changes to that list show up after
        // notifyDataSetChanged.
        mAdapter.setDataSet(mListItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewOnItemClick(parent, view, position, id);
            }
        });
        bindPauseOnScrollListener();
    }

    /**
     * 获取子类自定义Header View
     *
     * @param inflater
     * @param listView
     */
    protected void addHeaderView(LayoutInflater inflater, AbsListView listView) {

    }

    protected void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(getFragmentLayoutID(), null);
        Bundle bundle = getArguments();
        // createConstructor must run before findViews, because findViews calls initListView, which
        // builds the adapter from constructor.
        createConstructor();
        findViews(view, bundle);
        initData(view, bundle);
        return view;
    }

    /**** 接口实现 *****/
    @Override
    public void doLoadError(boolean isPullDown) {
        // Only a pull-down opened the refresh header, so only then is it closed here.
        if (isPullDown && getPtrFrameLayout() != null) {
            getPtrFrameLayout().refreshComplete();
        }
        // The footer error shows one second later, with error code 0 and the net-failure text;
        // DefaultListLoadMoreFooterView displays that text because it is non-empty.
        getLoadMoreListViewContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadMoreListViewContainer().loadMoreError(0,
                        getString(R.string.net_fail_touch_more));
            }
        }, 1000);
        // offTryAgain shows the list and hides the full-screen panel, so this failure is reported
        // in the footer only.
        offTryAgain();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void doLoadSuccess(boolean isPullDown, IR_Data rdata) {
        List<IRes_Item> list = rdata.getData().getList();
        int size = list.size();
        // A full page means more may follow. With pageSize 20, a page of 20 sets hasMore and sets
        // lastID to the 20th item's ID for the next "farther" request; a page of 12, or an empty
        // page, clears hasMore and leaves lastID as it was. With the default pageSize of 1, any
        // non-empty page counts as full.
        if (size >= getPageSize()) {
            setHasMore(true);
            setLastID(list.get(size - 1).getId());
        } else {
            setHasMore(false);
        }
        // The IRes_Item list is added as List<T> without a runtime check, so T must be a type
        // those items really have.
        appendDataToList(isPullDown, (List<T>) list);
        setDataSetAndNotifyDataSetChanged();
        // A pull-down result with refresh disabled or no refresh frame (the initData fallback)
        // still ends through loadMoreComplete, so the footer state gets updated.
        if (isPullDown && canDoRefresh && getPtrFrameLayout() != null) {
            getPtrFrameLayout().refreshComplete();
        } else {
            loadMoreComplete();
        }
        offTryAgain();
    }

    /**
     * 控制界面：网络出错
     */
    protected void tryAgain() {
        // The panel replaces the list only when nothing is shown; with items present the list
        // stays and this does nothing.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            mListView.setVisibility(View.GONE);
            ll_neterror.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.INVISIBLE);
            tv_neterror.setVisibility(View.VISIBLE);
            tv_neterror.setText(R.string.net_error_reload);
            // canRetry true here means the error panel is waiting for a tap; the click handler
            // only reloads while it is true.
            canRetry = true;
        }
    }

    /**
     * 正在加载
     */
    protected void showLoadingUI() {
        // Same empty-list guard as tryAgain; here the panel shows the spinning image and the
        // loading text.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            mListView.setVisibility(View.GONE);
            ll_neterror.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(mRotateAnimation);
            iv_loading.setVisibility(View.VISIBLE);
            tv_neterror.setVisibility(View.VISIBLE);
            tv_neterror.setText(R.string.loading);
        }
    }

    /**
     * 关闭网络出错界面，显示列表
     */
    protected void offTryAgain() {
        // Also resets the panel text to the reload message and sets canRetry, so a later tap on
        // the panel starts a refresh.
        canRetry = true;
        mListView.setVisibility(View.VISIBLE);
        ll_neterror.setVisibility(View.GONE);
        iv_loading.setVisibility(View.INVISIBLE);
        iv_loading.clearAnimation();
        tv_neterror.setVisibility(View.VISIBLE);
        tv_neterror.setText(R.string.net_error_reload);
    }

    /**** 业务实现 ****/
    protected void findViews(View view, Bundle bundle) {
        // Every view except the refresh frame is used without a null check, so the layout from
        // getFragmentLayoutID must contain these IDs; the frame may be absent.
        mListView = (ListView) view.findViewById(R.id.lv_pulltorefresh);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        ll_neterror = (LinearLayout) view.findViewById(R.id.ll_neterror);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        tv_neterror = (TextView) view.findViewById(R.id.tv_neterror);
        mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();
        // 点击加载数据
        ll_neterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canRetry is cleared after the refresh starts, so further taps do nothing until
                // tryAgain or offTryAgain sets it again.
                if (canRetry) {
                    // 控件显示
                    iv_loading.setVisibility(View.VISIBLE);
                    iv_loading.startAnimation(mRotateAnimation);
                    tv_neterror.setText(R.string.loading);
                    forceRefreshData();
                    canRetry = false;
                }
            }
        });

        // Must run after the views above are found, since it uses mListView and, through
        // bindPauseOnScrollListener, the container.
        initListView();

        // canLoadMore is read only during findViews, so setCanLoadMore takes effect only if called
        // before onCreateView.
        if (canLoadMore) {
            setLoadMoreUIHandler(loadMoreListViewContainer);

            //设置 加载更多的Handler
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    onListViewLoadMore(loadMoreContainer);
                }
            });
        }

        if (mPtrFrameLayout != null) {
            // The refresh header stays for at least 1000 ms, even when data arrives sooner.
            mPtrFrameLayout.setLoadingMinTime(1000);
            mPtrFrameLayout.setPtrHandler(new PtrHandler() {

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Checked on each pull: a refresh starts only when it is allowed and the list
                    // is already at its top.
                    return canDoRefresh
                            && PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
                }

                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    onPullDownRefreshBegin(frame);
                }
            });
            mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {
                @Override
                public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                    super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    uiPositionChange(frame, isUnderTouch, status, ptrIndicator);
                }

                @Override
                public void onUIRefreshComplete(PtrFrameLayout frame) {
                    // Runs after the header has closed, so the footer is updated once the refresh
                    // animation ends.
                    onPullDownRefreshComplete();
                }
            });
        }
    }

    protected void uiPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    /**
     * 下拉刷新完成
     */
    protected void onPullDownRefreshComplete() {
        // Both this and loadMoreComplete pass whether mListItems is empty, together with the
        // has-more flag, and the footer view picks its final state from those two values.
        loadMoreListViewContainer.loadMoreFinish(getListItems().isEmpty(), hasMore());
    }


    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        loadMoreListViewContainer.loadMoreFinish(getListItems().isEmpty(), hasMore());
    }

    /**
     * 创建ListViewFooterView
     */
    protected View createLoadmoreView() {
        return new DefaultListLoadMoreFooterView(getContext());
    }

    /**
     * 设置 默认的 LoadMoreView 由createLoadmoreView创建
     */
    protected void setLoadmoreView() {
        // The footer starts GONE, and its own state methods make it visible or invisible. The view
        // is cast to LoadMoreUIHandler, so an override of createLoadmoreView must return a view
        // that implements it.
        View v = createLoadmoreView();
        v.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(v);
        loadMoreListViewContainer.setLoadMoreUIHandler((LoadMoreUIHandler) v);
        loadMoreListViewContainer.setDefaultOnScrollListener();
    }

    /**
     * 设置加载更多的UIHandler
     *
     * @param loadMoreListViewContainer
     */
    protected void setLoadMoreUIHandler(final LoadMoreListViewContainer loadMoreListViewContainer) {
        if (canLoadMore) {
            setLoadmoreView();
            // autoLoadMore is read only here, so setAutoLoadMore must be called before findViews
            // runs.
            loadMoreListViewContainer.setAutoLoadMore(autoLoadMore);
        }
    }

    /**
     * 下拉刷新开始
     *
     * @param frame
     */
    public void onPullDownRefreshBegin(PtrFrameLayout frame) {
        forceRefreshData();
    }


    /**
     * 上拉加载
     *
     * @param loadMoreContainer
     */
    public void onListViewLoadMore(LoadMoreContainer loadMoreContainer) {
        loadMoreBegin();
    }

    /**
     * 初始化相关数据
     *
     * @param view
     * @param bundle
     */
    protected void initData(View view, Bundle bundle) {
        if (mPtrFrameLayout != null && canDoRefresh) {
            // After 150 ms the list is scrolled to the top and the header refresh starts, which
            // leads through onRefreshBegin to forceRefreshData; with no frame, or with refresh
            // turned off, loading starts at once instead.
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(0);
                    mPtrFrameLayout.autoRefresh(true);
                }
            }, 150);
        } else {
            forceRefreshData();
        }
    }


    /***
     * 直接追加数据到列表中
     *
     * @param isPullDown 是否下拉刷新
     * @param list       准备追加到列表中的数据
     */
    protected void appendDataToList(boolean isPullDown, List<T> list) {
        // Replaces the list on refresh, appends on load-more.
        if (isPullDown) {
            getListItems().clear();
        }
        getListItems().addAll(list);
    }

    protected void setDataSetAndNotifyDataSetChanged(List<T> list) {
        // Points the adapter at another list; it stops reading mListItems until the no-argument
        // version is called.
        mAdapter.setDataSet(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setDataSetAndNotifyDataSetChanged() {
        mAdapter.setDataSet(getListItems());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据位置
     */
    public void forceRefreshData() {
        loadDetailData(true);
    }

    /***
     * 加载更多数据
     */
    public void loadMoreBegin() {
        loadDetailData(false);
    }

    /**
     * 加载数据
     *
     * @param isPullDown
     */
    protected void loadDetailData(boolean isPullDown) {
        // Example: after a full page ending at ID x, load-more calls execApi(x, false, "farther"),
        // while a refresh calls execApi(DEFAULT_ID, true, "nearer").
        String cmd = "farther";
        if (isPullDown) {
            cmd = "nearer";
            setLastID(DEFAULT_ID);
            // The list is kept until the refresh's data arrives (appendDataToList replaces it), so
            // a failed refresh keeps what is shown.
        }
        execApi(getLastID(), isPullDown, cmd);

    }

    /**
     * 执行接口
     *
     * @param lastId     当前最一条id
     * @param isPullDown 是否是下拉刷新
     * @param cmd        farther-加载更多，nearer-下拉刷新
     */
    protected abstract void execApi(String lastId, boolean isPullDown, String cmd);

    /**
     * 获取Fragment中LayoutResID
     *
     * @return
     */
    protected int getFragmentLayoutID() {
        // An override must keep the view IDs that findViews looks up.
        return R.layout.f_pulltorefreshbase;
    }

    protected void registerEventBus() {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onResume() {
        super.onResume();
        // Resumes the shared image loader, which PauseOnScrollListener pauses during scrolls.
        TApplication.getApplication().getImageLoader().resume();
        ResChannel channel = MApplication.getApp().getUserChannel(0);
        // With no channel at index 0, the splash activity is opened; the flag is set first, so
        // later resumes skip this while MApplication.isUpdate stays true.
        if (channel == null && !MApplication.isUpdate()) {
            MApplication.setIsUpdate(true);
            Intent intent = new Intent();
            intent.setClass(this.getActivity(), A_SplashActivity.class);
            this.getActivity().startActivity(intent);
        }
    }

    /**
     * 每页获取的条数
     */
    private int pageSize = 1;

    /**
     * Compared with each page's size in doLoadSuccess; the default is 1, so set it to the
     * request's page size for the has-more check to match.
     */
    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }


}
