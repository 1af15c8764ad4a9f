// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
package com.k2fsa.sherpa.onnx;

public class OfflineSpeakerSegmentationModelConfig {

    private OfflineSpeakerSegmentationModelConfig(Builder builder) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public OfflineSpeakerSegmentationModelConfig build() {
            return new OfflineSpeakerSegmentationModelConfig(this);
        }
    }
}
