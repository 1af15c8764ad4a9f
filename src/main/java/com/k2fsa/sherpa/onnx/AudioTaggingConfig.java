/*
 * Immutable settings for AudioTagging, built through Builder. It has no getters; the whole object
 * is handed to the native constructor in AudioTagging.
 */
package com.k2fsa.sherpa.onnx;

public class AudioTaggingConfig {
    private final AudioTaggingModelConfig model;
    private final String labels;
    private final int topK;

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * a config already built.
     */
    private AudioTaggingConfig(Builder builder) {
        this.model = builder.model;
        this.labels = builder.labels;
        this.topK = builder.topK;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults to a model config from its own default builder, so build() without setters
         * never yields a null model.
         */
        private AudioTaggingModelConfig model = AudioTaggingModelConfig.builder().build();
        private String labels = "";
        private int topK = 5;

        public AudioTaggingConfig build() {
            return new AudioTaggingConfig(this);
        }

        public Builder setModel(AudioTaggingModelConfig model) {
            this.model = model;
            return this;
        }

        public Builder setLabels(String labels) {
            this.labels = labels;
            return this;
        }

        public Builder setTopK(int topK) {
            this.topK = topK;
            return this;
        }
    }
}
