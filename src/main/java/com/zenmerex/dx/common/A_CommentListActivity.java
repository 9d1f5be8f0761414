/*
 * Shows a pull-to-refresh list of comments for one info item, where the user can post, reply to,
 * like and copy comments. On an empty list, execApi first loads the top comments through
 * Task_commtop and then the latest ones through Task_commonlatest, and it registers for events
 * only after that first latest load succeeds; later loads call Task_commonlatest directly.
 * Comments posted through F_CommentFragment come back as E_SendComment events and are inserted
 * right after the top block, whose size is kept in iNewComment. The adapter calls back into
 * doComment, doDigg and doCopy; doComment stores the tapped comment in fields that the popup's
 * buttons read later.
 */
package com.zenmerex.dx.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.core.BasePullToRefreshListActivity;
import com.zenmerex.dx.news.Task_commondigg;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.domain.comm.R_comm_top;
import com.zenmerex.dxxwapi.domain.comm.R_common_digg;
import com.zenmerex.dxxwapi.domain.comm.R_common_latest;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class A_CommentListActivity extends BasePullToRefreshListActivity<ResComment,Adp_CommentList> implements ICommentMgr{
	private String infoId;
	
	private LayoutInflater inflater = null;
	
	private PopupWindow popupWindow;
    private int popupWidth = 0; //显示的弹出框的宽度
	private int popupHeight = 0; //显示的弹出框的高度
	
	/**
	 * Set by doComment and read by the popup's like, reply and copy buttons; they stay null until
	 * a comment has been tapped.
	 */
	private ResComment currComment = null;
	private String currCommentID = null;
	private String currCommentText = null;
	
	/**是否刚评论完*/
	private boolean isComment = false;
	
	/**
	 * Stays -1 until top comments load, then holds their count, which is the index where new
	 * comments go and the row that is scrolled to; with 3 top comments, a new comment lands at
	 * index 3.
	 */
	private int iNewComment = -1;
	
	/**
	 * 请先调用这个方法来启动
	 * @param ctx
	 * @param infoid
	 */
	public static void gotoActivity(Context ctx,String infoid){
		Intent intent = new Intent();
		intent.setClass(ctx, A_CommentListActivity.class);
		intent.putExtra("infoid", infoid);
		ctx.startActivity(intent);
	}

	@OnClick({ R.id.tv_back })
	protected void tv_backOnClick(View v) {
		finish();
	}
	
	@OnClick({ R.id.tv_pl })
	protected void tv_plOnClick(View v) {
		// Opens the comment dialog for this info with an empty comment id, whereas the popup's
		// reply button passes the tapped comment's id.
		F_CommentFragment.showDialog(getSupportFragmentManager(),infoId,"");
	}
	
	@Override
	protected void findViews(Bundle savedInstanceState) {
		super.findViews(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData(Bundle bundle) {
		inflater = LayoutInflater.from(this);
		// initData gets the launch extras, so the id is the "infoid" extra that gotoActivity sets;
		// only an intent without it is read for the "infoid" query parameter of its data URI.
		if (bundle.getString("infoid")!= null){
			infoId = bundle.getString("infoid");
		}else{
			Intent intent = getIntent();
			infoId = intent.getData().getQueryParameter("infoid");
		}
		// The adapter sends row actions back through this activity, so this is wired before any
		// data loads.
		getAdapter().setCommentMgr(this);
		
		initPopWindow();
		// Runs after infoId is set, because execApi and the event handler both use it.
		super.initData(bundle);
	}

	@Override
	protected View createLoadmoreView() {
		return  new V_CommentLoadMoreEmpty(getContext());
	}

	/**
	 * 接收发论成功后返回的新评论
	 * @param event
	 */
	public void onEventMainThread(E_SendComment event) {
		// Events for other info items are ignored.
		if(event.getResComment().getInfoid().equals(infoId)){
			if (getListItems().size() < 1) {
				getLoadMoreListViewContainer().loadMoreFinish(false, true);
			} 
            // The top block ends at iNewComment, so the new comment is placed there and takes
            // commentType 1, which marks the first item of the latest section. The item it pushed
            // down loses that mark. With no top block (-1 or 0), the comment goes to index 0
            // instead.
            if(iNewComment > 0){
            	getListItems().add(iNewComment,event.getResComment());
            	getListItems().get(iNewComment).setCommentType(1);
            	if(getListItems().size() > iNewComment+1){
            		getListItems().get(iNewComment+1).setCommentType(0);
            	}
			}else{
				getListItems().add(0,event.getResComment());
				getListItems().get(0).setCommentType(1);
				if(getListItems().size() >1){
					getListItems().get(1).setCommentType(0);
            	}
			}
				//记录下列表的最后一个评论id，在下拉的时候需要这个id
            	setLastID(getListItems().get(getListItems().size() - 1).getId());
            	// The adapter is handed the whole list again before it redraws.
            	getAdapter().setDataSet(getListItems());
            	getAdapter().notifyDataSetChanged();
		}
	}
	
	@Override
	public void doLoadSuccess(final boolean isPullDown,IR_Data rdata){
		super.doLoadSuccess(isPullDown, rdata);
		//适配到新评论
		if(isComment && iNewComment > 0){
			 // ListView positions count header views, so the header count is added to land on the
			 // first non-top comment.
			 getListView().setSelection(iNewComment+getListView().getHeaderViewsCount());
			 isComment = false;
		}
    }
	
	protected int getAdapterItemResID(){
		return R.layout.item_commentlist;
	}

	boolean canLoadTop = true;
	@Override
	protected void execApi(final String lastId,final boolean isPullDown,final String cmd) {
		// An empty list means a fresh load, so the top comments are fetched before the latest
		// ones.
		if(getListItems().size()==0){
			if(canLoadTop){
				// Blocks a second top request while one is pending; the flag is reset on both
				// success and error.
				canLoadTop = false;
				new Task_commtop(this,infoId){
					@Override
					protected void onSuccess(R_comm_top t) throws Exception {
						super.onSuccess(t);
						if (t.getData() != null && t.getData().getList()!=null && t.getData().getList().size()>0) {
							// commentType 2 marks the first top comment, and the list size becomes
							// the insertion point for new comments.
							t.getData().getList().get(0).setCommentType(2);
							iNewComment = t.getData().getList().size();
							getListItems().addAll(t.getData().getList());
						}
						canLoadTop = true;
						// The chained latest load always passes true as the pull-down flag,
						// whatever flag the caller gave.
						new Task_commonlatest(A_CommentListActivity.this,infoId,lastId,cmd,true){	
							@Override
							protected void onSuccess(R_common_latest t)
									throws Exception {
								super.onSuccess(t);
								registerEventBus();
							}
						}.start();
					}
					@Override
					protected void onException(Exception ex)
							throws RuntimeException {
						super.onException(ex);
						canLoadTop = true;
						doLoadError(true);
					}
				}.start();
			}
		}else{
			new Task_commonlatest(this,infoId,lastId,cmd,isPullDown).start();
		}
	}
	
	protected void appendDataToList(boolean isPullDown,List<ResComment> resData) {
		// The first item of a pulled-down page starts the latest section, so it gets commentType
		// 1.
		if(isPullDown && resData.size()>0){
			resData.get(0).setCommentType(1);
		}
		super.appendDataToList(isPullDown,resData);
	}
	
	@Override
	public void doCopy(String comment) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(comment);
		ToastUtils.show(this, R.string.comment_copied);
	}

	@Override
	public void doComment(View view,ResComment rescomment,String commentID,String commentText) {
		currComment = rescomment;
		currCommentID = commentID;
		currCommentText = commentText;
		int[] location = new int[2];  
        view.getLocationOnScreen(location);
        int x = location[0];  
        int y = location[1];  
        showPop(view, x, y);  
	}

	@Override
	public void doDigg(View view,final ResComment comment,final String commentid) {
		if (!StringUtils.isEmpty(commentid)) {
			// The digg cache holds ids already liked; a repeat only shows a toast and sends no
			// request.
			if (BizUtils.getDiggCacheHashList().containsKey(commentid)) {
				ToastUtils.show(getContext(), R.string.no_more_zan);
			} else {
				new Task_commondigg(this, commentid) {
					@Override
					protected void onSuccess(R_common_digg t) throws Exception {
						super.onSuccess(t);
						if (t.isError()) {
							LogUtils.e(getResources().getString(R.string.server_zan_error));
						} else {
							// The new count is the old count plus one. It comes from the passed
							// comment when the ids match, otherwise from the list entry with that
							// id; it is saved and then the adapter redraws to show it.
							if(comment.getId().equals(commentid)){
								BizUtils.getDiggCacheHashList().put(commentid,comment.getDigg()+1);
							}else{
								BizUtils.getDiggCacheHashList().put(commentid,BizUtils.getResCommentDigg(commentid,getListItems())+1);
							}
							BizUtils.getDiggCacheHashList().save(getContext());
							ToastUtils.show(getContext(), R.string.zan_success);
							getAdapter().notifyDataSetChanged();
						}
					}
				}.start();
			}
		}
	}
	

	@Override
    public void onDestroy() {
		super.onDestroy();
		// Lets the adapter release its resources and stops event delivery along with the activity.
		getAdapter().onDestroy();
		unRegisterEventBus();
    }
	
	private void initPopWindow(){
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation); 
		popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
        this.popupWidth = popView.getMeasuredWidth();    
        this.popupHeight = popView.getMeasuredHeight();  
        
        popView.findViewById(R.id.ll_pop_speech).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup passes a null view, which doDigg does not read.
				doDigg(null,currComment,currCommentID);
			}
		});
        
        popView.findViewById(R.id.ll_pop_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				F_CommentFragment.showDialog(getSupportFragmentManager(),infoId,currCommentID);
			}
		});
        
        popView.findViewById(R.id.ll_pop_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				doCopy(currCommentText); 
			}
		});
	}
	
	public void showPop(View parent, int x, int y) {
        //计算位置，超出屏幕底部时显示在上方
        if (y < 0) {  
            y = this.popupHeight;  
        }  
        if(y+this.popupHeight>ScreenUtils.getScreenHeight(this)){  
            y = y-this.popupHeight;  
        }  
        //显示窗口  
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (ScreenUtils.getScreenWidth(this)-this.popupWidth)/2, y);  
        // Focus and outside touch are set after showing, and update() applies them to the visible
        // window.
        popupWindow.setFocusable(true);  
        popupWindow.setOutsideTouchable(true);  
        popupWindow.update();
        if(popupWindow.isShowing()){
        }
    }
}
