package com.zenmerex.af.sdk.ui;

import android.content.Intent;

/**
 * Base of the channel list fragments.
 */
public class FragmentBase extends TBaseFragment {

    public void gotoActivity(Class<?> cls) {
        // Call only while attached, because the intent is built from getActivity().
        startActivity(new Intent(getActivity(), cls));
    }
}
