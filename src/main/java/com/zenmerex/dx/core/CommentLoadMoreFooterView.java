/*
 * Footer for comment lists that shows the loading, click-to-load, error and end states. When the
 * list is empty and nothing more can load, it becomes a larger grey placeholder showing either a
 * custom message or the default no-comment text.
 */
package com.zenmerex.dx.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.ViewUtils;
import com.zenmerex.af.sdk.loadmore.LoadMoreContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreUIHandler;
import com.zenmerex.dxxwhw.R;

public class CommentLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    protected TextView mTextView;
    /**
     * Custom empty-list message; while it is empty, the default no-comment string is used instead.
     */
    protected String msgString = "";

    public CommentLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public CommentLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        this.setBackgroundColor(this.getResources().getColor(R.color.activity_bg_color));
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        this.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.list_loading);
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
        // Shows the text at once, whatever state the footer is in; onLoadFinish shows it again
        // only in the empty, no-more case.
        mTextView.setText(msgString);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, final boolean empty, boolean hasMore) {

        if (!hasMore) {
            this.setVisibility(View.VISIBLE);
            if (empty) {
                if (msgString.isEmpty()) {
                    mTextView.setText(this.getResources().getString(R.string.comment_no_comment));
                }else{
                    mTextView.setText(msgString);
                }
                // The no-more state with items sets back the layout's size, colour and background.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mTextView.setTextColor(Color.GRAY);
                // The placeholder height is set from the screen width through
                // ViewUtils.setViewHeight with 750 and 368.
                ViewUtils.setViewHeight(mTextView, ScreenUtils.getScreenWidth(this.getContext()), 750, 368);
                mTextView.setBackgroundColor(this.getResources().getColor(R.color.comment_empty_bg));
            } else {
                mTextView.setText(R.string.loaded_no_more);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTextView.setTextColor(this.getResources().getColor(R.color.text_light));
                // 48 dp is converted to pixels for this screen: at density 2.0 this sets 96 px.
                mTextView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, this.getResources().getDisplayMetrics());
                mTextView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // INVISIBLE hides the footer but keeps its space in the list.
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        this.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        this.setVisibility(View.VISIBLE);
        // errorCode and errorMessage are ignored, so the same retry text always shows.
        mTextView.setText(R.string.load_fail_touch_again);
    }

}
