// A stand-in for Cronet's library loader (not the vendor's code): there is no native library to load; it records
// that the engine's init thread has run.
package org.chromium.net.impl;

public final class CronetLibraryLoader {
    private static volatile boolean initThreadInitDone;

    private CronetLibraryLoader() {
    }

    // Called on the init thread before the first engine starts work
    public static void ensureInitializedOnInitThread() {
        initThreadInitDone = true;
    }

    public static boolean isInitThreadInitDone() {
        return initThreadInitDone;
    }
}
