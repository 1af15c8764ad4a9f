// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
package com.k2fsa.sherpa.onnx;

public class SpeakerEmbeddingExtractorConfig {

    private SpeakerEmbeddingExtractorConfig(Builder builder) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public SpeakerEmbeddingExtractorConfig build() {
            return new SpeakerEmbeddingExtractorConfig(this);
        }
    }
}
