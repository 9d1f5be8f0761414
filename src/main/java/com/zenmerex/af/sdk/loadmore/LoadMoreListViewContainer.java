/*
 * Turns scrolling to the end of its first child ListView into paging requests. The listener from
 * setDefaultOnScrollListener records whether the end is in view; when scrolling stops there,
 * onReachBottom either starts a load or, with auto loading off, tells the UI handler to wait for a
 * footer click. performLoadMore marks the state as loading and calls the UI handler, then the
 * LoadMoreHandler. The caller answers with loadMoreFinish or loadMoreError, which clear the
 * loading flag. setDefaultOnScrollListener and setLoadMoreView use mListView, so they work only
 * after inflation has set it.
 */
package com.zenmerex.af.sdk.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Wraps its first child, a ListView: on reaching the list's end (or a click on the footer) it asks
 * the LoadMoreHandler for the next page while there is more, and keeps the footer's
 * LoadMoreUIHandler told of the state.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    /**
     * Set from the first child in onFinishInflate, which runs only when the container is inflated
     * from XML.
     */
    private ListView mListView;
    private LoadMoreUIHandler mUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    /**
     * The caller's own listener, forwarded on each event because the default listener takes the
     * ListView's only listener slot.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mAutoLoadMore = true;
    /**
     * Starts false, so no scroll or footer load happens until a loadMoreFinish reports hasMore
     * true.
     */
    private boolean mHasMore = false;
    private boolean mIsLoading = false;
    /**
     * Set by loadMoreError; blocks scroll-driven loads until a footer click retries.
     */
    private boolean mLoadError = false;
    /**
     * Updated on every onScroll and read when scrolling goes idle.
     */
    private boolean mIsEnd = false;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) getChildAt(0);
    }

    public void setListViewOnScrollListener(AbsListView.OnScrollListener listener) {
        // Read on each event, so it may be set before or after setDefaultOnScrollListener.
        mOnScrollListener = listener;
    }

    public void setDefaultOnScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null)
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                // Checked only on idle, so a fling past the end makes one request instead of one
                // per scroll frame.
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd)
                    onReachBottom();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null)
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // True when the last or next-to-last item is visible: first 12 with 8 visible out
                // of 21 gives 20 >= 20; footer views count in totalItemCount.
                mIsEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void onReachBottom() {
        // Skipped while a request is outstanding, after an error, or when the last page said there
        // is no more.
        if (mIsLoading || mLoadError || !mHasMore)
            return;
        if (mAutoLoadMore)
            performLoadMore();
        else if (mUIHandler != null)
            mUIHandler.onWaitToLoadMore(this);
    }

    private void performLoadMore() {
        // Set before the callbacks so another trigger during onLoadMore is ignored.
        mIsLoading = true;
        // Cleared so a footer retry after an error resumes normal scroll paging.
        mLoadError = false;
        if (mUIHandler != null)
            mUIHandler.onLoading(this);
        if (mLoadMoreHandler != null)
            mLoadMoreHandler.onLoadMore(this);
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreView(View view) {
        // Needs mListView, so call this only after inflation.
        mListView.addFooterView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click loads only when idle, and either the last attempt failed (a retry) or
                // more pages remain.
                if (!mIsLoading && (mLoadError || mHasMore))
                    performLoadMore();
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mIsLoading = false;
        mLoadError = false;
        // hasMore false stops both scroll and click loads.
        mHasMore = hasMore;
        if (mUIHandler != null)
            mUIHandler.onLoadFinish(this, emptyResult, hasMore);
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        // mHasMore is left as it was; a footer click can retry.
        mLoadError = true;
        if (mUIHandler != null)
            mUIHandler.onLoadError(this, errorCode, errorMessage);
    }
}
