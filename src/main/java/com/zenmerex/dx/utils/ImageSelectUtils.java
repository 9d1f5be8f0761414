/*
 * Starts the system crop activity for a picture from a fragment, asking for a square 200 by 200
 * pixel result returned inside the result intent.
 */
package com.zenmerex.dx.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * 图片裁剪：结果以请求码2返回，数据在extra "data"
 */
public class ImageSelectUtils {
    private static final ImageSelectUtils instance = new ImageSelectUtils();

    public static ImageSelectUtils getInstance() {
        return instance;
    }

    public void cropPicture(Fragment fragment, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data asks for the bitmap in the result rather than a file.
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, 2);
    }
}
