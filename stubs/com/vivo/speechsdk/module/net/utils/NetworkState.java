// Stand-in for the vendor speech SDK's network state tracker (its net module's tracker is in no file here):
// reads the device's connectivity, Wi-Fi and cell signal through the platform services.
package com.vivo.speechsdk.module.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.NetConstants;
import com.vivo.speechsdk.module.api.net.NetQualityListener;

public final class NetworkState {

    private static volatile NetQualityListener qualityListener;
    private static volatile boolean available;
    private static ConnectivityManager.NetworkCallback callback;

    private NetworkState() {
    }

    private static Context context() {
        return ModuleManager.getInstance().getSpeechContext().context;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized void init() {
        if (callback != null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                available = true;
            }

            @Override
            public void onLost(Network network) {
                available = isCurrentConnected();
                NetQualityListener listener = qualityListener;
                if (!available && listener != null) {
                    listener.low(NetConstants.NET_QUALITY_CONN_ERROR);
                }
            }
        };
        available = isCurrentConnected();
        connectivity().registerDefaultNetworkCallback(callback);
    }

    public static synchronized void release() {
        if (callback != null) {
            connectivity().unregisterNetworkCallback(callback);
            callback = null;
        }
    }

    public static void setQualityListener(NetQualityListener listener) {
        qualityListener = listener;
    }

    public static boolean hasRecords() {
        return available;
    }

    public static boolean isCurrentConnected() {
        ConnectivityManager cm = connectivity();
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Wi-Fi signal in dBm, or Integer.MIN_VALUE when not on Wi-Fi. */
    public static int getWifiRssi() {
        ConnectivityManager cm = connectivity();
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null || !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return Integer.MIN_VALUE;
        }
        WifiInfo info = ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info == null ? Integer.MIN_VALUE : info.getRssi();
    }

    /** SSID of the connected Wi-Fi network, or null when not on Wi-Fi. */
    public static String getCurrentSsid() {
        if (getWifiRssi() == Integer.MIN_VALUE) {
            return null;
        }
        WifiInfo info = ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    public static boolean hasWifiRssi() {
        return getWifiRssi() != Integer.MIN_VALUE;
    }

    private static CellSignalStrength cellSignal() {
        try {
            SignalStrength strength = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
            if (strength != null && !strength.getCellSignalStrengths().isEmpty()) {
                return strength.getCellSignalStrengths().get(0);
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }

    /** Cell signal in dBm, or Integer.MIN_VALUE when unknown. */
    public static int getCellRssi() {
        CellSignalStrength cell = cellSignal();
        return cell == null ? Integer.MIN_VALUE : cell.getDbm();
    }

    public static String getCurrentNetworkName() {
        return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /** Signal level 0 (none) .. 4 (great) of the current network. */
    public static int getQualityLevel() {
        int wifi = getWifiRssi();
        if (wifi != Integer.MIN_VALUE) {
            return WifiManager.calculateSignalLevel(wifi, 5);
        }
        CellSignalStrength cell = cellSignal();
        return cell == null ? 0 : cell.getLevel();
    }

    public static boolean isSignalGood() {
        return getQualityLevel() >= 2;
    }
}
