package com.zenmerex.af.sdk.loadmore;

/**
 * The load-more footer's view of the container's state.
 */
public interface LoadMoreUIHandler {

    /**
     * Called when the footer should show that a load is in progress.
     */
    void onLoading(LoadMoreContainer container);

    /**
     * Tells the footer whether the finished load was empty and whether more remains.
     */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
