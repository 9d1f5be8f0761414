/*
 * Receives connectivity broadcasts, works out the current type with NetWorkUtil.getAPNType, and
 * calls each registered NetChangeObserver with onConnect(type) or onDisConnect().
 */
package com.zenmerex.af.common.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * Declared in the manifest for CONNECTIVITY_ACTION; tells every registered observer whether the
 * network is now connected (with its type) or lost.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Static, so observers outlive receiver instances; this class only ever adds to the list.
     */
    private static final ArrayList<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

    public static void registerObserver(NetChangeObserver observer) {
        // contains uses equals, so registering the same observer twice has no effect.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            return;
        NetWorkUtil.netType type = NetWorkUtil.getAPNType(context);
        // Loops over a copy so an observer that registers another during its callback does not
        // cause ConcurrentModificationException.
        for (NetChangeObserver observer : new ArrayList<NetChangeObserver>(observers)) {
            if (type == NetWorkUtil.netType.noneNet)
                observer.onDisConnect();
            else
                observer.onConnect(type);
        }
    }
}
