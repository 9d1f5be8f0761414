/*
 * Measures the text twice when needed: first with no line cap to count its lines, then, if it runs
 * longer than the limit, with the cap applied when collapsed and with the toggle button shown. The
 * relayout flag, set by setText and by clicks, makes onMeasure redo this work only on the next
 * pass; other measure passes keep the last result. The children must be inflated before setText,
 * because their fields are looked up in onFinishInflate.
 */
package com.zenmerex.dx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerex.dx.user.E_ExpandableTextView;
import com.zenmerex.dxxwhw.R;

import de.greenrobot.event.EventBus;

/**
 * Text cut to {@link #MAX_COLLAPSED_LINES} lines with a button to expand or collapse it. Children:
 * TextView @id/expandable_text and ImageButton @id/expand_collapse. Each toggle posts an
 * {@link E_ExpandableTextView} so the list holding the view refreshes its rows.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView textView;
    private ImageButton button;
    private boolean collapsed = true;
    /**
     * Set whenever the text or the collapsed state changes, and consumed by the next onMeasure.
     */
    private boolean relayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        button = (ImageButton) findViewById(R.id.expand_collapse);
        button.setOnClickListener(this);
        updateButton();
    }

    /** New text starts collapsed; the same text again keeps the current state. */
    public void setText(CharSequence text) {
        if (!TextUtils.equals(text, textView.getText())) collapsed = true;
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        updateButton();
        relayout = true;
        requestLayout();
        EventBus.getDefault().post(new E_ExpandableTextView());
    }

    private void updateButton() {
        button.setImageResource(collapsed ? android.R.drawable.arrow_down_float
                : android.R.drawable.arrow_up_float);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gone view is not measured, so the flag stays set until the view becomes visible again.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // The button is hidden and the cap lifted so that the first measure reports the full line
        // count of the text.
        button.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four lines or fewer need no toggle, so the button stays hidden.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) return;
        if (collapsed) textView.setMaxLines(MAX_COLLAPSED_LINES);
        button.setVisibility(VISIBLE);
        // Measured again because the cap and the button's visibility changed the children's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
