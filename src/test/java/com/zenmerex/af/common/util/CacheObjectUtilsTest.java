/*
 * Checks that CacheObjectUtils gives null for a key with nothing saved, and then gives back an
 * object equal to the one saved under that key, using the Robolectric application as context.
 */
package com.zenmerex.af.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CacheObjectUtilsTest {

    @Test
    public void missIsNullAndSavedObjectReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The miss is asserted before the save, so this relies on no earlier "topiclist" entry in
        // this context's storage.
        assertNull(CacheObjectUtils.readSimpleCacheObject(context, "topiclist"));
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        CacheObjectUtils.saveSimpleCacheObject(list, context, "topiclist");
        assertEquals(list, CacheObjectUtils.readSimpleCacheObject(context, "topiclist"));
    }
}
