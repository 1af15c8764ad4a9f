// Stand-in for the vendor network SDK's store-region state (the SDK is in no file here).
package com.bytedance.frameworks.baselib.network.http.storeregion;

public class StoreRegionManager {
    private static final StoreRegionManager INSTANCE = new StoreRegionManager();
    private volatile boolean receivedTncRegionConfig;

    public static StoreRegionManager inst() {
        return INSTANCE;
    }

    public void setReceivedTNCRegionConfig() {
        receivedTncRegionConfig = true;
    }
}
