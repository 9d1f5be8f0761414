package com.zenmerex.dx.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwhw.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The comment screens as a user works them: rows of a list, the comment dialog, the row popup. */
public final class CommentTestSupport {
    private CommentTestSupport() {
    }

    /** The shown row of comment id, found by the comment its rl_comment carries; null if none. */
    public static View row(ViewGroup list, String id) {
        // Only rows laid out as children are searched; a row scrolled off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i).findViewById(R.id.rl_comment);
            // The rl_comment tag carries the row's ResComment; rows without one are skipped.
            if (c != null && c.getTag() instanceof ResComment && id.equals(((ResComment) c.getTag()).getId())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The comment dialog shown on a, or null. */
    public static DialogFragment dialog(FragmentActivity a) {
        // Null unless the fragment's Dialog exists and is showing, so a dismissed fragment counts
        // as closed.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    /** Types text in the open comment dialog and taps OK. */
    public static DialogFragment send(FragmentActivity a, String text) {
        // Idling first lets the dialog opened by the previous tap show before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog must be open; otherwise the next line throws NullPointerException.
        DialogFragment f = dialog(a);
        ((EditText) f.getDialog().findViewById(R.id.et_content)).setText(text);
        AppTestSupport.tap(f.getDialog().findViewById(R.id.btn_comment_ok));
        return f;
    }

    /** Taps an item (R.id.ll_pop_speech, ll_pop_reply, ll_pop_copy) of the latest row popup. */
    public static void popup(int item) {
        // Uses the latest popup the app showed, so a row must have been tapped just before.
        AppTestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** The server's comment with this content or id; null if none. */
    public static Map<String, Object> stored(String key) {
        for (Map<String, Object> c : TestServer.server().comments()) {
            // The id goes through String.valueOf, so a numeric id matches "2". The first comment
            // matching content or id wins.
            if (key.equals(c.get("content")) || key.equals(String.valueOf(c.get("id")))) return c;
        }
        return null;
    }

    /** The id of the comment the server's comment with this content quotes (replies to). */
    public static String quotedId(String content) {
        // The comment must exist and have a non-empty quotelist; otherwise this throws.
        return String.valueOf(((Map<?, ?>) ((List<?>) stored(content).get("quotelist")).get(0)).get("comid"));
    }
}
