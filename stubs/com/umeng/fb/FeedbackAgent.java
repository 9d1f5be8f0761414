// Stand-in for Umeng feedback's FeedbackAgent: sync is a no-op.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }
}
