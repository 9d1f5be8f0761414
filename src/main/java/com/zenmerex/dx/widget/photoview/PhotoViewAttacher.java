package com.zenmerex.dx.widget.photoview;

import android.view.View;

/**
 * Tap listener types of {@link PhotoView}; the view passed is the PhotoView itself.
 */
public class PhotoViewAttacher {

    /** A tap on the picture; x and y are fractions 0..1 of the shown picture. */
    public interface OnPhotoTapListener {
        /**
         * x and y are 0 at the picture's left or top edge and 1 at its right or bottom edge.
         */
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap beside the picture; x and y are view coordinates. */
    public interface OnViewTapListener {
        /**
         * Also called for taps on the picture when no photo listener is set.
         */
        void onViewTap(View view, float x, float y);
    }
}
