/*
 * Immutable settings for offline speaker diarization, grouping a segmentation model config, a
 * speaker-embedding extractor config, a clustering config and two minimum-duration thresholds.
 * Values are set on a Builder and copied by build(); the getters hand back the same instances that
 * were copied in. Each nested config defaults to the result of its own builder, so a config built
 * with no setter calls has no null parts.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineSpeakerDiarizationConfig {
    private final OfflineSpeakerSegmentationModelConfig segmentation;
    private final SpeakerEmbeddingExtractorConfig embedding;
    private final FastClusteringConfig clustering;
    private final float minDurationOn;
    private final float minDurationOff;

    /**
     * Fields are copied once here, so reusing the builder afterwards does not affect this
     * instance; the nested config objects themselves are shared by reference.
     */
    private OfflineSpeakerDiarizationConfig(Builder builder) {
        this.segmentation = builder.segmentation;
        this.embedding = builder.embedding;
        this.clustering = builder.clustering;
        this.minDurationOff = builder.minDurationOff;
        this.minDurationOn = builder.minDurationOn;
    }

    public static Builder builder() {
        return new Builder();
    }

    public FastClusteringConfig getClustering() {
        return clustering;
    }

    public SpeakerEmbeddingExtractorConfig getEmbedding() {
        return embedding;
    }

    public float getMinDurationOff() {
        return minDurationOff;
    }

    public float getMinDurationOn() {
        return minDurationOn;
    }

    public OfflineSpeakerSegmentationModelConfig getSegmentation() {
        return segmentation;
    }

    public static class Builder {
        /**
         * Defaults are built eagerly when the Builder is created, so each Builder holds its own
         * default instances.
         */
        private OfflineSpeakerSegmentationModelConfig segmentation =
                OfflineSpeakerSegmentationModelConfig.builder().build();
        private SpeakerEmbeddingExtractorConfig embedding =
                SpeakerEmbeddingExtractorConfig.builder().build();
        private FastClusteringConfig clustering = FastClusteringConfig.builder().build();
        /**
         * Default thresholds are 0.2 for minDurationOn and 0.5 for minDurationOff; no range is
         * checked, so any float, including negative values, is accepted.
         */
        private float minDurationOn = 0.2f;
        private float minDurationOff = 0.5f;

        public OfflineSpeakerDiarizationConfig build() {
            return new OfflineSpeakerDiarizationConfig(this);
        }

        /**
         * Setters store their argument without a null check, so passing null here replaces the
         * default and yields a null part in the built config.
         */
        public Builder setSegmentation(OfflineSpeakerSegmentationModelConfig segmentation) {
            this.segmentation = segmentation;
            return this;
        }

        public Builder setEmbedding(SpeakerEmbeddingExtractorConfig embedding) {
            this.embedding = embedding;
            return this;
        }

        public Builder setClustering(FastClusteringConfig clustering) {
            this.clustering = clustering;
            return this;
        }

        public Builder setMinDurationOn(float minDurationOn) {
            this.minDurationOn = minDurationOn;
            return this;
        }

        public Builder setMinDurationOff(float minDurationOff) {
            this.minDurationOff = minDurationOff;
            return this;
        }
    }
}
