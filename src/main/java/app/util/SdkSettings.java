package app.util;

/** The speech SDK's process-wide settings. */
public final class SdkSettings {
    private static volatile SdkSettings instance;
    public boolean debugEnabled;

    public static SdkSettings getInstance() {
        if (instance == null) {
            synchronized (SdkSettings.class) {
                if (instance == null) {
                    instance = new SdkSettings();
                }
            }
        }
        return instance;
    }
}
