// Stand-in for the vendor network SDK's URL dispatcher (the SDK is in no file here): keeps the A/B
// test tag of the dispatch config.
package com.bytedance.frameworks.baselib.network.http.ok3.impl.urldispatcher;

public class URLDispatcher {
    private static final URLDispatcher INSTANCE = new URLDispatcher();
    private volatile String tncAbTest = "";

    public static URLDispatcher inst() {
        return INSTANCE;
    }

    public void setTncAbTest(String abTest) {
        tncAbTest = abTest == null ? "" : abTest;
    }
}
