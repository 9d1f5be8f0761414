/*
 * Binds each ResComment to a list row: an optional type header, avatar and name, a like count
 * merged with the local digg cache, location and time, the text and the first quoted comment. deal
 * tags the like, quote and comment views with the row's ResComment. The ViewHolder click methods
 * read that tag and forward it to the ICommentMgr set through setCommentMgr. The constructor
 * registers the adapter on the default EventBus. Each E_ExpandableTextView event schedules a full
 * refresh 500 ms later, and onDestroy must be called to unregister and drop the manager.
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
public class Adp_CommentList extends BaseLazyAdapter<ResComment, Adp_CommentList.ViewHolder> {

    /**
     * The default head drawable stands in while loading, on failure and for an empty uri.
     * resetViewBeforeLoading clears a recycled view first, and RGB_565 uses 2 bytes per pixel
     * instead of ARGB_8888's 4.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_user_head_default).showImageOnLoading(R.drawable.ic_user_head_default)
            .showImageOnFail(R.drawable.ic_user_head_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();

    /**
     * Null until setCommentMgr and again after onDestroy; every click method checks it, so clicks
     * do nothing while it is null.
     */
    private ICommentMgr commentMgr = null; // 评读、赞管理接口

    public Adp_CommentList(ListView listview, int layout_id) {
        super(listview, layout_id);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        // Pairs with the constructor's registration; without it the default EventBus keeps
        // referencing this adapter and delivering events to it.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        this.commentMgr = null;
    }

    public void setCommentMgr(ICommentMgr mgr) {
        this.commentMgr = mgr;
    }

    @Override
    protected void findViews(ViewHolder viewHold, View view) {
        ViewUtils.inject(viewHold, view);
    }

    @Override
    public void deal(ResComment data, ViewHolder viewHold, int position) {
        super.deal(data, viewHold, position);
        // Hidden first so a recycled row loses its header; only commentType 2 (splendid label) and
        // 1 (new label) show it, and any other value leaves it hidden.
        viewHold.ll_type.setVisibility(View.GONE);
        if (data.getCommentType() == 2) {
            viewHold.tv_typetitle.setText(viewHold.tv_typetitle.getResources().getString(R.string.comment_splendid));
            viewHold.ll_type.setVisibility(View.VISIBLE);
        } else if (data.getCommentType() == 1) {
            viewHold.tv_typetitle.setText(viewHold.tv_typetitle.getResources().getString(R.string.comment_new));
            viewHold.ll_type.setVisibility(View.VISIBLE);
        }

        // A null or empty icon shows the default head icon (showImageForEmptyUri), so a recycled
        // row never keeps the previous user's avatar.
        ImageLoaderUtil.displayImage(data.getUicon(), viewHold.m_civ_uicon, options);
        viewHold.m_tv_uname.setText(data.getUname());

        // These tags are the only link from a click back to its comment.
        viewHold.ll_digg.setTag(data);
        viewHold.m_ll_quote.setTag(data);
        viewHold.rl_comment.setTag(data);

        //判断是否能赞
        if (BizUtils.getDiggCacheHashList().containsKey(data.getId())) {
            ImageLoaderUtil.displayImage("Drawable://" + R.drawable.ic_comment_zan_on, viewHold.m_iv_common_zan);
            // Keeps the larger count: server 3 with cache 4 shows 4, while server 5 with cache 4
            // keeps 5. The value is written into data, so later binds of this row see it.
            if (data.getDigg() <= BizUtils.getDiggCacheHashList().getDigg(data.getId()))
                data.setDigg(BizUtils.getDiggCacheHashList().getDigg(data.getId()));

        } else {
            ImageLoaderUtil.displayImage("Drawable://" + R.drawable.ic_comment_zan, viewHold.m_iv_common_zan);
        }
        BizUtils.showRecount(viewHold.m_tv_digg, data.getDigg());
        viewHold.m_tv_loc_time.setText(data.getLoc() + " " + data.getReltime());
        viewHold.expand_text_view.setText(data.getContent());

        // Only the first quote is shown, and the quote view is gone on an empty list, so the quote
        // click only reaches rows with at least one quote.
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

        @ViewInject(R.id.ll_type)
        private View ll_type;

        @ViewInject(R.id.tv_typetitle)
        private TextView tv_typetitle;

        @ViewInject(R.id.rl_comment)
        private View rl_comment;

        @ViewInject(R.id.ll_digg)
        private LinearLayout ll_digg;

        /**
         * 赞Click
         */
        @OnClick(R.id.ll_digg)
        public void ll_diggOnClick(View v) {
            if (null != v.getTag() && null != commentMgr) {
                //增加点击间隔是为了防止点的太快，程序来不及更新从而会出现Bug，尤其是在点赞的时候,
                if (BizUtils.isDoubleClick())
                    return;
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
                ResComment data = (ResComment) v.getTag();
                ResQuoteComment quote = data.getQuoteList().get(0);
                // The reply targets the quoted comment: its comid, turned into a String by
                // concatenation, and its content go to doComment with the row's comment.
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
                commentMgr.doComment(v, data, data.getId(), data.getContent());
            }
        }
    }

    /**
     * Message 1 refreshes all rows and other what values are ignored; the no-argument Handler uses
     * the looper of the thread that builds the adapter.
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
     * EventBus delivers this on the main thread. Each event queues its own delayed message and
     * none are merged, so three events within 500 ms cause three notifyDataSetChanged calls.
     */
    public void onEventMainThread(E_ExpandableTextView event) {
        handler.sendEmptyMessageDelayed(1, 500);

    }

}
