/*
 * Shows a pull-to-refresh news list for the id that gotoActivity puts in the intent under "id".
 * initData reads that id back before the base class set-up runs, and execApi loads pages for it
 * with Task_newslist. Each pull-down also asks Task_newsfocus for focus items under the same id,
 * and shows the first item's image in a header row that starts hidden. Tapping a row stores
 * today's date for that item in the read cache and saves the cache. It then passes the item to
 * BizUtils.doAction and redraws the list.
 */
package com.zenmerex.dx.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.dx.core.BasePullToRefreshListActivity;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dxxwapi.domain.news.R_news_focus;
import com.zenmerex.dxxwapi.domain.news.R_news_list;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class A_FeatureActivity extends BasePullToRefreshListActivity<ResInformation,Adp_NewsList>{
    private View head;
    @ViewInject(R.id.feature_title_iv)
    private ImageView feature_title_iv;
    @ViewInject(R.id.rl_menu)
    private RelativeLayout rl_menu;

    public static void gotoActivity(Context context, String infoid) {
        Intent intent = new Intent();
        intent.setClass(context, A_FeatureActivity.class);
        intent.putExtra("id", infoid);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_backOnClick(View view) {
        finish();
    }

    private String infoId;
    @Override
    protected void initData(Bundle bundle) {
        // The id is read before super.initData, so it is already set for any load that the base
        // class starts from there.
        infoId = bundle.getString("id");
        rl_menu.setVisibility(View.GONE);

        super.initData(bundle);
    }

    @Override
    protected int getAdapterItemResID() {
        return R.layout.item_news;
    }


    @Override
    protected void execApi(String lastId, boolean isPullDown,String cmd) {
        // The retry view is switched by the result: tryAgain on failure and offTryAgain on
        // success, both before the task's own handling.
        new Task_newslist(this,infoId,lastId, cmd, false, isPullDown){

            @Override
            protected void onException(Exception e) throws RuntimeException {
                tryAgain();
                super.onException(e);
            }

            @Override
            protected void onSuccess(R_news_list r_news_list) throws Exception {
                offTryAgain();
                super.onSuccess(r_news_list);
            }
        }.start();


        // Only a pull-down reloads the header image; loading more pages leaves the header as it
        // is.
        if (isPullDown){
            loadFocusImage(infoId);
        }
    }

    @Override
    protected void addHeaderView(LayoutInflater inflater, AbsListView listView) {
        super.addHeaderView(inflater, listView);
        // The null check stops the header from being added twice if this runs again. head stays
        // GONE until loadFocusImage finds at least one focus item.
        if (head == null && getListView() != null) {
            head = inflater.inflate(R.layout.feature_title, null);
            // The field now points at the header's image view, so loadFocusImage draws into the
            // header row and not into the activity layout.
            feature_title_iv=(ImageView)head.findViewById(R.id.feature_title_iv);
            ViewUtils.inject(this,head);
            getListView().addHeaderView(head, null, false);
            head.setVisibility(View.GONE);
        }
    }
    private void loadFocusImage(String cateid){
        new Task_newsfocus(getContext(),cateid){
            @Override
            protected void onSuccess(R_news_focus data) throws Exception {
                super.onSuccess(data);
                // An empty focus list leaves the header hidden, and only the first focus item's
                // first image is used.
                if (data.getData().getFocus().size()>0){
                    ImageLoaderUtil.displayBigImage(data.getData().getFocus().get(0).getImage(0),feature_title_iv);
                    // The image height is set from the screen width with the values 750 and 152.
                    com.zenmerex.af.common.util.ViewUtils.setViewHeight(feature_title_iv, ScreenUtils.getScreenWidth(A_FeatureActivity.this), 750, 152);
                    head.setVisibility(View.VISIBLE);
                }

            }
        }.start();
    }


    @Override
    protected void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in position, so subtracting them gives the adapter index; tapping a
        // header row (the spacer above the list) gives a negative idx and opens nothing.
        int idx = position - getListView().getHeaderViewsCount();
        if (idx < 0) {
            return;
        }
        ResInformation inforData = getAdapter().getItem(idx);

        // The cache stores a day-level date string, and it is written to storage on every tap.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        String  date=sdf.format(new Date());
        BizUtils.getReadCacheHashList().putInformation(inforData.getId(), date);
        BizUtils.getReadCacheHashList().save(getContext());

        if (idx >= 0) {
            BizUtils.doAction(getContext(), inforData);
            // The list is redrawn after the read cache has been updated.
            getAdapter().notifyDataSetChanged();
        }
    }
}
