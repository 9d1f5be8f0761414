/*
 * Shows one video's header (title, cover image, player) above a pull-to-refresh list of its
 * comments, and handles favouriting, sharing, liking, copying and replying. Start-up takes one of
 * two paths in initData(Bundle). If a full ResInformation is in the bundle, the header is filled
 * at once. If only an id is there, getVideo fetches the video and builds the header on success.
 * Comment pages come through execApi and appendDataToList, and comments the user sends arrive as
 * E_SendComment events on the EventBus. The fields information, resVideo, isVideoFail and the
 * static models are shared by the network callbacks, the click handlers and the favourite logic.
 */
package com.zenmerex.dx.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ViewUtils;
import com.zenmerex.dx.common.Adp_HeadCommentList;
import com.zenmerex.dx.common.E_SendComment;
import com.zenmerex.dx.common.F_CommentFragment;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.common.FavNetCacheHashList;
import com.zenmerex.dx.common.ICommentMgr;
import com.zenmerex.dx.common.Task_commonlatest;
import com.zenmerex.dx.core.BasePullToRefreshListActivity;
import com.zenmerex.dx.core.CommentLoadMoreFooterView;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.Task_commondigg;
import com.zenmerex.dx.user.E_Fav_refresh;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.utils.ToastUtils;
import com.zenmerex.dxxwapi.domain.comm.R_common_digg;
import com.zenmerex.dxxwapi.domain.comm.R_common_latest;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwapi.domain.news.R_news_getvideo;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwapi.domain.news.ResVideo;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 视频评论界面
 */
public class A_VideoCommentListActivity extends BasePullToRefreshListActivity<ResComment, Adp_HeadCommentList> implements ICommentMgr{

	/**
	 * Read from the bundle under "information". It is null when only an id was given, and then
	 * resVideo supplies the header, share data and comment count.
	 */
	private ResInformation information;
	/**
	 * Set only by a getVideo answer that is not an error, so it stays null while that request is
	 * pending or after it fails.
	 */
	private ResVideo resVideo;
	@ViewInject(R.id.lv_pulltorefresh)
	protected ListView lv_pulltorefresh;
	@ViewInject(R.id.video_detils_title)
	private TextView video_detils_title;
	@ViewInject(R.id.video_detils_recommendation)
	private TextView video_detils_recommendation;
	@ViewInject(R.id.video_send_bt)
	private TextView video_send_bt;
	@ViewInject(R.id.detilVideoView)
	private V_DjVideoView mVideoView;
	@ViewInject(R.id.video_item_image)
	private ImageView video_item_image;
	@ViewInject(R.id.video_item_image_rl)
	private RelativeLayout video_item_image_rl;
	@ViewInject(R.id.tv_pl_count)
	private TextView tv_pl_count;
	@ViewInject(R.id.iv_collect)
	private ImageView iv_collect;


	/**
	 * Becomes true only when a sent comment lands in an empty list. From then on every non-empty
	 * page replaces the whole list instead of being appended.
	 */
	private boolean isUpDown = false;
	/**
	 * True after a getVideo exception and reset by a successful answer. While it is true, each
	 * successful comment load calls getVideo again.
	 */
	private boolean isVideoFail = false;
	private boolean isHaveInfor = true;
	private String infoId;
	/**
	 * Static, so the value is shared by every instance. Only the id-based gotoActivity overloads
	 * set it; the Bundle overload leaves the previous value in place.
	 */
	private static int models;
	private CommentLoadMoreFooterView loadMoreFooterView;


	private LayoutInflater inflater = null;
	private int popupWidth = 0;
	private int popupHeight = 0;
	/**
	 * The next three fields hold the comment chosen by doComment, which the popup's like, reply
	 * and copy actions read later.
	 */
	private ResComment currComment = null;
	private String currCommentID = null;
	private String currCommentText = null;
	private android.widget.PopupWindow popupWindow;
	//view onclick
	private View.OnClickListener imageListener;

	/**
	 * A video counts as collected if its id is in either cache, but this screen adds and removes
	 * entries only in the local cache.
	 */
	private FavCacheHashList mCacheHashList;
	private FavNetCacheHashList mNetCacheHashList;
	private boolean isCollect ;
	private GestureDetector mGestureDetector;


	/**
	 * @param from
	 * @param bundle
     */
	public static void gotoActivity(Context from, Bundle bundle) {
		// The bundle is passed on unchanged and models is left as it was.
		Intent intent = new Intent();
			intent.setClass(from,A_VideoCommentListActivity.class);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	@Override
	protected void appendDataToList(boolean isPullDown, List<ResComment> listDatas) {
		// isPullDown is not used. Example: isUpDown true, list [A,B], page [C] → [C]. Same page
		// with isUpDown false → [A,B,C]. An empty page never clears the list.
		if(isUpDown&&listDatas.size()>0){
			getListItems().clear();
		}
		getListItems().addAll(listDatas);
	}
	/**
	 * @param from
	 * @param infoId
	 * @param model
	 */
	public static void gotoActivity(Context from, String infoId,int model) {
		// The id is stored under "id", the key the id-only branch of initData(Bundle) reads.
		models = model;
		Intent intent = new Intent();
		intent.setClass(from,A_VideoCommentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", infoId);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	/**
	 * @param from
	 * @param infoId
	 * @param model
     */
	public static void gotoActivity(Context from, String infoId,int model,boolean isPush) {
		models = model;
		Intent intent = new Intent();
		intent.setClass(from,A_VideoCommentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", infoId);
		intent.putExtras(bundle);
		// With SINGLE_TOP, an instance already at the top of the task is reused instead of a
		// second one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		from.startActivity(intent);
	}

	/**
	 * back
	 * @param v
     */
	@OnClick(R.id.tv_back)
	protected void tv_backOnClick(View v) {
		// The video is finished before finish() so playback stops as the screen closes.
		if (mVideoView != null) {
			mVideoView.onVideoFinish();
		}
		finish();

	}

	/**
	 *@param v
     */
	@OnClick(R.id.video_send_bt)
	protected void tv_plOnClick(View v) {
		if (mVideoView != null) {
			mVideoView.videoPause();
		}
		// Pauses the video and opens the comment dialog with an empty reply target; the popup's
		// reply passes the selected comment's id instead.
		F_CommentFragment.showDialog(this.getSupportFragmentManager(), infoId,"");
	}
	@OnClick(R.id.tv_share)
	private void tv_shareOnClick(View v) {
		// Repeated taps are filtered out. information is preferred over resVideo, and an empty
		// description is replaced by a single space.
		if (!BizUtils.isDoubleClick()){
			if (mVideoView!= null){
				mVideoView.videoPause();
			}
			if (information!=null){
				BizUtils.share(this,information.getId(), information.getTitle(),
						information.getDesc().length() == 0 ? " " : information.getDesc(), information.getShareurl(),information.getImage());
			}else {
				if (resVideo!=null){
					BizUtils.share(this,resVideo.getId()+"", resVideo.getTitle(),
							resVideo.getDesc().length() == 0 ? " " : resVideo.getDesc(), resVideo.getShareurl(),resVideo.getImage());
				}
			}
		}

	}

	protected void initData() {
		int net = mVideoView.getNetworkType(getContext()) ;
		// The player is set up at once on wifi (getNetworkType returns 1) or when a paused
		// position above zero is stored.
		if (net == V_DjVideoView.TYPE_WIFI||MApplication.getVideoPauseTime()>0){
			mVideoView.initDjVideoView();
			mVideoView.setPGTime();
		}
		// Sets the image container's height from the screen width and the width/height integer
		// resources.
		ViewUtils.setViewHeight(video_item_image_rl, ScreenUtils.getScreenWidth(this),
				MApplication.getApp().getResources().getInteger(R.integer.video_image_width), MApplication.getApp().getResources().getInteger(R.integer.video_image_height));

		// Both caches are read from storage each time this runs; the icon and isCollect follow
		// membership in either one.
		mCacheHashList = FavCacheHashList.read(this);
		mNetCacheHashList = FavNetCacheHashList.read(this);
		if (mNetCacheHashList.containsKey(infoId)||mCacheHashList.containsKey(infoId)){
			isCollect = true;
			iv_collect.setImageResource(R.drawable.news_btn_collect_visited);
		}else {
			isCollect = false;
			iv_collect.setImageResource(R.drawable.news_btn_collect);
		}

		iv_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isCollect){
					// The limit of 200 applies only to the local cache, and adding is refused once
					// it is reached.
					if (mCacheHashList.getAll().size() >= 200) {
						ToastUtils.showToast(A_VideoCommentListActivity.this,
								getResources().getString(R.string.collect_upline));
					} else {
						// Two stamps are stored: a day string ("yyyy-MM-dd") and a full timestamp
						// ("yyyyMMddHHmmss").
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat sdfdate = new SimpleDateFormat("yyyyMMddHHmmss");
						String date = sdf.format(new Date());
						String curDate = sdfdate.format(new Date());
						if(information!=null){
							mCacheHashList.putInformation(information.getId(), information.getTitle(), date,information.getModel()+"",information.getPics(), curDate);
						}else {
							// This branch runs only when information is null. In that case
							// initData was called from getVideo's success path, which sets
							// resVideo first, and the model comes from the static models.
							mCacheHashList.putInformation(resVideo.getId()+"", resVideo.getTitle(), date, models+"", resVideo.getPics(), curDate);
						}
						iv_collect.setImageResource(R.drawable.news_btn_collect_visited);
						isCollect = true;
						com.zenmerex.af.common.util.ToastUtils.show(A_VideoCommentListActivity.this, getString(R.string.collect_success));
					}
				}
				else {
					// Only the local entry is removed. The saves in this branch and after the if
					// run one after the other.
					mCacheHashList.remove(infoId);
					mCacheHashList.save(A_VideoCommentListActivity.this);
					iv_collect.setImageResource(R.drawable.news_btn_collect);
					isCollect = false;
					com.zenmerex.af.common.util.ToastUtils.show(A_VideoCommentListActivity.this, getString(R.string.collect_cancel));
				}
				// The refresh event is posted on every path, including the refused add, and the
				// cache is then saved again.
				EventBus.getDefault().post(new E_Fav_refresh());
				mCacheHashList.save(A_VideoCommentListActivity.this);
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The player's view is set up before information is read, because both branches below
		// configure the player.
		setTouchToExit(false);
		registerEventBus();
		mVideoView.initView(getContext(),this);
		mVideoView.detailsInit(video_item_image);
		information = (ResInformation)savedInstanceState.getSerializable("information");
		// Shared by both header paths: it plays the URL stored in the image's tag, which is set to
		// the source URL before this listener is attached.
		imageListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mVideoView!=null){
					mVideoView.setVideoUrl(v.getTag().toString());
					mVideoView.initDjVideoView();
				}
			}
		};

		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A vertical move over 200 px is consumed first. Otherwise a rightward move over
				// 100 px that is more horizontal than vertical closes the screen in portrait.
				// Example: e1 (100,500), e2 (250,560): dy 60, dx 150 > 100 and 150 > 60, so the
				// screen finishes.
				if (e2.getRawY() - e1.getRawY() > 200) {
					return true;
				}
				if (e1.getRawY() - e2.getRawY() > 200) {
					return true;
				}

				if(e2.getX()-e1.getX()>100
						&&(Math.abs(e2.getX()-e1.getX())>Math.abs(e2.getY()-e1.getY()))){
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						finish();
						onBackPressed();
					}
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});

		// With information, the header, popup and comment refresh start now and getVideo only
		// syncs the count. Without it, all of that waits for getVideo's success.
		if (information!=null) {
			isHaveInfor = true;
			infoId = information.getId();
			inflater = LayoutInflater.from(this);
			getAdapter().setCommentMgr(A_VideoCommentListActivity.this);
			BizUtils.showDigg(tv_pl_count,information.getRepcount(), getString(R.string.comment));
			video_detils_title.setText(information.getTitle());
			ImageLoaderUtil.displayBigImage(information.getImage(), video_item_image);
			video_item_image.setTag(information.getSourceurl());
			video_item_image.setOnClickListener(imageListener);
			initPopWindow();
			getPtrFrameLayout().autoRefresh(true);
			mVideoView.setVideoUrl(information.getSourceurl());
			// Model 17 marks the video as live.
			mVideoView.setIsVideoLive(information.getModel() == 17);
			getVideo(infoId, isHaveInfor);
			initData();
		}
		else {
			isHaveInfor = false;
			infoId = savedInstanceState.getString("id");
			inflater = LayoutInflater.from(this);
			getAdapter().setCommentMgr(A_VideoCommentListActivity.this);
			getVideo(infoId, isHaveInfor);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity itself feed the detector, and its result does not
		// change the return value.
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * when the key be click will do something
	 * @param keyCode
	 * @param event
     * @return
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape returns to portrait; otherwise the screen finishes. Presses within the
		// double-click window are ignored, and the method always returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (!BizUtils.isDoubleClick()){
				if (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else{
					finish();
				}
			}
		}
		return false;
	}

	/**
	 * @return loadMoreView
     */
	@Override
	protected View createLoadmoreView() {
		// Kept in a field so getVideo can show the comments-closed message in it.
		loadMoreFooterView = new CommentLoadMoreFooterView(getContext());
		return loadMoreFooterView;
	}

	/**
	 * after E_SendComment call
	 *
	 * @param evt
     */
	public void onEventMainThread(E_SendComment evt) {
		// Events for other videos are ignored. An empty list first ends load-more and sets
		// isUpDown, so the next non-empty page replaces the list.
		if(evt.getResComment().getInfoid().equals(infoId)) {
			if (getListItems().size() < 1) {
				isUpDown = true;
				getLoadMoreListViewContainer().loadMoreFinish(false, true);
			}
			ResComment resComment = evt.getResComment();
			getListItems().add(0, resComment);
			// The new comment goes to index 0 and the last id is taken from the tail. Example:
			// [A,B] plus C gives [C,A,B] with last id B; an empty list plus C gives last id C.
			setLastID(getListItems().get( getListItems().size() - 1).getId());
			getAdapter().setDataSet(getListItems());
			getAdapter().notifyDataSetChanged();
			// The shown count and the stored count rise together, from information if it is
			// present, otherwise from resVideo.
			if (information != null) {
				BizUtils.showDigg(tv_pl_count, information.getRepcount() + 1, getString(R.string.comment));
				information.setRepcount(information.getRepcount() + 1);
			}else if (resVideo != null) {
				// Without the video's answer (failed or pending) there is no count to raise.
				BizUtils.showDigg(tv_pl_count, resVideo.getRepcount() + 1, getString(R.string.comment));
				resVideo.setRepcount(resVideo.getRepcount() + 1);
			}

		}
	}

	@Override
	protected int getAdapterItemResID() {
		return  R.layout.item_headcommentlist;
	}


	@Override
	protected void execApi(String lastId, boolean isLoadNext, String sort) {
		//execute task
		new Task_commonlatest(this,infoId,lastId,sort,isLoadNext) {

			@Override
			protected void onSuccess(R_common_latest data) throws Exception {
				super.onSuccess(data);
				if(isVideoFail){
					getVideo(infoId, isHaveInfor);
				}

			}

		}.start();

	}


	/**
	 * 复制
	 */
	@Override
	public void doCopy(String text) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(

				Context.CLIPBOARD_SERVICE);

		cmb.setText(text);
		com.zenmerex.af.common.util.ToastUtils.show(this, R.string.comment_copied);

	}


	@Override
	public void doDigg(View view, final ResComment comment, final String infoid) {

		// The id is the key in the like cache. An empty id does nothing, an id already liked shows
		// a toast, and an error answer is only logged.
		if (!StringUtils.isEmpty(infoid)) {

			if (BizUtils.getDiggCacheHashList().containsKey(infoid)) {

				com.zenmerex.af.common.util.ToastUtils.show(getContext(), R.string.no_more_zan);

				return;

			} else {

				new Task_commondigg(this,infoid) {

					@Override
					protected void onSuccess(R_common_digg data) throws Exception {
						super.onSuccess(data);

						if (data.isError()) {
							LogUtils.e(getResources().getString(R.string.server_zan_error));
						} else {
							// If the id is this comment's own, its digg count plus one is stored;
							// otherwise the count is looked up in the loaded list by id and plus
							// one is stored.
							if(comment.getId().equals(infoid)) {
								BizUtils.getDiggCacheHashList().put(infoid,comment.getDigg() + 1);
							}else {
								BizUtils.getDiggCacheHashList().put(infoid, BizUtils.getResCommentDigg(infoid, getListItems() ) + 1);
							}

							BizUtils.getDiggCacheHashList().save(getContext());

							com.zenmerex.af.common.util.ToastUtils.show(getContext(), R.string.zan_success);

							getAdapter().notifyDataSetChanged();

						}
					}

				}.start();
			}
		}
	}

	@Override
	public void doComment(View view, final ResComment rescomment, String infoid,String commentText) {

		// The selection is stored first because the popup's buttons read these fields when they
		// are tapped, not now.
		currComment = rescomment;
		currCommentID = infoid;
		currCommentText = commentText;

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		showPop(view,x,y);
	}

	@Override
	public void onDestroy() {
		// The player is destroyed and the field nulled, so later null checks such as in onPause
		// and onResume skip it.
		super.onDestroy();
		if (mVideoView!=null){
			mVideoView.videoDestroy();
		}
		mVideoView = null;
		getAdapter().onDestroy();
		unRegisterEventBus();
		System.gc();
	}

	private void initPopWindow() {
		// Can run more than once, from initData(Bundle), from the first getVideo failure and from
		// getVideo's success; each call replaces popupWindow and re-measures.
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new android.widget.PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		// Measuring with 0, 0 (unspecified) gives the natural size, which showPop uses to centre
		// and shift the popup.
		popView.measure(0, 0);
		popupWidth = popView.getMeasuredWidth();
		popupHeight = popView.getMeasuredHeight();
		popView.findViewById(R.id.ll_pop_speech).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				doDigg(null, currComment, currCommentID);
			}
		});
		popView.findViewById(R.id.ll_pop_reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (mVideoView!=null){
					mVideoView.videoPause();
				}
				F_CommentFragment.showDialog(getSupportFragmentManager(),
						infoId,currCommentID);
			}
		});
		popView.findViewById(R.id.ll_pop_copy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				doCopy(currCommentText);
			}
		});

	}

	@Override
	protected void addHeaderView(LayoutInflater inflater, AbsListView lv) {
		super.addHeaderView(inflater, lv);


	}

	@Override
	public void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
	}

	/**
	 * The top of the window's visible frame is used as the status-bar height.
	 */
	public int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public void showPop(View parent, int x, int y) {
		// A negative y becomes popupHeight. If the popup would pass the screen bottom it moves up
		// by its height, and it is then kept below the status bar plus the player. Example: screen
		// 1920, popup 150, y 1850 → 1700; bar 60, player 600 → floor 660, so 1700 stands. The x
		// position is (screen width − popup width) / 2.
		if (y < 0) {
			y = popupHeight;
		}
		if ((popupHeight + y) > ScreenUtils.getScreenHeight(this)) {
			y = y - popupHeight;
		}

		int popupY = y;
		if (y < getStatusBarHeight() + mVideoView.getHeight()) {
			popupY = getStatusBarHeight() + mVideoView.getHeight();
		}

		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (ScreenUtils.getScreenWidth(this) - popupWidth) / 2, popupY);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		if (popupWindow.isShowing()){

		}
	}

	@Override
	public void onPause(){
		// Playback is finished, not just paused, whenever the screen goes to the background, and
		// it is resumed in onResume.
		if (mVideoView!=null){
			mVideoView.onVideoFinish();
		}
		super.onPause();
	}

	@Override
	public void onResume(){
		if (mVideoView!=null){
			mVideoView.videoResume();
		}
		super.onResume();
	}




	/**
	 * An error answer only shows its message and leaves isVideoFail as it is. A successful answer
	 * always updates the comment count, hides the recommendation line and clears isVideoFail.
	 */
	private void getVideo(String id,boolean hasInformation){
		new Task_get_video(this,id) {
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// On the first failure, the popup and comment list are still initialised so the
				// screen stays usable. A failed retry does not refresh the comments again, so the
				// retry that their load makes is not repeated endlessly.
				if (!isVideoFail) {
					initPopWindow();
					getPtrFrameLayout().autoRefresh(true);
				}
				isVideoFail = true;
			}
			@Override
			protected void onSuccess(R_news_getvideo data) throws Exception {
				super.onSuccess(data);
				if (data.isError()){
					com.zenmerex.af.common.util.ToastUtils.show(getContext(), data.getMsg());
				}
				else{
					resVideo = data.getData().getData();
					//commentNum
					BizUtils.showDigg(tv_pl_count,resVideo.getRepcount(), getString(R.string.comment));
					if(hasInformation){
						// With information present, only its count is synced, so later increments
						// in onEventMainThread start from the server's value.
						information.setRepcount(resVideo.getRepcount());
					}else {
						video_detils_title.setText(resVideo.getTitle());
						ImageLoaderUtil.displayBigImage(resVideo.getImage(), video_item_image);
						video_item_image.setTag(resVideo.getSourceurl());
						video_item_image.setOnClickListener(imageListener);
						initPopWindow();
						getPtrFrameLayout().autoRefresh(true);
						mVideoView.setVideoUrl(resVideo.getSourceurl());
						mVideoView.setIsVideoLive(models == 17);
						initData();
					}
					// When comments are turned off, the send button is made invisible and the
					// load-more footer shows the closed message.
					if (resVideo.turnoffComment()){
						video_send_bt.setVisibility(View.INVISIBLE);
						loadMoreFooterView.setMsgString(getString(R.string.video_close));
					}else {
						video_send_bt.setVisibility(View.VISIBLE);
					}
					video_detils_recommendation.setVisibility(View.GONE);

					isVideoFail = false;

				}
			}
		}.start();

	}

}
