/*
 * Keeps the picture's placement in two matrices: base fits the drawable into the view, supp
 * carries the user's zoom and pan, and their product becomes the image matrix. Gesture detectors
 * fed from onTouchEvent change supp, and every change goes through apply(), which shifts supp so
 * the picture is centred or fills the view without gaps. New images and size changes call reset(),
 * which clears both matrices and then refits the picture. Tap handling and canScrollHorizontally
 * read the on-screen bounds from displayRect().
 */
package com.zenmerex.dx.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its picture fitted and centred, with pinch and double-tap zoom (1x..3x) and
 * drag. While zoomed, horizontal drags go to the picture until it reaches its edge, then to a
 * parent pager.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix base = new Matrix();
    private final Matrix supp = new Matrix();
    /**
     * draw, rect and values are reused buffers; displayRect returns rect itself, so a later call
     * overwrites an earlier result.
     */
    private final Matrix draw = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = getScale();
                // Clamps the target scale to 1..MAX_SCALE and applies only the ratio: at scale 2.5
                // with a pinch factor of 1.5 the target 3.75 is clamped to 3, so f = 3 / 2.5 =
                // 1.2.
                float f = Math.max(1f, Math.min(MAX_SCALE, s * d.getScaleFactor())) / s;
                supp.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll events during a pinch are dropped, so that only the scale detector moves
                // the picture.
                if (scaleDetector.isInProgress()) return false;
                // The distances run from the current event back to the previous one, so negating
                // them moves the picture with the finger; apply() then pulls it back within
                // bounds.
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01, which allows for float error, it returns to 1x by the inverse
                // factor, so scale 3 gives f = 1/3; otherwise it doubles.
                float f = getScale() > 1.01f ? 1f / getScale() : 2f;
                supp.postScale(f, f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF r = displayRect();
                if (r != null && photoTapListener != null && r.contains(e.getX(), e.getY())) {
                    // A tap at x 150 on a picture spanning 100..300 gives (150 - 100) / 200 =
                    // 0.25.
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - r.left) / r.width(),
                            (e.getY() - r.top) / r.height());
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /** Fits the picture into the view and drops any zoom. */
    private void reset() {
        // supp is set by a field initializer and is still null while ImageView's constructor calls
        // setImageDrawable.
        if (supp == null) return; // called from ImageView's constructor
        Drawable d = getDrawable();
        base.reset();
        supp.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER scales uniformly to fit inside the view and centres the result; before layout
            // the view is 0x0, and onSizeChanged refits the picture later.
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        supp.getValues(values);
        // Reading only the x scale suffices because every scale applied to supp is uniform.
        return values[Matrix.MSCALE_X];
    }

    /** The picture's bounds on screen, or null without a sized picture. */
    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        draw.set(base);
        draw.postConcat(supp);
        draw.mapRect(rect);
        return rect;
    }

    /** Keeps the picture centred where smaller than the view and edge-to-edge where larger. */
    private void apply() {
        RectF r = displayRect();
        if (r != null) {
            supp.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        draw.set(base);
        draw.postConcat(supp);
        setImageMatrix(draw);
    }

    private static float shift(float start, float end, int size) {
        // The translation for one axis. A picture that fits is centred: a span of 200 in a size of
        // 480 starting at 10 gives (480 - 200) / 2 - 10 = 130. A larger picture has any gap at the
        // start (start > 0) or at the end (end < size) closed; otherwise there is no shift.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = displayRect();
        if (r == null) return false;
        // The half-pixel tolerance keeps float error from reporting room at an edge, so a parent
        // pager gets the drag once the picture's edge meets the view's edge.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With two or more fingers down the parent is told not to intercept, so a pager cannot
        // take the pinch.
        if (ev.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
