/*
 * Base activity for a paged list that refreshes by pulling down and loads further pages from a
 * footer. findViews reads the adapter class from the subclass's second type argument, wires the
 * ListView, refresh frame and load-more container, and shows a spinning loading panel; initData
 * starts the first load. Each load goes through loadDetailData, which on a pull-down clears the
 * item list and resets the last id before calling the subclass's execApi. doLoadSuccess and
 * doLoadError then update the paging state, the adapter and the header or footer. The adapter is
 * handed the mListItems instance itself, so clearing or appending to that list changes what it
 * shows at the next notify.
 */
package com.zenmerex.dx.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.adapter.BaseLazyAdapter;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.af.sdk.loadmore.LoadMoreContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreHandler;
import com.zenmerex.af.sdk.loadmore.LoadMoreListViewContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreUIHandler;
import com.zenmerex.af.sdk.loadmore.LocalDisplay;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwhw.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public abstract class BasePullToRefreshListActivity<T, D extends BaseLazyAdapter<T, ?>> extends BaseActivity implements I_LoadData<T> {
	/**
	 * Receives the last item id (empty on a pull-down), the pullDown flag and a direction of
	 * "nearer" or "farther"; doLoadSuccess and doLoadError here are the handlers for its results.
	 */
	protected abstract void execApi(String id, boolean pullDown, String dir);

	public static final String DEFAULT_ID = "";
	protected ListView mListView;
	private ImageView iv_loading;
	private LinearLayout ll_neterror;
	private TextView tv_neterror;
	protected RelativeLayout rl_empty_comment;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * The same list instance is given to the adapter through setDataSet, so it is the adapter's
	 * backing data.
	 */
	private LinkedList<T> mListItems = new LinkedList<T>();
	private D mAdapter;
	private String lastID;
	private Animation mRotateAnimation;
	/**
	 * Set by createConstructor and used by bindAdapter; it stays null if no public constructor was
	 * found.
	 */
	private Constructor<?> constructor;
	private boolean canDoRefresh = true;
	private boolean canLoadMore = true;
	private boolean autoLoadMore = true;
	private boolean canRetry = false;
	private boolean bHasMore = true;
	/**
	 * A page holding at least this many items counts as having more. With the default of 1, any
	 * non-empty page does.
	 */
	private int pageSize = 1;
	public LinkedList<T> getListItems() {
		return mListItems;
	}

	public D getAdapter() {
		return mAdapter;
	}

	public void setCanDoRefresh(boolean can) {
		canDoRefresh = can;
	}

	public void setCanLoadMore(boolean can) {
		canLoadMore = can;
	}
	
	public void setHasMore(boolean more){
		bHasMore = more;
	}
	public boolean getHasMore() {
		return bHasMore;
	}

	public void setAutoLoadMore(boolean can) {
		autoLoadMore = can;
	}

	public String getLastID() {
		return lastID;
	}

	public void setLastID(String id) {
		lastID = id;
	}

	// Looks up the adapter class from the subclass's second type argument
	@SuppressWarnings("unchecked")
	private void createConstructor() {
		// Requires the direct superclass to be this class with concrete type arguments. Otherwise
		// the cast on the next line throws outside the try.
		Type type = getClass().getGenericSuperclass();
		ParameterizedType pt = (ParameterizedType) type;
		Type[] types = pt.getActualTypeArguments();
		Class<D> clazz;
		try {
			clazz = (Class<D>) types[1];
			Constructor<?>[] cons = clazz.getConstructors();
			if (cons.length > 0) {
				// Takes the first public constructor. bindAdapter calls it with (ListView, int),
				// so the adapter class must offer that signature first.
				constructor = cons[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public D bindAdapter(ListView lv) {
		try {
			// On any failure, including a null constructor, the stack trace is printed and null is
			// returned.
			return (D) constructor.newInstance(lv, getAdapterItemResID());
		} catch (InstantiationException e) {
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
		if (canLoadMore && loadMoreListViewContainer != null) {
			// When the load-more container is in use, the listener is set through the container,
			// so its own end-of-list detection keeps receiving scroll events. The two flags pause
			// image loading while scrolling and while flinging.
			loadMoreListViewContainer.setListViewOnScrollListener(new PauseOnScrollListener(TApplication.getApplication().getImageLoader(), true, true));
		} else {
			mListView.setOnScrollListener(new PauseOnScrollListener(TApplication.getApplication().getImageLoader(), true, true));
		}
	}

	protected void initListView() {
		// A 20dp blank header comes first. Positions passed to listViewOnItemClick therefore count
		// this header and any from addHeaderView ahead of the items.
		View headerMarginView = new View(this);
		headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
		mListView.addHeaderView(headerMarginView);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		addHeaderView(layoutInflater, mListView);
		mAdapter = bindAdapter(mListView);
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

	protected void addHeaderView(LayoutInflater layoutInflater, AbsListView listView) {
	}

	protected void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void doLoadError(boolean pullDown) {
		if (pullDown && getPtrFrameLayout() != null) {
			getPtrFrameLayout().refreshComplete();
		}
		// Runs for both pull-down and load-more failures. After one second the footer shows error
		// code 0 with the touch-to-retry message.
		getLoadMoreListViewContainer().postDelayed(new Runnable() {
			@Override
			public void run() {
				getLoadMoreListViewContainer().loadMoreError(0, getString(R.string.net_fail_touch_more));
			}
		}, 1000);
	}

	@Override
	public Context getContext() {
		return this;
	}
	
	protected void appendDataToList(boolean pullDown, List<T> list) {
		getListItems().addAll(list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doLoadSuccess(boolean pullDown, IR_Data data) {
		List<IRes_Item> list = data.getData().getList();
		int size = list.size();
		// Example with pageSize 20: a page of 20 items keeps hasMore true and stores the last
		// item's id for the next "farther" request. A page of 7 sets hasMore false and leaves
		// lastID unchanged.
		if(size >= getPageSize()){
			setHasMore(true);
			setLastID(list.get(size-1).getId());
		}else{
			setHasMore(false);
		}

		// The unchecked cast treats the response items as T, so T must match what the API list
		// actually holds.
		appendDataToList(pullDown, (List<T>) list);
		setDataSetAndNotifyDataSetChanged();
		// With refreshing disabled or no refresh frame, a pull-down result still ends the footer's
		// loading state instead of the header's.
		if (pullDown && canDoRefresh && getPtrFrameLayout() != null) {
			getPtrFrameLayout().refreshComplete();
		} else {
			loadMoreComplete();
		}
		// Hides the loading panel and resets its text to the reload prompt for a later failure.
		mListView.setVisibility(View.VISIBLE);
		ll_neterror.setVisibility(View.GONE);
		iv_loading.setVisibility(View.INVISIBLE);
		iv_loading.clearAnimation();
		tv_neterror.setVisibility(View.VISIBLE);
		tv_neterror.setText(R.string.net_error_reload);
	}

	@Override
	protected void findViews(Bundle savedInstanceState) {
		// Must run before initListView, because bindAdapter needs the constructor.
		createConstructor();
		mListView = (ListView) findViewById(R.id.lv_pulltorefresh);
		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		ll_neterror = (LinearLayout) findViewById(R.id.ll_neterror);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		rl_empty_comment = (RelativeLayout) findViewById(R.id.rl_empty_comment);
		mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();
		// Starting state: the panel covers the list with a spinning icon and loading text until
		// the first success.
		ll_neterror.setVisibility(View.VISIBLE);
		iv_loading.setVisibility(View.VISIBLE);
		iv_loading.startAnimation(mRotateAnimation);
		tv_neterror.setVisibility(View.VISIBLE);
		tv_neterror.setText(R.string.loading);

		initListView();
		// canLoadMore is read once here. Setting it after findViews does not add or remove the
		// load-more wiring.
		if (canLoadMore) {
			setLoadMoreUIHandler(loadMoreListViewContainer);
			loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
				@Override
				public void onLoadMore(LoadMoreContainer loadMoreContainer) {
					onListViewLoadMore(loadMoreContainer);
				}
			});
		}
		if (mPtrFrameLayout != null) {
			// Keeps the refresh header shown for at least one second, even when the load returns
			// sooner.
			mPtrFrameLayout.setLoadingMinTime(1000);
			mPtrFrameLayout.setPtrHandler(new PtrHandler() {
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// Checks whether mListView can scroll up, not the frame's content view, and
					// allows refreshing only when canDoRefresh is set.
					return canDoRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
				}

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					onPullDownRefreshBegin(frame);
				}
			});
			mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {
				@Override
				public void onUIRefreshComplete(PtrFrameLayout frame) {
					onPullDownRefreshComplete();
				}
			});
		}
	}

	protected void onPullDownRefreshComplete() {
		if (canLoadMore) {
			// Runs after the header's completion animation. It tells the footer whether the list
			// is empty and whether more pages exist.
			loadMoreListViewContainer.loadMoreFinish(getListItems().isEmpty(), hasMore());
		}
	}

	public void loadMoreComplete() {
		if (canLoadMore) {
			loadMoreListViewContainer.loadMoreFinish(getListItems().isEmpty(), hasMore());
		}
	}

	protected View createLoadmoreView() {
		return new DefaultListLoadMoreFooterView(getContext());
	}

	/**
	 * The footer starts hidden and also serves as the container's UI handler, so a view returned
	 * by createLoadmoreView must implement LoadMoreUIHandler.
	 */
	protected void setLoadmoreView() {
		View loadMoreView = createLoadmoreView();
		loadMoreView.setVisibility(View.GONE);
		loadMoreListViewContainer.setLoadMoreView(loadMoreView);
		loadMoreListViewContainer.setLoadMoreUIHandler((LoadMoreUIHandler) loadMoreView);
		loadMoreListViewContainer.setDefaultOnScrollListener();
	}

	protected void setLoadMoreUIHandler(LoadMoreListViewContainer loadMoreListViewContainer) {
		if (canLoadMore) {
			setLoadmoreView();
			loadMoreListViewContainer.setAutoLoadMore(autoLoadMore);
		}
	}

	public void onPullDownRefreshBegin(PtrFrameLayout frame) {
		forceRefreshData();
	}

	public void onListViewLoadMore(LoadMoreContainer loadMoreContainer) {
		loadMoreBegin();
	}

	@Override
	protected void initData(Bundle bundle) {
		if (mPtrFrameLayout != null && canDoRefresh) {
			// Scrolls to the top, then after 150ms opens the refresh header. Through the
			// PtrHandler set in findViews, that reaches onPullDownRefreshBegin and
			// forceRefreshData.
			getListView().setSelection(0);
			mPtrFrameLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrFrameLayout.autoRefresh(true);
				}
			}, 150);
		} else {
			forceRefreshData();
		}
	}
	
	protected void setDataSetAndNotifyDataSetChanged(List<T> datas){
		mAdapter.setDataSet(datas);
		mAdapter.notifyDataSetChanged();
	}

	public void setDataSetAndNotifyDataSetChanged() {
		mAdapter.setDataSet(getListItems());
		mAdapter.notifyDataSetChanged();
	}

	public void forceRefreshData() {
		loadDetailData(true);
	}

	public void loadMoreBegin() {
		loadDetailData(false);
	}

	
	protected void loadDetailData(boolean pullDown) {
		// "farther" asks for items after lastID. A pull-down asks for "nearer" ones with the id
		// reset.
		String dir = "farther";
		if (pullDown) {
			dir = "nearer";
			setLastID(DEFAULT_ID);
			// The list is emptied before the request, but the adapter is not notified until
			// setDataSetAndNotifyDataSetChanged runs on success.
			getListItems().clear();
		}
		execApi(getLastID(), pullDown, dir);
	}

	protected void tryAgain() {
		// The error panel replaces the list only when nothing is shown. A list that already has
		// items stays as it is.
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			mListView.setVisibility(View.GONE);
			ll_neterror.setVisibility(View.VISIBLE);
			iv_loading.setVisibility(View.INVISIBLE);
			iv_loading.clearAnimation();
			tv_neterror.setText(R.string.net_error_reload);
			ll_neterror.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// canRetry acts as a one-shot guard: a tap triggers at most one reload until
					// tryAgain arms it again.
					if (canRetry) {
						iv_loading.setVisibility(View.VISIBLE);
						iv_loading.startAnimation(mRotateAnimation);
						tv_neterror.setText(R.string.loading);
						forceRefreshData();
						canRetry = false;
					}
				}
			});
			// Armed after the listener is set, so the first tap on the panel reloads.
			canRetry = true;
		}
	}

	protected void offTryAgain() {
		// Disarms retry, so a tap on the now-hidden panel does nothing, and brings back the list
		// view.
		canRetry = false;
		mListView.setVisibility(View.VISIBLE);
		ll_neterror.setVisibility(View.GONE);
		iv_loading.setVisibility(View.INVISIBLE);
		iv_loading.clearAnimation();
		tv_neterror.setVisibility(View.VISIBLE);
		tv_neterror.setText(R.string.net_error_reload);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the image loader, which the pause-on-scroll listeners may have left paused.
		TApplication.getApplication().getImageLoader().resume();
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
