/*
 * Displays images through the application's Universal Image Loader using one of three shared
 * option sets that differ only in placeholder colour and down-sampling. Each set shows its colour
 * while loading, for an empty URI and on failure. Each also caches in memory and on disk, honours
 * EXIF orientation and decodes to RGB_565. The class also supplies a loading spin animation and
 * time-stamped photo file names.
 */
package com.zenmerex.dx.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenmerex.af.sdk.app.TApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static access to the application's Universal Image Loader with the app's display options.
 */
public class ImageLoaderUtil {

    /**
     * Decoded at a power-of-two fraction of full size, enough to fit the target view.
     */
    private static final DisplayImageOptions OPTIONS = build(0xFFEEEEEE, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    private static final DisplayImageOptions BIG_OPTIONS = build(0xFFDDDDDD, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    private static final DisplayImageOptions BLACK_OPTIONS = build(Color.BLACK, ImageScaleType.NONE_SAFE);

    /**
     * RGB_565 halves bitmap memory compared with ARGB_8888 at the cost of transparency.
     */
    private static DisplayImageOptions build(int placeholder, ImageScaleType scaleType) {
        ColorDrawable d = new ColorDrawable(placeholder);
        return new DisplayImageOptions.Builder().showImageOnLoading(d).showImageForEmptyUri(d)
                .showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(scaleType).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Looked up on each call, so the loader held by TApplication is always the one used.
     */
    private static ImageLoader loader() {
        return TApplication.getApplication().getImageLoader();
    }

    public static void displayImage(String url, ImageView view) {
        loader().displayImage(url, view, OPTIONS);
    }

    /**
     * The given options replace the app's defaults entirely, including the placeholder.
     */
    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        loader().displayImage(url, view, options);
    }

    public static void displayImage(String url, ImageView view, ImageLoadingListener listener) {
        loader().displayImage(url, view, OPTIONS, listener);
    }

    /** Large pictures (list headers, banners) with the large placeholder. */
    public static void displayBigImage(String url, ImageView view) {
        loader().displayImage(url, view, BIG_OPTIONS);
    }

    /** Photo viewer: black placeholder and the picture at full size (down-sampled only past the GL limit). */
    public static void displayImageBlack(String url, ImageView view, ImageLoadingListener listener) {
        loader().displayImage(url, view, BLACK_OPTIONS, listener);
    }

    /** A new endless spin around the view's centre, for loading indicators. */
    public static Animation getLoadingAnimation() {
        RotateAnimation a = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeated without end at constant speed.
        a.setDuration(1000);
        a.setRepeatCount(Animation.INFINITE);
        a.setInterpolator(new LinearInterpolator());
        return a;
    }

    /** A unique file name for a saved picture, e.g. IMG_20240101_120000_123.jpg. */
    public static String getPhotoFileName() {
        // Locale.US keeps the digits ASCII whatever the device language; names differ only when
        // saved at least a millisecond apart.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
