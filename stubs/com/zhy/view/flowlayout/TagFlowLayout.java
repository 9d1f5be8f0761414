// Stand-in for zhy's TagFlowLayout: a FlowLayout that can show only its first lines, the last shown
// tag giving way to a "more" view when the tags need more lines.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike zhy's TagFlowLayout, this has no TagAdapter or tag selection, and tags are added as plain
 * children.
 */
public class TagFlowLayout extends FlowLayout {
    private int maxLines;
    private View more;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Limits the layout to maxLines lines ending with more; a null more shows all children. */
    void setMore(int maxLines, View more) {
        if (this.more != null) removeView(this.more);
        this.maxLines = maxLines;
        this.more = more;
        if (more != null) addView(more);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (more == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        List<View> tags = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != more) tags.add(getChildAt(i));
        }
        List<View> shown = tags;
        measureLines(tags, widthSpec, heightSpec);
        if (lines.size() > maxLines) {
            int keep = 0;
            for (int i = 0; i < maxLines; i++) keep += lines.get(i).size();
            do {
                keep--;
                shown = new ArrayList<View>(tags.subList(0, Math.max(keep, 0)));
                shown.add(more);
                measureLines(shown, widthSpec, heightSpec);
            } while (lines.size() > maxLines && keep > 0);
        }
        // Visibility changes only when the outcome changes, so the next pass is stable.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int visibility = shown.contains(child) ? VISIBLE : GONE;
            if (child.getVisibility() != visibility) child.setVisibility(visibility);
        }
    }
}
