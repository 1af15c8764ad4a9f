// Stand-in for the vendor speech SDK's resource-server API (the SDK is in no file here): a GET with query
// parameters and a form POST, relative to the service base URL.
package com.bytedance.speech.speechengine.res;

import java.util.Map;

import network.Call;

public interface SpeechNetworkAPI {
    Call doGet(boolean addCommonParams, int maxLength, String path, Map<String, String> query);

    Call doPost(boolean addCommonParams, int maxLength, String path, Map<String, String> fields);
}
