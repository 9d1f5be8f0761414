/*
 * Turns a list of banner images into full-size, centre-cropped ImageViews loaded through
 * ImageLoaderUtil. The circle flag, set by the player, makes the count endless so the pager can
 * scroll without limit, while every position is folded back into the list.
 */
package com.zenmerex.dx.common.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmerex.dx.news.I_BannerImage;
import com.zenmerex.dx.utils.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Banner pictures for a {@link ViewPlayer}. In the circular play ways the count is endless and
 * positions wrap with {@code % size}.
 */
public class PicturePlayAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<I_BannerImage> list;
    /**
     * Package-private so ViewPlayer can set it; it has no effect on an empty list.
     */
    boolean circle;

    public PicturePlayAdapter(Context context, ArrayList<I_BannerImage> list) {
        this.context = context;
        this.list = list;
    }

    /** Number of real pictures. */
    public int getSize() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        return circle && getSize() > 0 ? Integer.MAX_VALUE : getSize();
    }

    @Override
    public I_BannerImage getItem(int position) {
        // With three pictures, position 7 gives picture 7 % 3 = 1.
        return list.get(position % getSize());
    }

    @Override
    public long getItemId(int position) {
        return position % getSize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when offered one.
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoaderUtil.displayBigImage(getItem(position).getImageUrl(), iv);
        return iv;
    }
}
