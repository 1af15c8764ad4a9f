// Stand-in for the vendor network SDK's storage bridge to its native network stack (the SDK is in no
// file here): keeps the store region values it is told.
package com.bytedance.ttnet.cronet;

public class CronetDataStorageAccess {
    private static final CronetDataStorageAccess INSTANCE = new CronetDataStorageAccess();
    private volatile String[] storeIdc = new String[5];

    public static CronetDataStorageAccess inst() {
        return INSTANCE;
    }

    public void onStoreIdcChanged(String storeIdc, String storeCountry, String storeRegion, String region, String appRegion) {
        this.storeIdc = new String[]{storeIdc, storeCountry, storeRegion, region, appRegion};
    }
}
