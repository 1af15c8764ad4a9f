// Stand-in for the sherpa-onnx Java API class of this name (the library's Java part and native engine are in no file here).
package com.k2fsa.sherpa.onnx;

public class OfflineTtsKittenModelConfig {
    private final String model;
    private final String voices;
    private final String tokens;
    private final String dataDir;

    private OfflineTtsKittenModelConfig(Builder builder) {
        this.model = builder.model;
        this.voices = builder.voices;
        this.tokens = builder.tokens;
        this.dataDir = builder.dataDir;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String model = "";
        private String voices = "";
        private String tokens = "";
        private String dataDir = "";

        public OfflineTtsKittenModelConfig build() {
            return new OfflineTtsKittenModelConfig(this);
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setVoices(String voices) {
            this.voices = voices;
            return this;
        }

        public Builder setTokens(String tokens) {
            this.tokens = tokens;
            return this;
        }

        public Builder setDataDir(String dataDir) {
            this.dataDir = dataDir;
            return this;
        }
    }
}
