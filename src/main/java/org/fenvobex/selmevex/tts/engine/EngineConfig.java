package org.fenvobex.selmevex.tts.engine;

import java.util.List;

/**
 * The engines yaml file.
 */
public class EngineConfig {
    public List<Engine> engines;

    public EngineConfig() {
    }

    public EngineConfig(List<Engine> engines) {
        this.engines = engines;
    }
}
