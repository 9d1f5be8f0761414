package com.zenmerex.af.sdk.loadmore;

import android.view.View;

/**
 * A list that loads its next page when scrolled to the end (or when its footer is clicked).
 */
public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * One of these two must follow each onLoadMore, or the container stays in its loading state.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
