/*
 * Reports whether the device has an active network that is currently connected, asking the system
 * connectivity service on every call.
 */
package com.norlafen.android.uona;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DetectConnection {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = con.getActiveNetworkInfo();
        // A null info means no active network, which counts as disconnected.
        return info != null && info.isConnected();
    }
}
