package com.zenmerex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void readsAppString() {
        assertEquals("新闻", RuntimeEnvironment.getApplication().getString(com.zenmerex.dxxwhw.R.string.app_name));
    }
}
