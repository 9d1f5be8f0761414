/*
 * Binds each ResComment to a row of the comment ListView. Row views are injected into a ViewHolder
 * by xUtils annotations, and deal() fills them: avatar, name, source title, like count, location
 * and time, content and the first quoted comment. Every clickable view is tagged with its row's
 * ResComment, so the holder's click handlers can pass the comment to BizUtils.doAction or to the
 * ICommentMgr given through setCommentMgr. The adapter registers itself on EventBus when
 * constructed, and the owner must call onDestroy to release it. Each E_ExpandableTextView event
 * causes a list refresh 500 ms later.
 */
package com.zenmerex.dx.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.af.common.adapter.BaseLazyAdapter;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.dx.common.ICommentMgr;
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

public class Adp_MyComment extends BaseLazyAdapter<ResComment, Adp_MyComment.ViewHolder> {

	/**
	 * Avatar options. The default head drawable is shown while loading, for an empty URL and on
	 * failure. resetViewBeforeLoading clears a recycled row's previous avatar, and RGB_565 uses
	 * two bytes per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_user_head_default)//
			.showImageOnLoading(R.drawable.ic_user_head_default) //
			.showImageOnFail(R.drawable.ic_user_head_default)//
			.resetViewBeforeLoading(true) //
			.cacheInMemory(true) //
			.cacheOnDisk(true) //
			.imageScaleType(ImageScaleType.EXACTLY)//
			.bitmapConfig(Bitmap.Config.RGB_565) //
			.displayer(new SimpleBitmapDisplayer())//
			.build();

	/**
	 * Stays null until setCommentMgr is called. Every handler except tv_src_url's checks it, so
	 * those clicks do nothing until it is set.
	 */
	private ICommentMgr commentMgr = null;

	public Adp_MyComment(ListView listView, int resLayoutId) {
		super(listView, resLayoutId);

		// EventBus throws if the same subscriber registers twice, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void findViews(ViewHolder viewHold, View convertView) {
		// Binds the holder's @ViewInject fields and @OnClick methods to views under convertView.
		ViewUtils.inject(viewHold, convertView);
	}

	public void setCommentMgr(ICommentMgr commentMgr) {
		this.commentMgr = commentMgr;
	}

	/**
	 * Unregistering happens only here. Clearing commentMgr turns later row clicks into no-ops.
	 */
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		commentMgr = null;
	}

	public class ViewHolder {
		@ViewInject(R.id.tv_src_url)
		private TextView tv_src_url;

		@OnClick(R.id.tv_src_url)
		public void tv_src_urlOnClick(View view) {
			// The tag is set in deal(). A null tag means the row has not been bound yet.
			if (view.getTag() != null) {
				ResComment item = (ResComment) view.getTag();
				BizUtils.doAction(view.getContext(), item);
			}
		}

		@ViewInject(R.id.civ_uicon)
		private CircleImageView m_civ_uicon;

		@ViewInject(R.id.tv_uname)
		private TextView m_tv_uname;

		@ViewInject(R.id.tv_loc_time)
		private TextView m_tv_loc_time;

		@ViewInject(R.id.tv_quote_uname)
		private TextView m_tv_quote_uname;

		@ViewInject(R.id.ll_quote)
		private LinearLayout m_ll_quote;

		@OnClick(R.id.ll_quote)
		public void ll_quoteOnClick(View view) {
			if (view.getTag() != null && Adp_MyComment.this.commentMgr != null) {
				ResComment item = (ResComment) view.getTag();
				// ll_quote is only visible when the quote list is non-empty, so get(0) exists. The
				// quoted comment's id and text are passed instead of the row comment's own.
				ResQuoteComment comment = item.getQuoteList().get(0);
				Adp_MyComment.this.commentMgr.doComment(view, item, "" + comment.getComid(), comment.getContent());
			}
		}

		@ViewInject(R.id.tv_digg)
		private TextView m_tv_digg;

		@ViewInject(R.id.iv_common_zan)
		private ImageView m_iv_common_zan;

		@ViewInject(R.id.expand_text_view)
		private ExpandableTextView expand_text_view;

		@ViewInject(R.id.expand_quote_text_view)
		private ExpandableTextView expand_quote_text_view;

		@ViewInject(R.id.rl_comment)
		private View rl_comment;

		@OnClick(R.id.rl_comment)
		public void rl_commentOnClick(View view) {
			if (view.getTag() != null && Adp_MyComment.this.commentMgr != null) {
				ResComment item = (ResComment) view.getTag();
				// The row comment's own id and content are the target here.
				Adp_MyComment.this.commentMgr.doComment(view, item, item.getId(), item.getContent());
			}
		}

		@ViewInject(R.id.ll_digg)
		private LinearLayout ll_digg;

		@OnClick(R.id.ll_digg)
		public void ll_diggOnClick(View view) {
			if (view.getTag() != null && Adp_MyComment.this.commentMgr != null) {
				ResComment item = (ResComment) view.getTag();
				Adp_MyComment.this.commentMgr.doDigg(view, item, item.getId());
			}
		}
	}

	@Override
	public void deal(ResComment data, ViewHolder viewHold, int position) {
		super.deal(data, viewHold, position);

		TApplication.getApplication().getImageLoader().displayImage(data.getUicon(), viewHold.m_civ_uicon, options);

		viewHold.m_tv_uname.setText(data.getUname());

		viewHold.tv_src_url.setText(String.format(viewHold.tv_src_url.getContext()
				.getString(R.string.my_comment_real), data.getTitle()));

		// Views are recycled, so all four tags are reset on every bind. Otherwise a click would
		// act on a comment shown earlier.
		viewHold.tv_src_url.setTag(data);
		viewHold.m_ll_quote.setTag(data);
		viewHold.rl_comment.setTag(data);
		viewHold.ll_digg.setTag(data);

		// The like cache holds comment ids the user has already liked, with a recorded count. A
		// cached count that is equal or higher replaces the item's count: server 4 with cache 5
		// shows 5, while server 7 with cache 5 keeps 7.
		if (BizUtils.getDiggCacheHashList().containsKey(data.getId())) {
			ImageLoaderUtil.displayImage("Drawable://" + R.drawable.ic_comment_zan_on, viewHold.m_iv_common_zan);
			if (data.getDigg() <= BizUtils.getDiggCacheHashList().getDigg(data.getId())) {
				data.setDigg(BizUtils.getDiggCacheHashList().getDigg(data.getId()));
			}
		} else {
			ImageLoaderUtil.displayImage("Drawable://" + R.drawable.ic_comment_zan, viewHold.m_iv_common_zan);
		}

		BizUtils.showRecount(viewHold.m_tv_digg, data.getDigg());

		viewHold.m_tv_loc_time.setText(data.getLoc() + " " + data.getReltime());

		viewHold.expand_text_view.setText(data.getContent());

		// An empty quote list hides the whole quote block. Otherwise only the first quote is
		// shown.
		if (data.getQuoteList().size() == 0) {
			viewHold.m_ll_quote.setVisibility(View.GONE);
		} else {
			viewHold.m_ll_quote.setVisibility(View.VISIBLE);
			viewHold.m_tv_quote_uname.setText(data.getQuoteList().get(0).getUname() + " ["
					+ data.getQuoteList().get(0).getLoc() + "]");
			viewHold.expand_quote_text_view.setText(data.getQuoteList().get(0).getContent());
		}

	}

	/**
	 * The Handler has no explicit Looper, so it uses the Looper of the thread that builds the
	 * adapter, and the refresh runs on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				Adp_MyComment.this.notifyDataSetChanged();
			}
		}

	};

	/**
	 * Each event queues its own delayed message, so three events within 500 ms cause three
	 * refreshes.
	 */
	public void onEventMainThread(E_ExpandableTextView event) {
		handler.sendEmptyMessageDelayed(1, 500);
	}
}
