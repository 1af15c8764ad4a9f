/*
 * Registers a lazily loaded module whose factory creates AsrMixer recognition services, each bound
 * to the Looper the caller passes in.
 */
package com.vivo.speechsdk.module.asrmixer;

import core.Factory;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRFactory;
import com.vivo.speechsdk.module.api.asr.IASRService;

@ModuleAnno(lazyLoad = true)
public class ASRMixerModule extends AbsModule {

    /**
     * One factory per module instance; getFactory returns this same object every time.
     */
    private final IASRFactory factory = new MixerFactory();

    @Override
    public <T extends Factory> T getFactory() {
        // Unchecked cast: the caller's type parameter must be IASRFactory or a supertype, or the
        // call site fails with a ClassCastException.
        return (T) factory;
    }

    public class MixerFactory implements IASRFactory {

        @Override
        public IASRService create(Bundle bundle, Looper looper) {
            return new AsrMixer(looper);
        }

        @Override
        public IParser<String> getParser() {
            return null;
        }

        @Override
        public String getVersion() {
            return null;
        }
    }
}
