/*
 * Lazily loaded module whose single factory creates a MixerService bound only to the given looper
 * for each request. The params bundle is not used here and reaches the mixer later through its
 * init. The factory supplies no parser or version, returning null for both.
 */
package com.vivo.speechsdk.module.ttsmixer;

import core.Factory;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.tts.ITTSFactory;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TtsResult;

@ModuleAnno(lazyLoad = true)
public class TTSMixerModule extends AbsModule {
    private final ITTSFactory factory = new MixerFactory();

    @Override
    public <T extends Factory> T getFactory() {
        return (T) factory;
    }

    public class MixerFactory implements ITTSFactory {
        @Override
        public ITTSService create(Bundle params, Looper looper) {
            return new MixerService(looper);
        }

        @Override
        public IParser<TtsResult> getParser() {
            return null;
        }

        @Override
        public String getVersion() {
            return null;
        }
    }
}
