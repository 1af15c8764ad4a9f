// Stand-in for the MediaPipe tasks embedding container (the tasks library is in no file here).
package com.google.mediapipe.tasks.components.containers;

import java.util.List;

public class EmbeddingResult {
    private final List<float[]> embeddings;

    public EmbeddingResult(List<float[]> embeddings) {
        this.embeddings = embeddings;
    }

    public List<float[]> embeddings() {
        return embeddings;
    }
}
