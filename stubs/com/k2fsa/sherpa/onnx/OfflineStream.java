// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
package com.k2fsa.sherpa.onnx;

public class OfflineStream {
    private final long ptr;

    public OfflineStream(long ptr) {
        this.ptr = ptr;
    }

    public long getPtr() {
        return ptr;
    }
}
