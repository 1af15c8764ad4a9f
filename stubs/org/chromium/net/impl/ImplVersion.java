// A stand-in for Cronet's implementation version (not the vendor's code).
package org.chromium.net.impl;

public class ImplVersion {
    // API level of this stand-in's request surface
    public static int getApiLevel() {
        return 1;
    }

    public static String getCronetVersion() {
        return "stand-in";
    }
}
