/*
 * Support fragment base with EventBus registration that skips duplicates and logs, rather than
 * throws, when the fragment has no subscriber methods.
 */
package com.zenmerex.af.sdk.ui;

import android.support.v4.app.Fragment;

import com.zenmerex.af.common.log.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base support fragment with guarded EventBus registration.
 */
public class TBaseFragment extends Fragment {

    /**
     * Nothing here unregisters automatically; pair it with unRegisterEventBus.
     */
    protected void registerEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            LogUtils.w(getClass().getSimpleName() + " not registered: " + e.getMessage());
        }
    }

    protected void unRegisterEventBus() {
        // Checked first so unregistering twice does nothing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
