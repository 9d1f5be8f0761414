/*
 * Lists favorites held in FavCacheHashList and opens each one by its model code. Items can be
 * multi-selected and deleted in an edit mode. The static is_fav_check holds the edit mode, and the
 * adapter reads it to show checkboxes. Selected items are kept as string info IDs in
 * chooseInforIdList. The activity acts as the adapter's IKeyMgr, so hasKey reflects that list.
 * delete removes the IDs from the cache, saves, re-reads and rebuilds the adapter. onResume
 * re-reads the cache but rebuilds only when the count changed.
 */
package com.zenmerex.dx.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.dx.common.A_ShowImageActivity;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.common.IKeyMgr;
import com.zenmerex.dx.core.A_HtmlBrowserActivity;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.video.A_VideoCommentListActivity;
import com.zenmerex.dx.widget.AbstractButtonListener;
import com.zenmerex.dx.widget.TopView;
import com.zenmerex.dxxwapi.domain.user.Favorited;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class A_FavoriteActivity extends BaseActivity implements IKeyMgr{
    private TopView mTopView;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.btn_delete)
    private Button btn_delete;
    @ViewInject(R.id.iv_selectall)
    private ImageView iv_selectall;
    @ViewInject(R.id.ll_nodata)
    private LinearLayout ll_nodata;
    @ViewInject(R.id.line)
    private View line;

    private ArrayList<Favorited> list_infor;
    /**
     * Holds IDs in string form because both hasKey and the delete loop compare and remove strings.
     */
    public List<String> chooseInforIdList = new ArrayList<String>();
    private FavoriteAdapter favoriteAdapter;
    private FavCacheHashList mCacheHashList;
    /**
     * Favorite count from the last adapter build; onResume compares against it to decide whether
     * to rebuild.
     */
    private int cacheSize;

    /**
     * Static, so it outlives this instance; onDestroy resets it to false so a new screen opens
     * outside edit mode.
     */
    public static boolean is_fav_check = false;
    /**
     * True means the next select-all tap selects every row; false means it clears the selection.
     */
    private boolean is_selectall = true;//默认全选

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Paired with unRegisterEventBus in onDestroy.
        registerEventBus();
        mTopView = new TopView(this);
        mTopView.setTitle(getString(R.string.favorite_title));
        mTopView.setBackButtonEnabled(true);
        mTopView.setRightButtonEnabled(true);
        mTopView.setOnTopViewButtonListener(new AbstractButtonListener() {

            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                finish();
            }

            @Override
            public void onRightClicked() {
                // Entering edit mode shows the select bar and delete button. Leaving it also
                // clears the selection and resets the select-all icon, the flag and the delete
                // color. The divider stays visible in both branches.
                if (!is_fav_check) {//编辑
                    mTopView.setRightButtonText(R.string.finish);
                    ll_top.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    is_fav_check = true;
                } else {//完成
                    mTopView.setRightButtonText(getString(R.string.edit));
                    ll_top.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    is_fav_check = false;
                    chooseInforIdList.clear();
                    iv_selectall.setImageResource(R.drawable.ic_cb);
                    is_selectall = true;
                    btn_delete.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                // Redraws rows so checkboxes appear or disappear according to is_fav_check.
                favoriteAdapter.notifyDataSetChanged();
            }
        });

        iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every adapter item. For example, three favorites with IDs 5, 8 and 9 give
                // the selection ["5","8","9"] and a red delete button.
                if (is_selectall){
                    btn_delete.setBackgroundColor(getResources().getColor(R.color.main_red));
                    chooseInforIdList.clear();
                    for (int i=0;i<listView.getAdapter().getCount();i++){
                        Favorited favorited = (Favorited) listView.getAdapter().getItem(i);
                        chooseInforIdList.add(String.valueOf(favorited.getInfoid()));
                    }
                    iv_selectall.setImageResource(R.drawable.ic_cb_on);
                    is_selectall = false;
                }else{
                    btn_delete.setBackgroundColor(getResources().getColor(R.color.gray));
                    chooseInforIdList.clear();
                    iv_selectall.setImageResource(R.drawable.ic_cb);
                    is_selectall = true;
                }
                favoriteAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mCacheHashList = FavCacheHashList.read(this);
        list_infor = mCacheHashList.getAll();
        // Snapshot for onResume; without it, the first resume would always rebuild.
        cacheSize = list_infor.size();
        favoriteAdapter = new FavoriteAdapter(this, list_infor);
        if (list_infor.size()>0){
            mTopView.setRightButtonEnabled(true);
            mTopView.setRightButtonText(getString(R.string.edit));
            ll_nodata.setVisibility(View.GONE);
        }else{
            mTopView.setRightButtonEnabled(false);
            ll_nodata.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(favoriteAdapter);
        // Set after the adapter is attached; getView tolerates a null key manager by drawing every
        // checkbox unchecked.
        favoriteAdapter.setKeyMgr(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Favorited favorited = (Favorited) favoriteAdapter.getItem(position);
                // In edit mode a tap toggles that row's ID. The select-all icon turns on only when
                // the selected count equals the row count: 3 of 3 is on, 2 of 3 is off.
                // is_selectall is not changed here, so the select-all button's next action stays
                // whatever it was.
                if (is_fav_check) {
                    if (chooseInforIdList.contains(String.valueOf(favorited.getInfoid()))) {
                        chooseInforIdList.remove(String.valueOf(favorited.getInfoid()));
                    }else{
                        chooseInforIdList.add(String.valueOf(favorited.getInfoid()));
                    }

                    if (chooseInforIdList.size()!=favoriteAdapter.getCount()){
                        iv_selectall.setImageResource(R.drawable.ic_cb);
                    }else{
                        iv_selectall.setImageResource(R.drawable.ic_cb_on);
                    }
                    if (chooseInforIdList.size()==0) {
                        btn_delete.setBackgroundColor(getResources().getColor(R.color.gray));
                    } else {
                        btn_delete.setBackgroundColor(getResources().getColor(R.color.main_red));
                    }

                    favoriteAdapter.notifyDataSetChanged();
                } else {
                    // Model "3" opens the image viewer, "13" and "17" open the video comment list
                    // with that code, and any other model opens the HTML browser.
                    if (favorited.getModel().equals("3")) {
                        A_ShowImageActivity.showNewsImages(A_FavoriteActivity.this, favorited.getInfoid()+"");
                    }else if (favorited.getModel().equals("13")){
                        A_VideoCommentListActivity.gotoActivity(A_FavoriteActivity.this,favorited.getInfoid()+"",13);
                    }else if (favorited.getModel().equals("17")){
                        A_VideoCommentListActivity.gotoActivity(A_FavoriteActivity.this,favorited.getInfoid()+"",17);
                    } else {
                        A_HtmlBrowserActivity.gotoActivity(A_FavoriteActivity.this,favorited.getInfoid()+"", true);
                    }
                }
            }
        });
    }


    @OnClick(R.id.btn_delete)
    public void ontv_btnDeleteClick(View view){
        // An empty selection leaves everything unchanged.
        if (!chooseInforIdList.isEmpty()) {
            delete();
        }
    }
    @Override
    protected void onDestroy() {
        unRegisterEventBus();
        super.onDestroy();
        // Reset after super.onDestroy so the static flag and shared selection do not carry into
        // the next screen.
        is_fav_check = false;
        chooseInforIdList.clear();
    }

    private void delete() {
        // Reads a fresh copy from storage rather than using list_infor, removes each selected ID,
        // then saves.
        mCacheHashList = FavCacheHashList.read(this);

        for (String s :chooseInforIdList) {
            mCacheHashList.remove(s);
        }
        chooseInforIdList.clear();
        iv_selectall.setImageResource(R.drawable.ic_cb);
        is_selectall = true;
        btn_delete.setBackgroundColor(getResources().getColor(R.color.gray));
        mCacheHashList.save(this);
        // Leaves edit mode, but the top button text becomes "edit" only if favorites remain;
        // otherwise the button is disabled.
        ll_top.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
        is_fav_check=false;
        // Re-reads after saving, so the rebuilt list and cacheSize match what was stored.
        mCacheHashList = FavCacheHashList.read(this);
        list_infor = mCacheHashList.getAll();
        cacheSize = list_infor.size();
        favoriteAdapter = new FavoriteAdapter(this, list_infor);
        listView.setAdapter(favoriteAdapter);
        favoriteAdapter.setKeyMgr(this);

        if (list_infor.size()>0){
            mTopView.setRightButtonEnabled(true);
            mTopView.setRightButtonText(getString(R.string.edit));
            ll_nodata.setVisibility(View.GONE);
        }else{
            mTopView.setRightButtonEnabled(false);
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A detail screen opened from here may have changed the favorites. The adapter is rebuilt
        // only when the count differs. With an equal count the current adapter keeps its old list,
        // even though list_infor is replaced.
        mCacheHashList = FavCacheHashList.read(this);
        list_infor = mCacheHashList.getAll();
        if (cacheSize!= list_infor.size()){
            cacheSize = list_infor.size();
            favoriteAdapter = new FavoriteAdapter(this, list_infor);
            listView.setAdapter(favoriteAdapter);
        }
        // Reassigned because a rebuilt adapter starts with no key manager.
        favoriteAdapter.setKeyMgr(this);
        if (list_infor.size()>0){
            mTopView.setRightButtonEnabled(true);
            mTopView.setRightButtonText(getString(R.string.edit));
            ll_nodata.setVisibility(View.GONE);
        }else{
            mTopView.setRightButtonEnabled(false);
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }
    private class FavoriteAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<Favorited> mList;
        private IKeyMgr keyMgr;
        private int itemWidth = 0;

        private FavoriteAdapter(Context mContext, ArrayList<Favorited> mList) {
            this.mContext = mContext;
            this.mList = mList;
            // Screen width minus 21 dp: on a 1080 px screen at density 3, 1080 − 63 = 1017 px for
            // each image.
            itemWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2PxInt(mContext, 21);
        }

        public void setKeyMgr(IKeyMgr keyMgr) {
            this.keyMgr = keyMgr;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The ID is just the position; rows have no stable identity across rebuilds.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHold;
            // Inflates a row only when there is no recycled view to reuse; a recycled row gets its
            // child views back from the tag.
            if (convertView == null) {
                viewHold = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_favorite, null);
                viewHold.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
                viewHold.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                viewHold.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                viewHold.tv_date = (TextView) convertView
                        .findViewById(R.id.tv_date);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHolder) convertView.getTag();
            }

            // Checkbox visibility follows edit mode. Its checked state comes from hasKey on the
            // row's info ID.
            if(is_fav_check){
                viewHold.iv_cb.setVisibility(View.VISIBLE);
            }else{
                viewHold.iv_cb.setVisibility(View.GONE);
            }
            if (keyMgr != null && (keyMgr.hasKey(mList.get(i).getInfoid()))) {
                viewHold.iv_cb.setBackgroundResource(R.drawable.ic_cb_on);
            } else {
                viewHold.iv_cb.setBackgroundResource(R.drawable.ic_cb);
            }

            //设置图片样式
            BizUtils.setViewHeightAndWidth(viewHold.iv_image, itemWidth,
                    ScreenUtils.dp2PxInt(MApplication.getApp(),MApplication.getApp().getResources().getInteger(R.integer.news_single_img_screen_width)),
                    ScreenUtils.dp2PxInt(MApplication.getApp(),MApplication.getApp().getResources().getInteger(R.integer.news_single_img_width)),
                    ScreenUtils.dp2PxInt(MApplication.getApp(),MApplication.getApp().getResources().getInteger(R.integer.news_single_img_height)));
            // Rows without pictures hide the image entirely.
            if (mList.get(i).getPics()==null||mList.get(i).getPics().size()==0){
                viewHold.iv_image.setVisibility(View.GONE);
            }else {
                viewHold.iv_image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(mList.get(i).getImage(0), viewHold.iv_image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // If the first picture fails and there is a second, the second is shown.
                        // That fallback has no listener, so another failure ends there.
                        if (mList.get(i).getPics().size()>1){
                            ImageLoaderUtil.displayImage(mList.get(i).getImage(1), (ImageView) view);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            viewHold.tv_title.setText(mList.get(i).getTitle());
            viewHold.tv_date.setText(mList.get(i).getReltime());

            return convertView;
        }
    }

    private class ViewHolder {
        ImageView iv_cb;
        ImageView iv_image;
        TextView tv_title;
        TextView tv_date;

    }

    /**
     * Compares the key's string form: an ID of 42 matches the stored "42".
     */
    @Override
    public boolean hasKey(Object o) {
        return chooseInforIdList.contains(o.toString());
    }
}
