/*
 * Callback a LoadMoreContainer uses to ask for its next page.
 */
package com.zenmerex.af.sdk.loadmore;

public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
