/*
 * Reports whether the active network is connected. No active network, a missing service or any
 * thrown error all give false.
 */
package com.dorvivia.game.compat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkCompat {

    public static boolean isNetworkAvailable(Context context) {
        try {
            // Without the network state permission this lookup throws, and the catch turns that
            // into false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
