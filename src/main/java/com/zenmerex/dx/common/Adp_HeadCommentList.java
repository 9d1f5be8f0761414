/*
 * Binds each ResComment to a list row without a type header: avatar and name, a like count merged
 * with the local digg cache, location and time, the text and the first quoted comment. deal tags
 * the like, quote and comment views with the row's comment, and the ViewHolder click methods
 * forward that tag to the ICommentMgr from setCommentMgr. The constructor registers on the default
 * EventBus, and each E_ExpandableTextView event triggers a full refresh 500 ms later. onDestroy
 * unregisters the adapter and drops the manager.
 */
package com.zenmerex.dx.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.af.common.adapter.BaseLazyAdapter;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.user.E_ExpandableTextView;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.widget.CircleImageView;
import com.zenmerex.dx.widget.ExpandableTextView;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwapi.domain.comm.ResQuoteComment;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import de.greenrobot.event.EventBus;

/**
 * 评论列表Adapter
 */
public class Adp_HeadCommentList extends BaseLazyAdapter<ResComment, Adp_HeadCommentList.ViewHolder> {

    /**
     * The default head drawable covers loading, failure and an empty uri, and
     * resetViewBeforeLoading clears a recycled view before it loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_user_head_default).showImageOnLoading(R.drawable.ic_user_head_default)
            .showImageOnFail(R.drawable.ic_user_head_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();

    /**
     * Null until setCommentMgr and again after onDestroy; the click methods do nothing while it is
     * null.
     */
    private ICommentMgr commentMgr = null; // 评读、赞管理接口

    public Adp_HeadCommentList(ListView listview, int layout_id) {
        super(listview, layout_id);
        // The isRegistered check avoids a second register call for the same adapter.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void setCommentMgr(ICommentMgr mgr) {
        this.commentMgr = mgr;
    }

    public void onDestroy() {

        // Undoes the constructor's registration, so the default EventBus stops holding and
        // notifying this adapter.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        this.commentMgr = null;
    }

    @Override
    protected void findViews(ViewHolder viewHold, View view) {
        // Fills the @ViewInject fields and binds the @OnClick methods of the holder against the
        // row view.
        ViewUtils.inject(viewHold, view);
    }

    @Override
    public void deal(ResComment data, ViewHolder viewHold, int position) {
        super.deal(data, viewHold, position);

        // A null or empty icon shows the default head icon, so a recycled row drops the previous
        // avatar.
        ImageLoaderUtil.displayImage(data.getUicon(), viewHold.m_civ_uicon, options);
        viewHold.m_tv_uname.setText(data.getUname());

        // The click methods read these tags to find which comment was clicked.
        viewHold.ll_digg.setTag(data);
        viewHold.m_ll_quote.setTag(data);
        viewHold.rl_comment.setTag(data);

        //判断是否能赞
        if (BizUtils.getDiggCacheHashList().containsKey(data.getId())) {
            // Ids in the digg cache get the highlighted icon.
            ImageLoaderUtil.displayImage("Drawable://" + R.drawable.ic_comment_zan_on, viewHold.m_iv_common_zan);
            // The cached count wins only when it is at least the server's: server 2 with cache 3
            // shows 3, while server 7 with cache 3 keeps 7.
            if (data.getDigg() <= BizUtils.getDiggCacheHashList().getDigg(data.getId()))
                data.setDigg(BizUtils.getDiggCacheHashList().getDigg(data.getId()));

        } else {
            ImageLoaderUtil.displayImage("Drawable://" + R.drawable.ic_comment_zan, viewHold.m_iv_common_zan);
        }
        BizUtils.showRecount(viewHold.m_tv_digg, data.getDigg());
        // Location and release time share one text view, joined by a space.
        viewHold.m_tv_loc_time.setText(data.getLoc() + " " + data.getReltime());
        viewHold.expand_text_view.setText(data.getContent());

        // Only the first quote is shown. The location in brackets is added only when it is not
        // empty, as in Adp_CommentList.
        if (data.getQuoteList().size() == 0) {
            viewHold.m_ll_quote.setVisibility(View.GONE);
        } else {
            viewHold.m_ll_quote.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(data.getQuoteList().get(0).getLoc()))
                viewHold.m_tv_quote_uname.setText(data.getQuoteList().get(0).getUname());
            else
                viewHold.m_tv_quote_uname.setText(data.getQuoteList().get(0).getUname() + " [" + data.getQuoteList().get(0).getLoc() + "]");
            viewHold.expand_quote_text_view.setText(data.getQuoteList().get(0).getContent());
        }
    }


    /**
     * Holds the row's injected views and the click methods that cast the view tag back to
     * ResComment.
     */
    public class ViewHolder {
        @ViewInject(R.id.civ_uicon)
        private CircleImageView m_civ_uicon;

        @ViewInject(R.id.tv_uname)
        private TextView m_tv_uname;

        @ViewInject(R.id.tv_loc_time)
        private TextView m_tv_loc_time;

        @ViewInject(R.id.iv_common_zan)
        private ImageView m_iv_common_zan;

        @ViewInject(R.id.tv_digg)
        private TextView m_tv_digg;

        @ViewInject(R.id.ll_quote)
        private LinearLayout m_ll_quote;

        @ViewInject(R.id.tv_quote_uname)
        private TextView m_tv_quote_uname;

        @ViewInject(R.id.expand_text_view)
        private ExpandableTextView expand_text_view;

        @ViewInject(R.id.expand_quote_text_view)
        private ExpandableTextView expand_quote_text_view;
        @ViewInject(R.id.rl_comment)
        private View rl_comment;

        @ViewInject(R.id.tv_pl_count)
        private TextView tv_pl_count;

        @ViewInject(R.id.ll_digg)
        private LinearLayout ll_digg;

        /**
         * 赞Click
         */
        @OnClick(R.id.ll_digg)
        public void ll_diggOnClick(View v) {
            if (null != v.getTag() && null != commentMgr) {
                ResComment data = (ResComment) v.getTag();
                commentMgr.doDigg(v, data, data.getId());
            }
        }

        /**
         * 引用Click
         */
        @OnClick(R.id.ll_quote)
        public void ll_quoteOnClick(View v) {
            if (null != v.getTag() && null != commentMgr) {

                //增加点击间隔是为了防止点的太快，程序来不及更新从而会出现Bug
                if (BizUtils.isDoubleClick())
                    return;

                ResComment data = (ResComment) v.getTag();
                ResQuoteComment quote = data.getQuoteList().get(0);
                // The reply targets the first quoted comment, whose comid is made a String by
                // concatenation.
                commentMgr.doComment(v, data, "" + quote.getComid(), quote.getContent());
            }
        }

        /**
         * 评论Click
         */
        @OnClick(R.id.rl_comment)
        public void rl_commentOnClick(View v) {
            if (null != v.getTag() && null != commentMgr) {
                ResComment data = (ResComment) v.getTag();
                // The reply targets the row's own comment, by its id and content.
                commentMgr.doComment(v, data, data.getId(), data.getContent());
            }
        }
    }

    /**
     * Only message 1 triggers a refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };


    /**
     * Called on the main thread. Each event queues a separate delayed message, so events are not
     * merged into one refresh.
     */
    public void onEventMainThread(E_ExpandableTextView event) {
        handler.sendEmptyMessageDelayed(1, 500);

    }

}
