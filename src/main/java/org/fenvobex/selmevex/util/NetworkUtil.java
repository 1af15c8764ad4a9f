package org.fenvobex.selmevex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.fenvobex.selmevex.AppContext;

public class NetworkUtil {

    /**
     * Whether the active network is connected; MixEngine asks this before using an online speaker.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
