package app.util2;

/**
 * 网络类型
 */
public enum NetworkType {
    /**
     * 未知的网络类型
     */
    UNKNOWN,
    /**
     * 无网络
     */
    NONE,
    MOBILE,
    /**
     * 2G网络
     */
    MOBILE_2G,
    MOBILE_3G,
    WIFI,
    /**
     * 4G网络
     */
    MOBILE_4G,
    /**
     * 5G网络
     */
    MOBILE_5G,
    /**
     * WiFi 2.4GHz
     */
    WIFI_24GHZ,
    /**
     * WiFi 5GHz
     */
    WIFI_5GHZ,
    MOBILE_3G_H,
    MOBILE_3G_HP,
}
