// Stand-in for the vendor speech SDK's resource manager interface (the SDK is in no file here): what
// a manager of the engine's model resources offers, with its two listeners.
package com.bytedance.speech.speechengine;

import android.content.Context;

public interface SpeechResourceManager {
    interface CheckResouceUpdateListener {
        void onCheckResult(boolean needUpdate);
    }

    interface FetchResourceListener {
        void onSuccess();

        void onFailed(String reason);
    }

    void setAddress(String address);

    void setDeviceId(String deviceId);

    void setAppId(String appId);

    void setAppVersion(String appVersion);

    void setUseOnlineModel(boolean useOnlineModel);

    void setEngineName(String engineName);

    void setTtsLanguage(String[] languages);

    void setTtsVoiceType(String[] voiceTypes);

    boolean initResourceManager(Context context, String path);

    boolean initResourceManager(Context context, String deviceId, String appId, String appVersion, boolean useOnlineModel, String path);

    boolean checkResourceDownload(String name);

    boolean checkResourceDownload();

    void checkResourceUpdate(CheckResouceUpdateListener listener);

    void checkResourceUpdate(String name, CheckResouceUpdateListener listener);

    void fetchResource(FetchResourceListener listener);

    void fetchResourceByName(String name, FetchResourceListener listener);

    boolean extractResource(String resourceName);

    String getResourcePath(String name);

    String getResourcePath();
}
