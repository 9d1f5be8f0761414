/*
 * Lists news search results in a pull-to-refresh list of item_news rows. initData marks the
 * adapter as showing search rows, publishes this fragment through the static getInstance and
 * starts an automatic refresh. search empties the list, stores the type and keyword and forces a
 * refresh. execApi sends a Task_newsearch request only when a keyword is set and type is 1. A row
 * click records the item as read for today and runs its action.
 */
package com.zenmerex.dx.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.core.BasePullToRefreshListFragment;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.news.R_news_search;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新闻搜索
 */
public class F_SearchNewsFragment extends BasePullToRefreshListFragment<ResInformation, Adp_NewsList> {
    /**
     * Only type 1 leads to a request in execApi; any other value returns at once.
     */
    private int type = 0;
    private String keyword = "";

    private int showSearch = 0;
    private View ll_Search = null;

    @Override
    protected int getAdapterItemResID() {
        return R.layout.item_news;
    }

    /**
     * Set in initData to the last fragment initialised, so other code can call search on it
     * through getInstance.
     */
    private static F_SearchNewsFragment instance;

    public static F_SearchNewsFragment getInstance() {
        return instance;
    }

    /**
     * The old rows are cleared and the adapter notified before the new query, so earlier results
     * vanish while the new ones load.
     */
    public void search(int type, String keyword) {
        getListItems().clear();
        setDataSetAndNotifyDataSetChanged();
        this.keyword = keyword;
        this.type = type;
        forceRefreshData();
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        getAdapter().setIsSearchItem(true);

        instance = this;
        setCanDoRefresh(false);

        getPtrFrameLayout().autoRefresh(true);
    }

    @Override
    protected void execApi(final String lastPid, final boolean isPullDown, String order) {
        // 搜索处理
        LogUtils.e("加载:" + keyword);
        // An empty keyword or a type other than 1 skips the request; for example, the automatic
        // refresh before any search returns here.
        if (StringUtils.isEmpty(keyword) || type != 1) {
            return;
        }
        new Task_newsearch(this, type, keyword, lastPid, order, isPullDown) {
            @Override
            public Task_newsearch start() {
                // For pull-down loads the load-more footer shows the loading string before the
                // request starts.
                if (isPullDown) {
                    getLoadMoreListViewContainer().loadMoreError(0, getString(R.string.loading));
                }
                return super.start();
            }

            @Override
            protected void onSuccess(R_news_search result) throws Exception {
                super.onSuccess(result);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // After the base handling of the failure, tryAgain is called.
                tryAgain();
            }
        }.start();
    }

    @Override
    protected void listViewOnItemClick(AdapterView<?> items, View view, int position, long rowId) {
        // 列表点击
        int idx = position - getListView().getHeaderViewsCount();
        // A header row (the spacer above the results) gives a negative idx and opens nothing.
        if (idx < 0) {
            return;
        }

        final ResInformation item = getAdapter().getItem(idx);

        // The read date is today's date at day precision in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        // The item is marked read by id with today's date.
        BizUtils.getReadCacheHashList().putInformation(item.getId(), date);
        BizUtils.getReadCacheHashList().save(getContext());

        if (idx >= 0) {
            BizUtils.doAction(getContext(), item);

            // Rows are redrawn after the read cache changes.
            getAdapter().notifyDataSetChanged();
        }
    }

}
