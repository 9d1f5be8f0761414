/*
 * Binds each news item of a special-topic list into one of three layouts in a recycled row, chosen
 * by the item's style: normal single image, three images, or one large image. Rows that could
 * belong to another item are reset first: text colours go back to unread, all three layouts and
 * the subtitle are hidden, and only the chosen parts are shown again. Read state comes from the
 * shared read cache in BizUtils, keyed by item id, and a click records the item there before
 * opening it and refreshing the list so it redraws grey. Series info comes from columnExHashMap,
 * keyed by column id, and is shown only on the item whose news id equals that column's first id.
 */
package com.zenmerex.dx.news;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.adapter.BaseLazyAdapter;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.A_SpecialActivity.ColumnEx;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Adp_Special extends BaseLazyAdapter<ResInformation, Adp_Special.ViewHolder> {
    /**
     * Taken from the list view's context and used to read colours and to save the read cache.
     */
    private Context context;
    /**
     * Width available to an item, derived in the constructor and passed to every image sizing
     * call.
     */
    private int itemWidth = 0;
    private int more_image_layoutWidth = 0;
    /**
     * Column id to series info, read on every bind; it is replaced only through
     * setColumnExHashMap.
     */
    private HashMap<Long, ColumnEx> columnExHashMap = new HashMap<>();

    public Adp_Special(ListView listView, int itemViewResourceId) {
        super(listView, itemViewResourceId);
        context = listView.getContext();
        // Screen width minus 21dp of side space; for example, a 1080px screen at density 3 gives
        // 1080 - 63 = 1017px.
        itemWidth = ScreenUtils.getScreenWidth(MApplication.getApp()) - ScreenUtils.dp2PxInt(MApplication.getApp(), 21f);
        more_image_layoutWidth =itemWidth-ScreenUtils.dp2PxInt(MApplication.getApp(), 12f);
    }

    /**
     * Drops the old entries and copies the given ones in, so later changes to the caller's map do
     * not reach this adapter. Rows already on screen keep their old subtitle until they are bound
     * again.
     */
    public void setColumnExHashMap(HashMap<Long, ColumnEx > map ){
        columnExHashMap.clear();
        columnExHashMap.putAll(map);
    }

    @Override
    protected void findViews(ViewHolder viewHold, View convertView) {
        // Fills each @ViewInject field of the holder with the view that has that id inside
        // convertView.
        ViewUtils.inject(viewHold, convertView);
    }

    private Activity activity;

    public void setAdpActivity(Activity activity){
        this.activity=activity;
    }

    @Override
    public void deal(final ResInformation data, ViewHolder viewHold, final int position) {
        super.deal(data, viewHold, position);
        // Colours are reset on every bind because the row may be recycled from a read item and
        // would otherwise stay grey.
        viewHold.m_item_title.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
        viewHold.m_tv_largeimagetitle.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
        viewHold.m_item_abstract.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
        // Any item whose id is in the read cache gets grey title and abstract text in all three
        // layouts.
        if(BizUtils.getReadCacheHashList().containsKey(data.getId())){
            viewHold.m_item_title.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
            viewHold.m_tv_largeimagetitle.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
            viewHold.m_item_abstract.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
        }
        // All three layouts are hidden first so that a recycled row never keeps the layout of a
        // different style; the chosen branch below shows one again.
        viewHold.m_rl_normal.setVisibility(View.GONE);
        viewHold.m_ll_moreimages.setVisibility(View.GONE);
        viewHold.m_ll_largeimages.setVisibility(View.GONE);

        // The subtitle is hidden by default and shown only for the first item of a column.
        viewHold.tv_subtitle.setVisibility(View.GONE);
        viewHold.ll_item_special.setVisibility(View.VISIBLE);

        // With no entry for this column id, columnEx is null and the row gets no subtitle.
        ColumnEx columnEx= columnExHashMap.get(data.getColid());
        if(null!=columnEx){
            if(columnEx.getFirstID()==data.getNewsId()){
                viewHold.tv_subtitle.setVisibility(View.VISIBLE);
                // idx is zero-based, so idx 0, count 5 and title T render as a red "1" followed by
                // a grey "/5    T".
                String format="<font color='red'>"+(columnEx.getIdx()+1)+"</font><font color='#999999'>" +
                        "/"+columnEx.getCount()+"    "+columnEx.getTitle()+"</font>";
                viewHold.tv_subtitle.setText(Html.fromHtml(format));
                // Keeps the subtitle from taking the touch, so taps on it reach the item layout's
                // listener.
                viewHold.tv_subtitle.setFocusable(false);
                viewHold.tv_subtitle.setClickable(false);
            }
        }
        // The listener is set again on every bind, so a recycled row always acts on the data and
        // position of its current item.
        viewHold.ll_item_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from saving or opening the item is caught and dropped, leaving the
                // list unchanged.
                try {
                    // The value stored with the id is today's device date in the form yyyy-MM-dd.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date());
                    BizUtils.getReadCacheHashList().putInformation(data.getId(),date);
                    BizUtils.getReadCacheHashList().save(context);
                    if (position >= 0) {
                        // The row could be any of the three layouts, so the general
                        // BizUtils.doAction is used to open the item.
                        BizUtils.doAction(context,data);//跳转 点击item可能来自 或正常 或多图或大图,所以选最笼统的
                        // Rebinds the visible rows so the clicked item now finds its id in the
                        // read cache and turns grey.
                        notifyDataSetChanged();
                    }
                }catch(Exception e){

                }
            }
        });
        // Any style other than 2 or 3, including 0, 1 or negative values, uses the normal
        // single-image layout.
        if ((data.getStyle() != 2)&(data.getStyle() != 3)) {
            // Sizes the left image from itemWidth and three dp values that are read from integer
            // resources and converted to pixels.
            BizUtils.setViewHeightAndWidth(viewHold.m_left_image,itemWidth,ScreenUtils.dp2PxInt(MApplication.getApp(), MApplication.getApp().getResources().getInteger(R.integer.news_single_img_screen_width)),ScreenUtils.dp2PxInt(MApplication.getApp(), MApplication.getApp().getResources().getInteger(R.integer.news_single_img_width)),ScreenUtils.dp2PxInt(MApplication.getApp(), MApplication.getApp().getResources().getInteger(R.integer.news_single_img_height)));
            // An empty image URL hides the left image instead of loading it.
            if (StringUtils.isEmpty(data.getImage())) {
                viewHold.m_left_image.setVisibility(View.GONE);
            } else {
                viewHold.m_left_image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(data.getImage(), viewHold.m_left_image);
            }
            viewHold.m_item_title.setText(data.getTitle());
            viewHold.m_tv_date.setText(data.getReltime());
            // Models 4 and 5 hide the count view with INVISIBLE, so it keeps its space in the row;
            // other models show it and fill it through showPageView.
            if (4 == data.getModel() || 5 == data.getModel()) {
                viewHold.m_tv_comment.setVisibility(View.INVISIBLE);
            } else {
                viewHold.m_tv_comment.setVisibility(View.VISIBLE);
                BizUtils.showPageView(viewHold.m_tv_comment, data);
            }
            BizUtils.setFlag(viewHold.tv_flag_1, viewHold.iv_flag_1, data.getFlag());

            ImageLoaderUtil.displayImage(data.getImage(), viewHold.m_left_image);
            viewHold.m_rl_normal.setVisibility(View.VISIBLE);
        } else if (data.getStyle() == 2) {//多图
            // Sizes the image strip from itemWidth, three times the single image width and the
            // image height; these resource integers are passed as they are, without the dp
            // conversion used in the normal branch.
            com.zenmerex.af.common.util.ViewUtils.setViewHeight(viewHold.item_image_layout,itemWidth,MApplication.getApp().getResources().getInteger(R.integer.news_more_img_width)*3, MApplication.getApp().getResources().getInteger(R.integer.news_more_img_height));
            viewHold.m_item_abstract.setText(data.getTitle());
            viewHold.tv_date_3.setText(data.getReltime());

            // Each of the three slots is hidden first and shown only when its URL is non-empty, so
            // an item with two URLs leaves the third slot hidden.
            viewHold.m_item_image_0.setVisibility(View.GONE);
            String image_url_0 = data.getImage(0);
            if (StringUtils.areNotEmpty(image_url_0)) {
                viewHold.m_item_image_0.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(image_url_0, viewHold.m_item_image_0);
            }
            viewHold.m_item_image_1.setVisibility(View.GONE);
            String image_url_1 = data.getImage(1);
            if (StringUtils.areNotEmpty(image_url_1)) {
                viewHold.m_item_image_1.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(image_url_1, viewHold.m_item_image_1);
            }
            viewHold.m_item_image_2.setVisibility(View.GONE);
            String image_url_2 = data.getImage(2);
            if (StringUtils.areNotEmpty(image_url_2)) {
                viewHold.m_item_image_2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(image_url_2, viewHold.m_item_image_2);
            }
            BizUtils.setFlag(viewHold.tv_flag_3, viewHold.iv_flag_3, data.getFlag());
            if (4 == data.getModel() || 5 == data.getModel()) {
                viewHold.m_tv_comment_tv.setVisibility(View.INVISIBLE);
            } else {
                viewHold.m_tv_comment_tv.setVisibility(View.VISIBLE);
                BizUtils.showPageView(viewHold.m_tv_comment_tv, data);
            }
            viewHold.m_ll_moreimages.setVisibility(View.VISIBLE);
        } else if (data.getStyle() == 3) {//大图
            // Sizes the large image from itemWidth and the large image width and height resources,
            // also passed without dp conversion.
            com.zenmerex.af.common.util.ViewUtils.setViewHeight(viewHold.m_large_image,itemWidth,MApplication.getApp().getResources().getInteger(R.integer.news_large_img_width),MApplication.getApp().getResources().getInteger(R.integer.news_large_img_height));
            viewHold.m_tv_largeimagetitle.setText(data.getTitle());
            viewHold.tv_date_largeimage.setText(data.getReltime());
            if (4 == data.getModel() || 5 == data.getModel()) {
                viewHold.tv_largeimage_tv.setVisibility(View.INVISIBLE);
            } else {
                viewHold.tv_largeimage_tv.setVisibility(View.VISIBLE);
                BizUtils.showPageView(viewHold.tv_largeimage_tv, data);
            }
            viewHold.m_large_image.setVisibility(View.VISIBLE);
            // The large image is shown even when its URL is empty and is loaded through the
            // separate big-image path.
            ImageLoaderUtil.displayBigImage(data.getImage(), viewHold.m_large_image);
            BizUtils.setFlag(viewHold.tv_flag_big, viewHold.iv_flag_big, data.getFlag());
            viewHold.m_ll_largeimages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the views for all three layouts at once; findViews fills them, and deal switches
     * visibility between them.
     */
    public class ViewHolder {
        @ViewInject(R.id.tv_subtitle)
        private TextView tv_subtitle;
        @ViewInject(R.id.ll_item_special)
        private LinearLayout ll_item_special;
        @ViewInject(R.id.rl_normal)                          /* 普通布局  */
        private RelativeLayout m_rl_normal;
        @ViewInject(R.id.left_image)
        private ImageView m_left_image;
        @ViewInject(R.id.item_title)
        private TextView m_item_title;
        @ViewInject(R.id.tv_date)
        private TextView m_tv_date;
        @ViewInject(R.id.tv_comment)
        private TextView m_tv_comment;
        @ViewInject(R.id.tv_flag_1)
        private TextView tv_flag_1;
        @ViewInject(R.id.iv_flag_1)
        private ImageView iv_flag_1;

        @ViewInject(R.id.ll_moreimages)
        private RelativeLayout m_ll_moreimages;
        @ViewInject(R.id.item_abstract)                 /*多图布局*/
        private TextView m_item_abstract;
        @ViewInject(R.id.tv_date_3)
        private TextView tv_date_3;
        @ViewInject(R.id.tv_flag_3)
        private TextView tv_flag_3;
        @ViewInject(R.id.iv_flag_3)
        private ImageView iv_flag_3;
        @ViewInject(R.id.tv_comment_tv)
        private TextView m_tv_comment_tv;
        @ViewInject(R.id.item_image_0)
        private ImageView m_item_image_0;
        @ViewInject(R.id.item_image_1)
        private ImageView m_item_image_1;
        @ViewInject(R.id.item_image_2)
        private ImageView m_item_image_2;
        @ViewInject(R.id.item_image_layout)
        private View item_image_layout;

        @ViewInject(R.id.ll_largeimages)               /* 大图布局*/
        private RelativeLayout m_ll_largeimages;
        @ViewInject(R.id.large_image)
        private ImageView m_large_image;
        @ViewInject(R.id.tv_largeimagetitle)
        private TextView m_tv_largeimagetitle;
        @ViewInject(R.id.tv_date_largeimage)
        private TextView tv_date_largeimage;
        @ViewInject(R.id.tv_flag_big)
        private TextView tv_flag_big;
        @ViewInject(R.id.iv_flag_big)
        private ImageView iv_flag_big;
        @ViewInject(R.id.tv_largeimage_tv)
        private TextView tv_largeimage_tv;


    }
}
