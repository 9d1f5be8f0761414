/*
 * Checks the saved article font size in two ways. The drawer's size screen must save the chosen
 * size once, whether it is left by the hardware back key or by the top-bar back button. A
 * two-finger spread in an article must switch the page's content class to large and show a toast.
 * Each test first resets the size to middle so that the change can be seen.
 */
package com.zenmerex.dx.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenmerex.AppTestSupport;
import com.zenmerex.dx.core.A_HtmlBrowserActivity;
import com.zenmerex.dx.core.Jobs;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article font size, from the drawer's setting screen or a pinch in an article. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {
    @Test
    public void settingScreenSavesTheChosenSizeOnBack() {
        BizUtils.setFontSize("middle");
        A_SettingzihaoActivity s = Jobs.openDrawerItem(R.id.ll_setting, A_SettingzihaoActivity.class);
        s.findViewById(R.id.text_size_s).performClick();
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("small", BizUtils.getFontSize());
        assertEquals(s.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        // Exactly one toast shows that leaving the screen saved the size only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(s.isFinishing());
    }

    @Test
    public void topBarBackSavesTheChosenSizeOnce() {
        BizUtils.setFontSize("middle");
        A_SettingzihaoActivity s = Jobs.openDrawerItem(R.id.ll_setting, A_SettingzihaoActivity.class);
        s.findViewById(R.id.text_size_l).performClick();
        s.findViewById(R.id.btn_top_bar_back).performClick();
        assertEquals("large", BizUtils.getFontSize());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(s.isFinishing());
    }

    /**
     * Builds a touch event with count fingers on a line at y 600, centred on x 360. Finger 0 sits
     * at 360 minus half and the other fingers at 360 plus half, so a half of 100 puts two fingers
     * 200 px apart.
     */
    static MotionEvent fingers(int action, int count, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 360 + (i == 0 ? -half : half);
            coords[i].y = 600;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Pointer ids equal their indexes, so each finger keeps the same id across the down and
        // move events.
        return MotionEvent.obtain(0, 10, action, count, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchOutInArticleEnlargesTheFont() {
        BizUtils.setFontSize("middle");
        A_HtmlBrowserActivity a = Jobs.openRow("1001", A_HtmlBrowserActivity.class);
        // Waits up to 20 s for the article HTML to load, so the gesture has a page to restyle. The
        // result of the wait is not asserted.
        AppTestSupport.waitUntil(() -> shadowOf(Jobs.web(a)).getLastLoadDataWithBaseURL() != null, 20000);
        a.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, 100));
        // Pointer index 1 is packed into the action's high bits, so the event reports the second
        // finger going down.
        a.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        // These moves spread the fingers from 200 to 300 and then to 500 px apart, a growing span
        // that counts as a pinch out.
        a.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 150));
        a.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 250));
        // The new size is applied by loading a javascript: URL that sets the class of the content
        // element.
        assertEquals("javascript:document.getElementById('content').setAttribute('class','content large')",
                shadowOf(Jobs.web(a)).getLastLoadedUrl());
        assertEquals(a.getString(R.string.big_size), ShadowToast.getTextOfLatestToast());
        assertEquals("large", BizUtils.getFontSize());
    }
}
