package com.zenmerex.af.sdk.ui;

import com.zenmerex.af.common.netstate.NetWorkUtil;

/**
 * An activity TApplication tells of network changes while it is the current one.
 */
public interface IActivity {

    /**
     * Receives the type of the network that has become connected.
     */
    void onConnect(NetWorkUtil.netType type);

    void onDisConnect();
}
