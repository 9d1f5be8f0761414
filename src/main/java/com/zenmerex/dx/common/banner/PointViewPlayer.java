/*
 * Adds a row of dots near the bottom of the picture player, one per real picture. The row is
 * created and attached when an adapter is first set. Each page change rebuilds the dots if the
 * picture count changed, then recolours them: the current dot opaque, the others half-transparent.
 */
package com.zenmerex.dx.common.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * {@link ViewPlayer} with a row of page dots at the bottom centre; the current picture's dot is white.
 */
public class PointViewPlayer extends ViewPlayer {

    private LinearLayout points;

    public PointViewPlayer(Context context) {
        super(context);
    }

    @Override
    public void setViewPlayAdapter(PicturePlayAdapter adapter) {
        if (points == null) {
            points = new LinearLayout(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = dp(8);
            points.setLayoutParams(lp);
        }
        // Guarded so setting another adapter does not add the row twice.
        if (points.getParent() == null) addView(points);
        // Must follow the row setup, because the base reset calls onPageChanged, which reads
        // points.
        super.setViewPlayAdapter(adapter);
    }

    @Override
    protected void onPageChanged(int position) {
        int size = adapter.getSize();
        if (points.getChildCount() != size) {
            points.removeAllViews();
            for (int i = 0; i < size; i++) {
                View dot = new View(getContext());
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                dot.setBackground(d);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                points.addView(dot, lp);
            }
        }
        for (int i = 0; i < size; i++) {
            ((GradientDrawable) points.getChildAt(i).getBackground())
                    .setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private int dp(float v) {
        // 6 dp at density 1.5 gives 9 + 0.5 = 9.5, truncated to 9 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
