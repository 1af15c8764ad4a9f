/*
 * One static setter that forwards a long value to native code.
 */
package com.autonavi.jni.vcs;

public final class VCSInterfaceAlc {
    private static native void nativeSetAlcKitPtrForVCS(long alcKitPtr);

    public static void setAlcKitPtr(long alcKitPtr) {
        nativeSetAlcKitPtrForVCS(alcKitPtr);
    }
}
