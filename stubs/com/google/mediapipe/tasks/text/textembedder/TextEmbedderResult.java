// Stand-in for the MediaPipe text embedder result (the tasks library is in no file here).
package com.google.mediapipe.tasks.text.textembedder;

import com.google.mediapipe.tasks.components.containers.EmbeddingResult;

public abstract class TextEmbedderResult {
    public abstract EmbeddingResult embeddingResult();

    public abstract long timestampMs();
}
