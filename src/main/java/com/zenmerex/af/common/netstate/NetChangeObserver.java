package com.zenmerex.af.common.netstate;

/**
 * Told by NetworkStateReceiver when the network connects or disconnects.
 */
public class NetChangeObserver {

    /**
     * Empty bodies: subclasses override only the callbacks they need.
     */
    public void onConnect(NetWorkUtil.netType type) {
    }

    public void onDisConnect() {
    }
}
