package com.zenmerex;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's clock stands still while the looper idles, so a View.post loop that waits for a
 * Scroller to finish (ultra-ptr's ScrollChecker) would spin forever. Here each step takes a frame.
 */
@Implements(Scroller.class)
public class ShadowFrameScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        // Each call moves the start time back one 16 ms frame. A 250 ms scroll then finishes after
        // 16 calls, whatever the frozen clock says.
        long start = ReflectionHelpers.getField(real, "mStartTime");
        ReflectionHelpers.setField(real, "mStartTime", start - 16);
        // @Direct runs the real Scroller code, not this shadow again.
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
