// Stand-in for the MediaPipe text embedder (the tasks library is in no file here): its options only.
package com.google.mediapipe.tasks.text.textembedder;

import com.google.mediapipe.tasks.core.BaseOptions;

public class TextEmbedder {
    public abstract static class TextEmbedderOptions {
        public abstract BaseOptions baseOptions();

        public abstract boolean l2Normalize();

        public abstract boolean quantize();

        public static Builder builder() {
            return new AutoValue_TextEmbedder_TextEmbedderOptions.Builder().setL2Normalize(false).setQuantize(false);
        }

        public abstract static class Builder {
            public abstract Builder setBaseOptions(BaseOptions baseOptions);

            public abstract Builder setL2Normalize(boolean l2Normalize);

            public abstract Builder setQuantize(boolean quantize);

            public abstract TextEmbedderOptions build();
        }
    }
}
