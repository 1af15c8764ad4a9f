// Stand-in for the vendor network SDK's store-region callback interface (the SDK is in no file here).
package com.bytedance.frameworks.baselib.network.http.storeregion;

import org.json.JSONObject;

public interface StoreRegionBridge {
    /** Applies a config pushed with a response; true when a remote update was started. */
    boolean updateTncConfig(JSONObject jsonData, String etag, String tncAttr, boolean needUpdateTnc);

    void onStoreIdcChanged(String storeIdc, String storeCountry, String storeRegion, String region, String appRegion);

    void sendFeedbackLog(String serviceChannel, String message);
}
