/*
 * Toggles two shade images as the bar scrolls or is laid out. The left shade hides at the start,
 * the right one at the end, and both hide when the content fits. setParam must be called before
 * the shades react; until then updateShades returns early.
 */
package com.zenmerex.dx.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The channel bar's scroller: shows the left/right shade only where more tabs lie beyond that edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;
    private int screenWidth;
    private View content;
    private ImageView leftShade;
    private ImageView rightShade;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** columnBar is the bar holding this view; the shades are judged from this view's own edges. */
    public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
                         ImageView rightShade, View columnBar) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.content = content;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades(getScrollX());
    }

    private void updateShades(int x) {
        if (activity == null || activity.isFinishing() || content == null || leftShade == null
                || rightShade == null) return;
        // Before the first layout the view's width is 0, so the screen width passed to setParam is
        // used as the visible width.
        int visible = getWidth() > 0 ? getWidth() : screenWidth;
        boolean fits = content.getWidth() <= visible;
        leftShade.setVisibility(fits || x <= 0 ? View.GONE : View.VISIBLE);
        // For example, with content 1000 wide, visible width 480 and scroll 520, 520 + 480 >=
        // 1000, so the right shade hides at the far end.
        rightShade.setVisibility(fits || x + visible >= content.getWidth() ? View.GONE : View.VISIBLE);
    }
}
