/*
 * Footer view for a load-more list that switches between a loading message, a click-to-load
 * prompt, an error prompt, an end-of-list message and an empty-comment panel. The load-more
 * container drives it through the LoadMoreUIHandler callbacks; each callback sets the visibility
 * of the view, the text view and the empty panel so no earlier state leaks through.
 */
package com.zenmerex.dx.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.sdk.loadmore.LoadMoreContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreUIHandler;
import com.zenmerex.dxxwhw.R;

public class V_CommentLoadMoreEmpty extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;

    private RelativeLayout rl_empty_comment;

    /**
     * Stores the message and returns this for chaining.
     */
    public V_CommentLoadMoreEmpty setEmptyMessageString(String emptyMessageString) {
        this.emptyMessageString = emptyMessageString;
        return this;
    }

    private String emptyMessageString;

    public V_CommentLoadMoreEmpty(Context context) {
        this(context, null);
    }

    public V_CommentLoadMoreEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors funnel here, so every instance inflates its layout before any
     * callback dereferences the two child views.
     */
    public V_CommentLoadMoreEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.inc_comment_loadmore_empty, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        rl_empty_comment = (RelativeLayout) findViewById(R.id.rl_empty_comment);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {

        setVisibility(View.VISIBLE);
        rl_empty_comment.setVisibility(GONE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.list_loading);

    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {

        // Three outcomes: no more and empty shows only the empty panel, no more with items shows
        // the end-of-list text, and more pending hides the whole footer.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                mTextView.setVisibility(View.GONE);
                rl_empty_comment.setVisibility(View.VISIBLE);
            } else {
                rl_empty_comment.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(R.string.loaded_no_more);
            }
        } else {
            rl_empty_comment.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        rl_empty_comment.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        rl_empty_comment.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.load_fail_touch_again);
    }
}
