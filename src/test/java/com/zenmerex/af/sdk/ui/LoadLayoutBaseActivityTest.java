/*
 * Declares a small LoadLayoutBaseActivity subclass and runs a full Robolectric activity setup on
 * it. The test checks that the annotated EditText is injected, that the intent's "id" extra
 * reaches initData in its Bundle, and that a click on ll_account runs the private @OnClick method.
 */
package com.zenmerex.af.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadLayoutBaseActivityTest {

    /** Its simple name gives layout a_reply. */
    public static class A_ReplyActivity extends LoadLayoutBaseActivity {
        @ViewInject(R.id.et_leftmessage)
        EditText et_leftmessage;
        boolean submitted;
        String extraId;

        @Override
        protected void initData(Bundle bundle) {
            // Getting "42" here shows the base class hands the intent's extras to initData as this
            // Bundle.
            extraId = bundle.getString("id");
        }

        @OnClick(R.id.ll_account)
        private void submit(View v) {
            submitted = true;
        }
    }

    @Test
    public void loadsLayoutByNameBindsViewsAndClicksAndPassesExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A_ReplyActivity.class).putExtra("id", "42");
        // setup() runs create, start and resume, so the layout is loaded, views are injected and
        // initData has run before any assert.
        A_ReplyActivity activity = Robolectric.buildActivity(A_ReplyActivity.class, intent).setup().get();
        assertNotNull(activity.et_leftmessage);
        assertEquals("42", activity.extraId);
        activity.findViewById(R.id.ll_account).performClick();
        assertTrue(activity.submitted);
    }
}
