/*
 * Shows a PicturePlayAdapter's pictures in a ViewPager and advances them every four seconds while
 * playing. An internal PagerAdapter takes its count and views from the picture adapter, and a
 * DataSetObserver passes the picture adapter's data changes on to it. Page selections, clicks and
 * data changes are reduced to real positions before reaching onPageChanged and the listeners. The
 * advance is one Runnable on a main-looper Handler: schedule replaces any pending post, touches
 * pause it until the finger lifts, and detaching cancels it.
 */
package com.zenmerex.dx.common.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Auto-advancing picture pager. The listeners get real positions 0..n-1; a touch listener set on
 * the player sees every touch before the pager does.
 */
public class ViewPlayer extends FrameLayout {

    /**
     * The CIRCLE ways make the adapter endless; LEFT_TO_RIGHT is finite and jumps back to the
     * first picture after the last.
     */
    public enum PlayWay {CIRCLE_LEFT_TO_RIGHT, CIRCLE_RIGHT_TO_LEFT, LEFT_TO_RIGHT}

    private static final long INTERVAL = 4000;

    protected final ViewPager pager;
    protected PicturePlayAdapter adapter;
    private PlayWay playWay = PlayWay.CIRCLE_LEFT_TO_RIGHT;
    private AdapterView.OnItemSelectedListener selectedListener;
    private AdapterView.OnItemClickListener clickListener;
    private OnTouchListener touchListener;
    /**
     * Set by startPlay and never cleared in this class; schedule posts only while it is true.
     */
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getSize() < 2) return;
            int to = pager.getCurrentItem() + (playWay == PlayWay.CIRCLE_RIGHT_TO_LEFT ? -1 : 1);
            // Leaving either end restarts at item 0: in LEFT_TO_RIGHT with three pictures, item 2
            // + 1 = 3 reaches the count 3, so the pager goes to 0.
            pager.setCurrentItem(to >= pages.getCount() || to < 0 ? 0 : to, true);
            schedule();
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            pages.notifyDataSetChanged();
            // Skipped when the list is empty, where the modulo would divide by zero.
            if (adapter.getSize() > 0) onPageChanged(pager.getCurrentItem() % adapter.getSize());
        }
    };

    private final PagerAdapter pages = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager destroy and recreate every page on notifyDataSetChanged, so changed
            // pictures appear.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = adapter.getView(position, null, container);
            // Captured per page so clicks report the real index: page 1073741824 with three
            // pictures gives 1.
            final int real = position % adapter.getSize();
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) clickListener.onItemClick(null, view, real, real);
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public ViewPlayer(Context context) {
        this(context, null);
    }

    public ViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setViewPlayAdapter(PicturePlayAdapter adapter) {
        // Detaches the observer from the previous adapter so its changes no longer reach this
        // player.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        if (pager.getParent() == null) {
            addView(pager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        reset();
    }

    public void setPlayWay(PlayWay playWay) {
        this.playWay = playWay;
        if (adapter != null) reset();
    }

    /** Rebinds the pager; a circular pager starts in the middle of its endless range at picture 0. */
    private void reset() {
        adapter.circle = playWay != PlayWay.LEFT_TO_RIGHT;
        pager.setAdapter(pages);
        int size = adapter.getSize();
        if (adapter.circle && size > 0) {
            // Starts on a multiple of size near the middle of the range so picture 0 shows with
            // room to scroll both ways; with three pictures, Integer.MAX_VALUE / 2 = 1073741823 is
            // already a multiple of 3.
            pager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % size, false);
        }
        if (size > 0) onPageChanged(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Kept instead of passed to the base view, so dispatchTouchEvent can offer it each event
        // first.
        touchListener = l;
    }

    /** Reports the current picture as selected and starts the automatic advance. */
    public void startPlay() {
        playing = true;
        // Reports the current picture even though the page has not changed, so listeners learn the
        // starting selection.
        if (adapter != null && adapter.getSize() > 0) select(pager.getCurrentItem());
        schedule();
    }

    private void select(int position) {
        int real = position % adapter.getSize();
        onPageChanged(real);
        if (selectedListener != null) selectedListener.onItemSelected(null, null, real, real);
    }

    /** Called with the real position whenever the shown picture changes. */
    protected void onPageChanged(int position) {
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (playing) handler.postDelayed(next, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener returning true consumes the event: the pager never sees it, and the advance
        // is neither paused nor resumed.
        if (touchListener != null && touchListener.onTouch(this, ev)) return true;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Restarts a full interval once the touch ends.
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
