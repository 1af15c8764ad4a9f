package env;

import com.vivo.speechsdk.module.net.utils.NetworkState;

/**
 * Device conditions at the start of a recognition session (kept with the session record).
 */
public final class EnvSnapshot {

    public long time;
    public boolean connected;
    public boolean wifi;
    public int signalLevel;

    private EnvSnapshot() {
    }

    public static EnvSnapshot capture() {
        EnvSnapshot snapshot = new EnvSnapshot();
        snapshot.time = System.currentTimeMillis();
        snapshot.connected = NetworkState.isCurrentConnected();
        snapshot.wifi = NetworkState.hasWifiRssi();
        snapshot.signalLevel = NetworkState.getQualityLevel();
        return snapshot;
    }
}
