/*
 * Shows the user's comments as a pull-to-refresh list fed by one of two tasks, chosen by the "idx"
 * argument: 0 runs Task_user_comlist and 1 runs Task_user_recomlist. It also serves as the
 * ICommentMgr for its Adp_MyComment. A row click calls doComment, which stores the target comment,
 * id and text in fields and shows a popup menu. The popup's like, reply and copy entries later
 * read those fields. An E_SendComment for the same info id as the stored comment is put at the top
 * of the list. initData must run before any row click, and onDestroyView undoes its EventBus
 * registration.
 */
package com.zenmerex.dx.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.common.E_SendComment;
import com.zenmerex.dx.common.F_CommentFragment;
import com.zenmerex.dx.common.ICommentMgr;
import com.zenmerex.dx.core.BasePullToRefreshListFragment;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.Task_commondigg;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.comm.R_common_digg;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwapi.domain.user.R_user_comlist;
import com.zenmerex.dxxwapi.domain.user.R_user_recomlist;
import com.zenmerex.dxxwhw.R;

/**
 * 类说明: 类说明：评论
 * 
 */

public class F_MyCommentFragment extends BasePullToRefreshListFragment<ResComment, Adp_MyComment> implements
		ICommentMgr {

	private LayoutInflater inflater = null;

	@Override
	protected int getAdapterItemResID() {
		return R.layout.item_mycomment;
	}

	private String emptyMessageString;

	public void onEventMainThread(E_SendComment event) {

		// Nothing happens until doComment has set currComment. Comments for other info ids are
		// ignored.
		if (this.currComment != null && event.getResComment().getInfoid().equals(this.currComment.getInfoid())) {

			ResComment resComment = event.getResComment();
			resComment.setCommentType(0);

			this.getListItems().add(0, resComment);// 往最前面插入
			// The tail item's id is stored again, so adding at index 0 only changes it when the
			// list was empty.
			this.setLastID(this.getListItems().get(this.getListItems().size() - 1).getId());
			this.getAdapter().setDataSet(this.getListItems());
			this.getAdapter().notifyDataSetChanged();
		}
	}

	private PopupWindow popupWindow;
	private int popupWidth = 0;
	private int popupHeight = 0;

	@Override
	public void initData(View view, Bundle args) {

		// Required for onEventMainThread to receive E_SendComment.
		registerEventBus();

		this.inflater = LayoutInflater.from(this.getActivity());

		getAdapter().setCommentMgr(this);

		// Uses the inflater assigned just above, so this order must be kept.
		initPopWindow();

		// args must not be null. An idx other than 0 or 1 makes execApi start no task.
		this.idx = args.getInt("idx");

		super.initData(view, args);
	}

	@Override
	public void onDestroyView() {
		unRegisterEventBus();

		// Also unregisters the adapter from EventBus.
		this.getAdapter().onDestroy();

		super.onDestroyView();
	}

	private int idx = 0;

	@Override
	protected void execApi(String lastId, boolean isPullDown, String cmd) {

		// In both branches, success clears the retry state and an exception shows it.
		if (idx == 0) {
			new Task_user_comlist(this, lastId, cmd, isPullDown) {
				@Override
				protected void onSuccess(R_user_comlist data) throws Exception {
					super.onSuccess(data);
					offTryAgain();
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					super.onException(e);
					tryAgain();
				}
			}.start();
		} else if (idx == 1) {
			new Task_user_recomlist(this, lastId, cmd, isPullDown) {
				@Override
				protected void onSuccess(R_user_recomlist data) throws Exception {
					super.onSuccess(data);
					offTryAgain();
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					super.onException(e);
					tryAgain();
				}
			}.start();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void doCopy(String commentText) {
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(commentText);
		ToastUtils.show(this.getActivity(), R.string.comment_copied);
	}

	@Override
	public void doDigg(final View v, final ResComment comment, final String commentid) {

		// An empty id returns without a toast or a request.
		if (StringUtils.isEmpty(commentid)) {
			return;
		}

		// Each comment id can be liked only once while it stays in the cache. Repeats just show a
		// toast.
		if (BizUtils.getDiggCacheHashList().containsKey(commentid)) {
			ToastUtils.show(getContext(), R.string.no_more_zan);
		} else {
			new Task_commondigg(getContext(), commentid) {
				@Override
				protected void onSuccess(R_common_digg data) throws Exception {
					super.onSuccess(data);
					if (data.isError()) {
						LogUtils.e(getResources().getString(R.string.server_zan_error));
					} else {
						// The cache stores the count plus one. For a comment with 3 likes it
						// stores 4, which deal() then shows in place of the lower count. A quoted
						// id has its count looked up in the list instead.
						if (comment.getId().equals(commentid)) {
							BizUtils.getDiggCacheHashList().put(commentid, comment.getDigg() + 1);
						} else {
							BizUtils.getDiggCacheHashList().put(
									commentid,
									BizUtils.getResCommentDigg(commentid, F_MyCommentFragment.this.getListItems()) + 1);
						}

						// Saved so the liked state survives a restart of the app.
						BizUtils.getDiggCacheHashList().save(MApplication.getApp());

						ToastUtils.show(getContext(), R.string.zan_success);

						// Rebinding makes deal() read the cache and show the filled icon.
						F_MyCommentFragment.this.getAdapter().notifyDataSetChanged();
					}
				}
			}.start();
		}
	}

	@Override
	protected View createLoadmoreView() {
		V_LoadMoreEmpty view = new V_LoadMoreEmpty(getContext());

		// setEmptyMessageString must be called before this view is created, or the view gets null.
		view.setEmptyMessageString(this.emptyMessageString);

		return view;
	}

	public void setEmptyMessageString(String emptyMessageString) {
		this.emptyMessageString = emptyMessageString;
	}

	private ResComment currComment = null;

	private String currCommentID = null;

	private String currCommentText = null;

	@Override
	public void doComment(View v, ResComment comment, String commentid, String commentText) {

		// These fields persist until the next doComment, and the popup handlers read them.
		this.currComment = comment;
		this.currCommentID = commentid;
		this.currCommentText = commentText;

		int[] location = new int[2];
		// Only y is used by showPop, which centres the popup horizontally itself.
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		showPop(v, x, y);
	}

	private void initPopWindow() {

		View contentView = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

		// MeasureSpec 0 means unspecified, so the content gets its natural size. That size is
		// needed for positioning before the first show.
		contentView.measure(0, 0);

		popupWidth = contentView.getMeasuredWidth();
		popupHeight = contentView.getMeasuredHeight();

		contentView.findViewById(R.id.ll_pop_speech).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// This entry likes the stored comment, passing a null view that doDigg never
				// reads.
				F_MyCommentFragment.this.doDigg(null, currComment, currCommentID);
			}
		});

		contentView.findViewById(R.id.ll_pop_reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// currCommentID may be a quoted comment's id when the quote block was clicked.
				F_CommentFragment.showDialog(getActivity().getSupportFragmentManager(), currComment.getInfoid(),
						currCommentID);
			}
		});

		contentView.findViewById(R.id.ll_pop_copy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				F_MyCommentFragment.this.doCopy(currCommentText);
			}
		});
	}

	/**
	 * 显示弹出菜单
	 */
	public void showPop(View parent, int x, int y) {
		// A row partly above the screen gives a negative y, which is replaced by popupHeight. If
		// the popup would pass the bottom edge it opens above: with screen height 1920,
		// popupHeight 200 and y 1800, it moves to y 1600.
		if (y < 0)
			y = popupHeight;

		if (popupHeight + y > ScreenUtils.getScreenHeight(getContext())) {
			// 超出屏幕以上弹
			y = y - popupHeight;
		}

		// Centred horizontally: a 1080-pixel screen and a 400-pixel popup give x = 340.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (ScreenUtils.getScreenWidth(getContext()) - popupWidth)
				/ 2, y);
		// These flags change after the window is shown, and update() applies them to it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

}
