package util;

import android.os.Build;
import android.provider.Settings;

import org.fenvobex.selmevex.AppContext;

/** Device facts the speech SDK puts in its init parameters. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBuildVersion() {
        return Build.DISPLAY;
    }
}
