/*
 * Static wrapper that passes each call straight to a native method and keeps no Java-side state.
 */
package com.autonavi.jni.vcs;

public final class VCSInterface {
    public static long createVcsModule() {
        // The returned long comes unchanged from native code.
        return nativeCreateVcsModule();
    }

    private static native long nativeCreateVcsModule();

    private static native void nativeSetAlcKitPtrForVCS(long alcKitPtr);

    public static void setAlcKitPtr(long alcKitPtr) {
        nativeSetAlcKitPtrForVCS(alcKitPtr);
    }
}
