/*
 * Turns whatever drawable the view holds into a bitmap, wraps it in a clamped shader scaled to
 * cover the padded content area, and paints a circle with that shader in place of the normal image
 * drawing. Every image setter and each size change funnels into update(), which rebuilds the
 * shader and invalidates. onDraw draws only when update() produced a bitmap.
 */
package com.zenmerex.dx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture centre-cropped into a circle (user avatars).
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private void update() {
        // paint is set by a field initializer, so it is still null while ImageView's constructor
        // runs and calls the overridden setters; returning here keeps update() from using it
        // before this subclass is initialised.
        if (paint == null) return; // called from ImageView's constructor
        Drawable d = getDrawable();
        // Cleared first so that a removed drawable leaves onDraw with nothing to draw.
        bitmap = null;
        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        } else if (d != null) {
            // Drawables with no intrinsic size, such as colours, are rendered at the view's size,
            // and at least 1x1 because createBitmap rejects zero dimensions.
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(getWidth(), 1);
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(getHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            d.setBounds(0, 0, w, h);
            d.draw(c);
        }
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            // The larger ratio makes the bitmap cover the whole content box, a centre crop: a
            // 200x100 bitmap in a 100x100 box gives max(0.5, 1.0) = 1.0, leaving it 200 wide.
            // Before layout the width is 0 and the scale drops to 0; onSizeChanged calls update()
            // again once a real size is known.
            float scale = Math.max(vw / bitmap.getWidth(), vh / bitmap.getHeight());
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            // Centres the scaled bitmap: in the 200x100 example the x offset is paddingLeft + (100
            // - 200) / 2, which is paddingLeft - 50, trimming 50 px from each side.
            m.postTranslate(getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2,
                    getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the shorter side, so a non-square content box shows a centred circle
        // and the circle clips whatever part of the bitmap lies outside it.
        canvas.drawCircle(getPaddingLeft() + vw / 2, getPaddingTop() + vh / 2, Math.min(vw, vh) / 2, paint);
    }
}
