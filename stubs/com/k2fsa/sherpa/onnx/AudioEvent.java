// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
package com.k2fsa.sherpa.onnx;

public class AudioEvent {
    private final String name;
    private final int index;
    private final float prob;

    public AudioEvent(String name, int index, float prob) {
        this.name = name;
        this.index = index;
        this.prob = prob;
    }

    public String getName() {
        return name;
    }

}
