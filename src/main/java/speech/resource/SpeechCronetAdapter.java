/*
 * Gives the network layer's Cronet adapter fixed identity values and a default configuration,
 * through one instance created when the class loads. Every value is a constant, and monitor events
 * are dropped.
 */
package speech.resource;

import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;

public final class SpeechCronetAdapter extends AbsCronetDependAdapter {
  public static final SpeechCronetAdapter INSTANCE;

  static {
    INSTANCE = new SpeechCronetAdapter();
  }

  @Override
  public final String getAppId() {
    // App id, app name and device id are fixed strings, not read from the device.
    return "1234";
  }

  @Override
  public final String getAppName() {
    return "SpeechDemo";
  }

  @Override
  public final String getDeviceId() {
    return "09876";
  }

  @Override
  public final String getGetDomainDefaultJSON() {
    // Default settings as JSON: Chromium on, HTTP DNS and QUIC off, a local DNS timeout of 2, up
    // to 20 sockets per group, and a persistent host cache with saving intervals of 10 and 30.
    return "{    \"data\": {         \"chromium_open\": 1,         \"ttnet_http_dns_enabled\": 0,         \"ttnet_quic_enabled\": 0,         \"ttnet_local_dns_time_out\":2,       \"ttnet_nqe_watching_groups\": [           \"api.hypstar.com\",           \"*\",           \"www.baidu.com\"       ],       \"tc\": {           \"drop\": [               {                   \"pattern\": \"dm.\",                   \"value\": 100               }           ]       },       \"ttnet_min_dns_ttl\" : {           \"dns.google.com\": 600,           \"api.huoshan.com\": 6000       },       \"ttnet_quic_hint\" : {           \"ic.snssdk.com\": 443,           \"www.google.com\": 443       },       \"ttnet_socket_pool_param\": {           \"max_sockets_per_group\": 20       },       \"ttnet_quic_internal_param\": {           \"congestion_control_type\": 4,           \"icwnd_size\": 50       },       \"ttnet_persistent_host_cache_param\": {           \"enable_persistent_host_cache\": 1,           \"first_saving_interval\": 10,           \"repeat_saving_interval\": 30       }    },    \"message\":\"success\"}";
  }

  @Override
  public final String getStoreIdc() {
    // No store IDC is given.
    return "";
  }

  @Override
  public final boolean loggerDebug() {
    // Debug logging is off.
    return false;
  }

  @Override
  public final void sendAppMonitorEvent(String category, String params) {
  }
}
