/*
 * Default footer for list fragments that maps each load-more state to one line of text: loading,
 * click to load, error (using the container's message when one is given) and finished. When
 * nothing more can load, it shows a no-data text for an empty list; otherwise it hides only the
 * text and leaves the footer itself visible.
 */
package com.zenmerex.dx.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.sdk.loadmore.LoadMoreContainer;
import com.zenmerex.af.sdk.loadmore.LoadMoreUIHandler;
import com.zenmerex.dxxwhw.R;

/**
 * ListView FooterView
 */
public class DefaultListLoadMoreFooterView extends LinearLayout implements LoadMoreUIHandler {

   /**
    * Only onLoadFinish hides this text, so every other state method shows it again.
    */
   private TextView mTextView;

    public DefaultListLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public DefaultListLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_default_footer, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.list_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, final boolean empty, boolean hasMore) {
        // Example: a list with items and no more pages leaves the footer VISIBLE with its text
        // GONE; while more pages remain, the whole footer is INVISIBLE but keeps its space.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(getResources().getString(R.string.no_data));
            } else {
                mTextView.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        // The fragment's doLoadError passes its net-failure text here, so that text is shown
        // instead of the default.
        if (StringUtils.areNotEmpty(errorMessage)) {
            mTextView.setText(errorMessage);
        } else {
            mTextView.setText(R.string.load_fail_touch_again);
        }
    }

}
