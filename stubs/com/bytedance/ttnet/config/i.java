// Stand-in for the vendor network SDK's config class of this (shrunk) name (the SDK is in no file here).
package com.bytedance.ttnet.config;

public class i {
    public i() {
    }
}
