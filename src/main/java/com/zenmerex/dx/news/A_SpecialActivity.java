/*
 * Shows one special topic, loaded by id with Task_newssp in a single request; loading more is
 * turned off in findViews. doLoadSuccess fills a header with the topic image and summary, then
 * regroups the articles in column order. It builds one tag for each column that has articles and
 * records each column's first article position in columnExHashMap. That map goes to the
 * Adp_Special adapter before the base class receives the regrouped list. Tapping a tag scrolls the
 * list to that position plus the header count.
 */
package com.zenmerex.dx.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.dx.core.BasePullToRefreshListActivity;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.domain.news.Column;
import com.zenmerex.dxxwapi.domain.news.RD_news_sp;
import com.zenmerex.dxxwapi.domain.news.R_news_sp;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwapi.domain.news.Special;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagFlowLayoutUtils;
import com.zhy.view.flowlayout.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class A_SpecialActivity extends
        BasePullToRefreshListActivity<ResInformation, Adp_Special> {

    @ViewInject(R.id.iv_title)
    private ImageView iv_title;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tc_container)
    private TagFlowLayout tc_container;
    @ViewInject(R.id.rl_menu)
    private RelativeLayout rl_menu;

    public static void gotoActivity(Context context, String infoid) {
        Intent intent = new Intent();
        intent.setClass(context, A_SpecialActivity.class);
        intent.putExtra("id", infoid);
        context.startActivity(intent);
    }

    /**
     * Maps a column id to its ColumnEx. It is cleared and rebuilt on every successful load.
     */
    private HashMap<Long,ColumnEx> columnExHashMap = new HashMap<Long, ColumnEx>();

    /**
     * Holds one shown column: idx is its order among the shown columns, and count is how many
     * columns are shown, not how many articles. firstID is the news id of the column's first
     * article, and pos is that article's index in the regrouped list.
     */
    public class ColumnEx {
        private long id, firstID;
        private String title;
        private int idx,count;
        private int pos;

        public ColumnEx() {
            this.firstID = 0;
            this.count = 0;
            this.id = 0;
            this.idx = 0;
        }

        /**
         * This constructor leaves idx and pos at 0.
         */
        public ColumnEx(long id, String title, int count, long firstid) {
            this.firstID = firstid;
            this.count = count;
            setId(id);
            setTitle(title);
        }

        public long getFirstID() {
            return firstID;
        }

        public void setFirstID(long firstID) {
            this.firstID = firstID;
        }

        public int getCount(){
            return count;
        }

        public void setCount(int count){
            this.count = count;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    @OnClick(R.id.tv_back)
    private void tv_backOnClick(View view) {
        finish();
    }

    private String infoId;

    @Override
    protected void findViews(Bundle bundle) {
        // This is set before super.findViews, so this list runs as a single request with no
        // load-more.
        setCanLoadMore(false);
        super.findViews(bundle);
        // The adapter gets a reference to this activity.
        getAdapter().setAdpActivity(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        infoId = bundle.getString("id");
        rl_menu.setVisibility(View.GONE);
        super.initData(bundle);
    }

    @Override
    protected int getAdapterItemResID() {
        return R.layout.item_special;
    }

    @Override
    protected void execApi(String lastId, boolean isPullDown,String cmd) {

        // lastId, isPullDown and cmd are not passed to the task; every load fetches the whole
        // special by infoId.
        new Task_newssp(this,infoId){

            @Override
            protected void onSuccess(R_news_sp r_news_sp) throws Exception {
                offTryAgain();
                super.onSuccess(r_news_sp);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                tryAgain();
                super.onException(e);
            }
        }.start();

    }

    @Override
    protected void addHeaderView(LayoutInflater inflater, AbsListView listView) {
        super.addHeaderView(inflater, listView);
        // Unlike the feature screen, there is no null guard here, so each call inflates and adds a
        // new header.
        View head = inflater.inflate(R.layout.inc_specialhead, null);
        // Binding the header fills iv_title and tv_title, and this must come before setViewHeight
        // reads iv_title.
        ViewUtils.inject(this, head);
        // The title image height is set from the screen width with the values 750 and 180.
        com.zenmerex.af.common.util.ViewUtils.setViewHeight(iv_title, ScreenUtils.getScreenWidth(this), 750, 180);
        ((ListView) listView).addHeaderView(head, null, false);
    }

    @Override
    public void doLoadSuccess(boolean isPullDown, IR_Data data) {
        RD_news_sp spData = ((RD_news_sp) data.getData());
        Special specialData = spData.getData();
        TApplication.getApplication().getImageLoader().displayImage(specialData.getImage(), iv_title);
        tv_title.setText(specialData.getSummary());
        // The map is cleared so that columns from a previous load do not linger in it.
        columnExHashMap.clear();
        ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();
        ArrayList<ResInformation> inforList = new ArrayList<ResInformation>();
        ArrayList<Column> columnList = new ArrayList<Column>();
        int i=0;
        // Both lists must be non-null and non-empty. Otherwise the tag bar is hidden and
        // super.doLoadSuccess is never called, so the list is not given new data.
        if(specialData.getColumns()!=null && specialData.getList()!=null && specialData.getColumns().size()>0&&specialData.getList().size()>0){
            // regroup the articles by column order, keeping only columns that have articles
            for (int m = 0; m <specialData.getColumns().size(); m++){
                Column column = specialData.getColumns().get(m);
                // For example, with columns A then B and articles a1(B), a2(A), a3(B), inforList
                // becomes a2, a1, a3 and columnList becomes A, B. Articles whose column is not
                // listed are dropped.
                for (int n=0; n < specialData.getList().size(); n++){
                    if (column.getId()==specialData.getList().get(n).getColid()){
                        inforList.add(specialData.getList().get(n));
                        // Without this check, a column would be added once for every matching
                        // article.
                        if(!columnList.contains(column)) {
                            columnList.add(column);
                        }
                    }
                }
            }
            // The regrouped list replaces the original on the response. The positions computed
            // below index specialData.getList(), and tag taps later use them as list positions.
            spData.getData().setList(inforList);

            for (Column column : columnList) {
                tagInfos.add(new TagInfo(column.getId() + "", column.getTitle()));
                // i is this column's index among the shown columns, and columnList.size() is
                // passed as the count.
                ColumnEx cex = processList(column.getId(),i,columnList.size(),column.getTitle(),specialData.getList());
                columnExHashMap.put(column.getId(), cex);
                i++;
            }
            String[] tagStrs = getTagStrArray(tagInfos).clone();
            if (tagStrs != null && tagStrs.length > 0) {
                TagFlowLayoutUtils utils = new TagFlowLayoutUtils(this, tc_container, tagStrs);
                utils.setWrapperListener(new TagFlowLayoutUtils.OnTagClickListenerWrapper() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The tag id is the column id as a string, so it is parsed back to a long
                        // for the map lookup.
                        ColumnEx columnEx = columnExHashMap.get(Long.parseLong(tagInfos.get(position).getId()));

                        if (columnEx != null) {
                            // ListView positions include header rows, so the header count is
                            // added. For example, pos 3 with one header selects row 4.
                            getListView().setSelection(columnEx.getPos() + getListView().getHeaderViewsCount());
                        }
                        return false;
                    }

                });
                utils.setTrimeToMaxLine(true);
                utils.burn();
            }

            // The map is handed to the adapter before super.doLoadSuccess passes the data on.
            getAdapter().setColumnExHashMap(columnExHashMap);
            super.doLoadSuccess(isPullDown, data);
            tc_container.setVisibility(View.VISIBLE);


        }
        else {
            tc_container.setVisibility(View.GONE);
        }
    }

    /**
     * Each result slot matches the tag at the same index, and a null tag leaves its slot null.
     */
    private String[] getTagStrArray(ArrayList<TagInfo> tagList) {
        int size = tagList.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            TagInfo tagInfo = tagList.get(i);
            if (tagInfo != null) {
                result[i] = tagInfo.getText();
            }
        }
        return result;
    }



    /**
     * Scans the list in order, and the first article in column id gives both firstID and pos. m
     * only marks whether a match has already been seen. For example, in the list [a(col 5), b(col
     * 7), c(col 7)] with id 7, pos is 1 and firstID is b's news id. A column with no articles
     * keeps firstID and pos at 0.
     */
    protected ColumnEx processList(Long id, int idx, int count, String title, ArrayList<ResInformation> list) {
        ColumnEx result = new ColumnEx();
        result.setId(id);
        result.setTitle(title);
        result.setIdx(idx);
        result.setCount(count);
        int m =0;
        for (int i = 0; i < list.size(); i++) {
            ResInformation item = list.get(i);
            if (item.getColid() == id) {
                if (m == 0){
                    result.setFirstID(item.getNewsId());
                    result.setPos(i);
                }
                m++;

            }
        }
        return result;
    }
}
