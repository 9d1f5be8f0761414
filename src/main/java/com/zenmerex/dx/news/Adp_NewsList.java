/*
 * Binds news items to list rows. Each row is laid out as one of four variants: an online-video
 * card, a normal row with an optional thumbnail, a three-image row, or a large-image row. For each
 * row, deal first resets title colours and hides all four containers, then shows and fills the one
 * picked by listModel and the item's style. getView also records each built row in a map under a
 * string key shifted by 2 or 3, and getAdpView reads it back from there. Setters fill the search
 * flag, header offset, click listener, activity and list model; the video branch uses that
 * listener and activity.
 */
package com.zenmerex.dx.news;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.adapter.BaseLazyAdapter;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.video.E_videoPase;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 加載了新聞图片的adapter
 *
 */
public class Adp_NewsList extends BaseLazyAdapter<ResInformation, Adp_NewsList.ViewHolder>{


	/**
	 * Taken from the ListView in the constructor and used to resolve the colour resources for the
	 * title text.
	 */
	private Context context;
	/**
	 * Attached to the video image in the video branch; it stays null until setImageListener runs.
	 */
	private View.OnClickListener imageListener;
	/**
	 * Passed to the screen-width and share calls of video rows; setImageListener is the only place
	 * that assigns it.
	 */
	private Activity mActivity;
	/**
	 * Row content width in pixels, fixed once in the constructor and passed as the base width when
	 * sizing thumbnails and image blocks.
	 */
	private int itemWidth = 0;
	private int more_image_layoutWidth = 0;
	/**
	 * Maps a string key (list position plus 2 or 3) to the row view last built for it; a later
	 * getView for the same position replaces the entry.
	 */
	private HashMap<String, View> videoAdpListView;
	/**
	 * Picks the key offset in getView: true adds 3 to the position, false adds 2.
	 */
	private boolean is_show_search = true;
	/**
	 * Compared with "16" in deal to choose the video layout; the empty default never matches, so
	 * rows use the style branches until it is set.
	 */
	private String listModel = "";

	// 是否是搜索的NewsAdapter
	private boolean isSearchItem = false;

	/**
	 * itemWidth is the screen width minus 21dp. For example, a 1080px screen at density 3 gives
	 * 1080 - 63 = 1017px, and more_image_layoutWidth is then 1017 - 36 = 981px.
	 */
	public Adp_NewsList(ListView listView, int itemViewResourceId){
		super(listView, itemViewResourceId);
		videoAdpListView = new HashMap<String, View>();
		context = listView.getContext();
		is_show_search=true;
		itemWidth = ScreenUtils.getScreenWidth(MApplication.getApp()) - ScreenUtils.dp2PxInt(MApplication.getApp(), 21);
		more_image_layoutWidth = itemWidth
				- ScreenUtils.dp2PxInt(MApplication.getApp(), 12);
	}
	/**
	 * 设置是否是搜索的Adapter
	 * 
	 * @param isSearchItem
	 */
	public void setIsSearchItem(boolean isSearchItem){
		// When true, deal leaves every flag badge hidden instead of calling BizUtils.setFlag.
		this.isSearchItem = isSearchItem;
	}

	/**
	 * Changes the key offset used by getView; it only affects rows built after the call.
	 */
	public void setIs_show_search(boolean is_show_search){
		this.is_show_search = is_show_search;
	}

	/**
	 * Also stores the activity, which video rows need for sizing and sharing, so call this before
	 * a "16" list binds rows.
	 */
	protected void setImageListener(
			final View.OnClickListener imageListener, Activity activity) {
		this.imageListener = imageListener;
		this.mActivity = activity;
	}

	/**
	 * Set to "16" to render every row as a video card, whatever its style.
	 */
	protected void setListModel(String listModel) {
		this.listModel = listModel;
	}

	/**
	 * Lets the superclass build and bind the row, then records it for getAdpView. With
	 * is_show_search true, position 0 is stored as "3"; with it false, as "2".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		if (is_show_search) {
			videoAdpListView.put("" + (position + 3), rowView);
		} else {
			videoAdpListView.put("" + (position + 2), rowView);
		}
		return rowView;
	}

	/**
	 * Expects the same shifted string key getView used, so pass position plus 3 or 2, not the raw
	 * position; returns null if no row was stored under that key.
	 */
	public View getAdpView(String position) {
		return videoAdpListView.get(position);
	}

	@Override
	protected void findViews(ViewHolder viewHold, View convertView) {
		// Fills the holder's @ViewInject-annotated fields by looking up their ids inside
		// convertView.
		ViewUtils.inject(viewHold, convertView);
	}

	@Override
	public void deal(ResInformation data, ViewHolder viewHold, int position) {
		// Called per row with its item. Each view it touches is first reset, so a reused row keeps
		// no colour, visibility or flag from the item it showed before.
		super.deal(data, viewHold, position);

		// 设置颜色
		viewHold.m_item_title.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
		viewHold.m_tv_largeimagetitle.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
		viewHold.m_item_abstract.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
		viewHold.video_item_title_tv.setTextColor(context.getResources().getColor(R.color.act_dialog_text));
		
		// Items whose id is in the read cache get gray text in all four title views, marking them
		// as already read.
		if (BizUtils.getReadCacheHashList().containsKey(data.getId())) {
			viewHold.m_item_title.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
			viewHold.m_tv_largeimagetitle.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
			viewHold.m_item_abstract.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
			viewHold.video_item_title_tv.setTextColor(context.getResources().getColor(R.color.act_doing_text_gray));
		}
		// Hides all four layouts so that only the branch chosen below becomes visible.
		viewHold.m_rl_normal.setVisibility(View.GONE);
		viewHold.m_ll_moreimages.setVisibility(View.GONE);
		viewHold.m_ll_largeimages.setVisibility(View.GONE);
		viewHold.video_item_ll.setVisibility(View.GONE);

		// 在线视频
		if (listModel.equals("16")) {
			// Video branch: it sizes the image container from the activity's screen width and the
			// configured video width and height integers.
			viewHold.video_item_ll.setVisibility(View.VISIBLE);
			com.zenmerex.af.common.util.ViewUtils.setViewHeight(
					viewHold.video_item_image_rl,
					ScreenUtils.getScreenWidth(mActivity),
					MApplication
							.getApp()
							.getResources()
							.getInteger(R.integer.video_image_width),
					MApplication
							.getApp()
							.getResources()
							.getInteger(R.integer.video_image_height));
			HashMap<String, Object> videoAdpLinkParam = new HashMap<String, Object>();
			videoAdpLinkParam.put("data", data);
			videoAdpLinkParam.put("position", position);
			// The tag carries the item and its position, and the imageListener attached below
			// receives this view when it is clicked.
			viewHold.video_item_image.setTag(videoAdpLinkParam);

			viewHold.video_item_tv_time.setText(BizUtils
					.videoDurationDisplay(data.getDuration()));
			viewHold.video_item_tv_time.setVisibility(View.VISIBLE);
			viewHold.video_item_tv_live.setVisibility(View.GONE);
			viewHold.tv_people_num.setVisibility(View.VISIBLE);
			// Only model 13 keeps the duration and play count; any other model hides both and
			// shows the live label instead.
			if (data.getModel() != 13) {
				viewHold.video_item_tv_time.setVisibility(View.GONE);
				viewHold.video_item_tv_live.setVisibility(View.VISIBLE);
				viewHold.tv_people_num.setVisibility(View.GONE);
			}

			viewHold.video_item_title_tv.setText(data.getTitle());
			// 显示播放次数
			BizUtils.showPageView(viewHold.tv_people_num, data.getPlaycount());

			viewHold.video_item_shar_iv
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Posts a "videoPause" event on the default EventBus before the share
							// call starts.
							E_videoPase e_videoPase = new E_videoPase();
							e_videoPase.setWhatToDo("videoPause");
							EventBus.getDefault().post(e_videoPase);
							// An empty description is replaced by a single space before it is
							// passed to share; the other fields are passed as they are.
							BizUtils.share(
									mActivity,
									data.getId(),
									data.getTitle(),
									data.getDesc().length() == 0 ? " " : data
											.getDesc(), data.getShareurl(),
									data.getImage());

						}
					});

			ImageLoaderUtil.displayBigImage(data.getImage(),
					viewHold.video_item_image);
			// If setImageListener was never called this attaches null, so taps on the image do
			// nothing.
			viewHold.video_item_image.setOnClickListener(imageListener);
		} else if (data.getStyle() == 1 || data.getStyle() == 4
				|| data.getStyle() != 2 & data.getStyle() != 3) {
			// Normal branch: because & binds tighter than ||, every style except 2 and 3 lands
			// here, for example 0, 1, 4 or 5.
			BizUtils.setViewHeightAndWidth(
					viewHold.m_left_image,
					itemWidth,
					ScreenUtils.dp2PxInt(
							MApplication.getApp(),
							MApplication
									.getApp()
									.getResources()
									.getInteger(
											R.integer.news_single_img_screen_width)),
					ScreenUtils.dp2PxInt(
							MApplication.getApp(),
							MApplication
									.getApp()
									.getResources()
									.getInteger(R.integer.news_single_img_width)),
					ScreenUtils.dp2PxInt(
							MApplication.getApp(),
							MApplication
									.getApp()
									.getResources()
									.getInteger(R.integer.news_single_img_height)));

			// With no image URL the thumbnail is removed (GONE), which frees its space for the
			// title.
			if (StringUtils.isEmpty(data.getImage())) {
				viewHold.m_left_image.setVisibility(View.GONE);
			} else {
				viewHold.m_left_image.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(data.getImage(),
						viewHold.m_left_image);
			}
			viewHold.m_item_title.setText(data.getTitle());

			viewHold.m_tv_date.setText(data.getReltime());
			// Models 4 and 5 hide the count with INVISIBLE, which keeps its space in the layout;
			// other models fill it via showPageView.
			if (4 == data.getModel()
					|| 5 == data.getModel()) {
				viewHold.m_tv_comment.setVisibility(View.INVISIBLE);
			} else {
				viewHold.m_tv_comment.setVisibility(View.VISIBLE);
				BizUtils.showPageView(viewHold.m_tv_comment, data);
			}

			// Both badges are cleared first; setFlag then decides what to show, but only for
			// non-search rows.
			viewHold.tv_flag_1.setVisibility(View.GONE);
			viewHold.iv_flag_1.setVisibility(View.GONE);
			if (isSearchItem) {
				viewHold.tv_flag_1.setVisibility(View.GONE);
				viewHold.iv_flag_1.setVisibility(View.GONE);
			} else {
				BizUtils.setFlag(viewHold.tv_flag_1, viewHold.iv_flag_1,
						data.getFlag());
			}
			viewHold.m_rl_normal.setVisibility(View.VISIBLE);
		} else if (data.getStyle() == 2) {
			// Three-image branch: the block height is derived from itemWidth and three times the
			// per-image width against the image height.
			com.zenmerex.af.common.util.ViewUtils.setViewHeight(
					viewHold.item_image_layout,
					itemWidth,
					MApplication
							.getApp()
							.getResources()
							.getInteger(R.integer.news_more_img_width) * 3,
					MApplication
							.getApp()
							.getResources()
							.getInteger(R.integer.news_more_img_height));
			viewHold.m_item_abstract.setText(data.getTitle());
			viewHold.tv_date_3.setText(data.getReltime());

			// 先隐藏三张图片，有图片地址时再显示
			viewHold.m_item_image_0.setVisibility(View.GONE);
			// Indices 0 to 2 map to the three image views, and each view shows only if its URL is
			// non-empty, so an item with two images leaves the third hidden.
			String img_0 = data.getImage(0);
			if (StringUtils.areNotEmpty(img_0)) {
				viewHold.m_item_image_0.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(img_0, viewHold.m_item_image_0);
			}

			viewHold.m_item_image_1.setVisibility(View.GONE);
			String img_1 = data.getImage(1);
			if (StringUtils.areNotEmpty(img_1)) {
				viewHold.m_item_image_1.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(img_1, viewHold.m_item_image_1);
			}

			viewHold.m_item_image_2.setVisibility(View.GONE);
			String img_2 = data.getImage(2);
			if (StringUtils.areNotEmpty(img_2)) {
				viewHold.m_item_image_2.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(img_2, viewHold.m_item_image_2);
			}

			viewHold.tv_flag_3.setVisibility(View.GONE);
			viewHold.iv_flag_3.setVisibility(View.GONE);

			if (isSearchItem) {
				viewHold.tv_flag_3.setVisibility(View.GONE);
				viewHold.iv_flag_3.setVisibility(View.GONE);
			} else {
				BizUtils.setFlag(viewHold.tv_flag_3, viewHold.iv_flag_3,
						data.getFlag());
			}

			// Same model 4 and 5 rule as the normal row, applied to this layout's count view.
			if (4 == data.getModel()
					|| 5 == data.getModel()) {
				viewHold.m_tv_comment_tv.setVisibility(View.INVISIBLE);
			} else {
				viewHold.m_tv_comment_tv.setVisibility(View.VISIBLE);
				BizUtils.showPageView(viewHold.m_tv_comment_tv, data);
			}

			viewHold.m_ll_moreimages.setVisibility(View.VISIBLE);
		} else if (data.getStyle() == 3) {
			// Large-image branch (style 3): the image height is scaled from itemWidth and the
			// configured large-image width and height.
			com.zenmerex.af.common.util.ViewUtils
					.setViewHeight(
							viewHold.m_large_image,
							itemWidth,
							MApplication
									.getApp()
									.getResources()
									.getInteger(
											R.integer.news_large_img_width),
							MApplication
									.getApp()
									.getResources()
									.getInteger(R.integer.news_large_img_height));
			viewHold.m_tv_largeimagetitle.setText(data.getTitle());
			viewHold.tv_date_largeimage.setText(data.getReltime());
			if (4 == data.getModel()
					|| 5 == data.getModel()) {
				viewHold.tv_largeimage_tv.setVisibility(View.INVISIBLE);
			} else {
				viewHold.tv_largeimage_tv.setVisibility(View.VISIBLE);
				BizUtils.showPageView(viewHold.tv_largeimage_tv, data);
			}

			// Unlike the normal row, the large image is shown even when its URL is empty.
			viewHold.m_large_image.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayBigImage(data.getImage(),
					viewHold.m_large_image);

			// Flag handling matches the other layouts: reset, then setFlag unless this is a search
			// adapter.
			viewHold.tv_flag_big.setVisibility(View.GONE);
			viewHold.iv_flag_big.setVisibility(View.GONE);
			if (isSearchItem) {
				viewHold.tv_flag_big.setVisibility(View.GONE);
				viewHold.iv_flag_big.setVisibility(View.GONE);
			} else {
				BizUtils.setFlag(viewHold.tv_flag_big, viewHold.iv_flag_big,
						data.getFlag());
			}
			viewHold.m_ll_largeimages.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds one row's child views, which findViews fills by resource id. The row layout must
	 * contain every id listed, because deal touches views of all four variants on every bind.
	 */
	public class ViewHolder {
		public ViewHolder() {
		}

		@ViewInject(R.id.tv_date)
		private TextView m_tv_date;
		@ViewInject(R.id.left_image)
		private ImageView m_left_image;
		@ViewInject(R.id.tv_comment)
		private TextView m_tv_comment;
		@ViewInject(R.id.item_title)
		private TextView m_item_title;
		@ViewInject(R.id.item_abstract)
		private TextView m_item_abstract;
		@ViewInject(R.id.item_image_0)
		private ImageView m_item_image_0;
		@ViewInject(R.id.item_image_1)
		private ImageView m_item_image_1;
		@ViewInject(R.id.item_image_2)
		private ImageView m_item_image_2;
		@ViewInject(R.id.large_image)
		private ImageView m_large_image;
		@ViewInject(R.id.ll_largeimages)
		private RelativeLayout m_ll_largeimages;
		@ViewInject(R.id.rl_normal)
		private RelativeLayout m_rl_normal;
		@ViewInject(R.id.ll_moreimages)
		private RelativeLayout m_ll_moreimages;
		@ViewInject(R.id.tv_largeimagetitle)
		private TextView m_tv_largeimagetitle;
		@ViewInject(R.id.tv_date_largeimage)
		private TextView tv_date_largeimage;
		@ViewInject(R.id.tv_largeimage_tv)
		private TextView tv_largeimage_tv;
		@ViewInject(R.id.tv_date_3)
		private TextView tv_date_3;
		@ViewInject(R.id.tv_comment_tv)
		private TextView m_tv_comment_tv;
		// 在线视频
		@ViewInject(R.id.video_item_image_rl)
		private RelativeLayout video_item_image_rl;
		@ViewInject(R.id.video_item_image)
		private ImageView video_item_image;
		@ViewInject(R.id.video_item_tv_live)
		private TextView video_item_tv_live;
		@ViewInject(R.id.video_item_shar_iv)
		private ImageView video_item_shar_iv;
		@ViewInject(R.id.video_item_title_tv)
		private TextView video_item_title_tv;
		@ViewInject(R.id.video_item_ll)
		private LinearLayout video_item_ll;
		@ViewInject(R.id.video_item_tv_time)
		private TextView video_item_tv_time;
		@ViewInject(R.id.tv_people_num)
		private TextView tv_people_num;

		/**
		 * Each layout has its own flag pair: _1 for normal rows, _3 for three-image rows, and _big
		 * for large-image rows.
		 */
		@ViewInject(R.id.tv_flag_1)
		private TextView tv_flag_1;
		@ViewInject(R.id.iv_flag_1)
		private ImageView iv_flag_1;

		@ViewInject(R.id.tv_flag_3)
		private TextView tv_flag_3;
		@ViewInject(R.id.iv_flag_3)
		private ImageView iv_flag_3;

		@ViewInject(R.id.tv_flag_big)
		private TextView tv_flag_big;
		@ViewInject(R.id.iv_flag_big)
		private ImageView iv_flag_big;

		/**
		 * Container whose height is set for three-image rows; it is declared as a plain View
		 * because only its size is changed.
		 */
		@ViewInject(R.id.item_image_layout)
		private View item_image_layout;

	}

}
