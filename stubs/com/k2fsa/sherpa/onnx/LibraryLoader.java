// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
// There is no native library to load here, so loading is a no-op.
package com.k2fsa.sherpa.onnx;

public class LibraryLoader {
    public static void maybeLoad() {
    }
}
