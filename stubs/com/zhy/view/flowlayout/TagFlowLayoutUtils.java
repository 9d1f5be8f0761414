// Stand-in for the TagFlowLayoutUtils that came with the app's copy of zhy's FlowLayout: fills a
// TagFlowLayout with one clickable TextView per tag; optionally trimmed to 2 lines with a "more" tag.
package com.zhy.view.flowlayout;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TagFlowLayoutUtils {
    private static final int MAX_LINES = 2;
    private final Activity activity;
    private final TagFlowLayout layout;
    private final String[] tags;
    private OnTagClickListenerWrapper wrapper;
    private boolean trim;

    public TagFlowLayoutUtils(Activity activity, TagFlowLayout layout, String[] tags) {
        this.activity = activity;
        this.layout = layout;
        this.tags = tags;
    }

    public void setWrapperListener(OnTagClickListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void setTrimeToMaxLine(boolean trim) {
        this.trim = trim;
    }

    /** Replaces the layout's children with the tags in order; a click on tag i calls onTagClick(view, i, layout). */
    public void burn() {
        layout.removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            final int position = i;
            layout.addView(makeTag(tags[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wrapper != null) wrapper.onTagClick(v, position, layout);
                }
            }));
        }
        layout.setMore(MAX_LINES, !trim ? null : makeTag("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setMore(0, null);
            }
        }));
    }

    private TextView makeTag(String text, View.OnClickListener listener) {
        float d = activity.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setPadding((int) (10 * d), (int) (5 * d), (int) (10 * d), (int) (5 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * d);
        bg.setStroke(Math.max(1, (int) d), 0xFFCCCCCC);
        tv.setBackground(bg);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (5 * d), (int) (5 * d), (int) (5 * d), (int) (5 * d));
        tv.setLayoutParams(lp);
        tv.setOnClickListener(listener);
        return tv;
    }

    public interface OnTagClickListenerWrapper {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
