/*
 * Opens item 1003 from the first channel, which shows as A_ShowImageActivity, then pages through
 * its photos and saves one. One test checks that the saved file matches stubs/server/photo2.png
 * byte for byte. The other puts a file in place first and checks that it is left as it was.
 */
package com.zenmerex.dx.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.dx.core.Jobs;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A photo set in A_ShowImageActivity, paged and saved. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSetTest {
    static A_ShowImageActivity open() {
        // External storage is marked mounted before opening, and the method then waits up to 20 s
        // for the counter to show the first of three photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        A_ShowImageActivity a = Jobs.openRow("1003", A_ShowImageActivity.class);
        TextView num = (TextView) a.findViewById(R.id.tv_num);
        assertTrue(AppTestSupport.waitUntil(() -> "1/3".equals(num.getText().toString()), 20000));
        return a;
    }

    static String text(A_ShowImageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowOpensPhotoSetPagesAndSavesImage() throws Exception {
        A_ShowImageActivity a = open();
        assertEquals("樱花大道", text(a, R.id.tv_title));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/3", text(a, R.id.tv_num));
        assertEquals("湖畔", text(a, R.id.tv_title));
        assertEquals("湖畔的樱花林", text(a, R.id.tv_content));
        // The saved name is the image's file name with .jpg appended, under
        // MApplication.downloadPath; deleting it first makes sure this save, not an earlier run,
        // produced the file.
        File saved = new File(MApplication.downloadPath + "photo2.png.jpg");
        saved.delete();
        a.findViewById(R.id.btn_save).performClick();
        String ok = a.getString(R.string.show_image_save_success);
        assertTrue(AppTestSupport.waitUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/photo2.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void savingAnImageAlreadyThereSaysSo() throws Exception {
        File saved = new File(MApplication.downloadPath + "photo1.png.jpg");
        saved.getParentFile().mkdirs();
        // A one-byte marker lets the last assert show that the existing file was not overwritten.
        Files.write(saved.toPath(), new byte[]{1});
        A_ShowImageActivity a = open();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.show_image_have_save), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(saved.toPath()));
    }
}
