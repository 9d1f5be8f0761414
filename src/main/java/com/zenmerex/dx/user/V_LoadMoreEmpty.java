/*
 * A footer view for a load-more list that inflates one layout holding a status text plus an
 * empty-state image and message, and switches between them as the load-more container calls its
 * four callbacks. Each callback either shows the status text with a fixed string and hides the
 * empty-state pair, or does the reverse. The empty message shown in the empty state is whatever
 * was last passed to setEmptyMessageString, so it should be set before the first load finishes
 * with no results.
 */
package com.zenmerex.dx.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.sdk.loadmore.LoadMoreContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreUIHandler;
import com.zenmerex.dxxwhw.R;

public class V_LoadMoreEmpty extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private TextView tv_list_empty;
    private ImageView iv_list_empty;
    private String emptyMessageString;

    /**
     * Returns this so the message can be set in the same expression that creates or adds the
     * footer.
     */
    public V_LoadMoreEmpty setEmptyMessageString(String emptyMessageString) {
        this.emptyMessageString = emptyMessageString;
        return this;
    }

    public V_LoadMoreEmpty(Context context) {
        this(context, null);
    }

    public V_LoadMoreEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V_LoadMoreEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The child views are looked up here, once, because every callback dereferences them
        // without a null check.
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.inc_load_more_empty, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        tv_list_empty = (TextView) findViewById(R.id.cube_views_load_more_footer_text_view);
        iv_list_empty = (ImageView) findViewById(R.id.iv_list_empty);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        iv_list_empty.setVisibility(GONE);
        tv_list_empty.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.list_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // Three outcomes: no more data and an empty list shows the image and empty message; no
        // more data after some items shows the "no more" text; more data pending hides the whole
        // footer.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setVisibility(GONE);
                iv_list_empty.setVisibility(VISIBLE);
                tv_list_empty.setVisibility(VISIBLE);
                tv_list_empty.setText(emptyMessageString);
            } else {
                iv_list_empty.setVisibility(GONE);
                tv_list_empty.setVisibility(GONE);
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(R.string.loaded_no_more);
            }
        } else {
            // The children are reset to the text-only state before the footer is hidden, so a
            // later show does not briefly reveal a stale empty state.
            iv_list_empty.setVisibility(GONE);
            tv_list_empty.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
            setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        iv_list_empty.setVisibility(GONE);
        tv_list_empty.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        mTextView.setText(R.string.click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        iv_list_empty.setVisibility(GONE);
        tv_list_empty.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        mTextView.setText(R.string.load_fail_touch_again);
    }

}
