/*
 * Module that keeps the SpeechContext passed to init and exposes a factory that chooses between
 * two online TTS implementations. create reads an int from the request params: the value 3 yields
 * a file-writing TTSHttpServiceImpl built with the stored context and its bundle, and any other
 * value yields an OnlineTtsService built with that bundle and the looper. getParser returns a new
 * VivoParser on each call.
 */
package com.vivo.speechsdk.module.ttsonline;

import core.Factory;
import core.SpeechContext;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.tts.ITTSFactory;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TtsResult;

import codec.StringDecoder;

@ModuleAnno(lazyLoad = true)
public class TTSOnlineModule implements IModule {
    private final ITTSFactory factory = new OnlineFactory();
    private SpeechContext config;

    /**
     * Static accessor the inner factory uses to reach config. create needs init to have run first,
     * because reading the bundle from a null config throws.
     */
    public static SpeechContext getConfig(TTSOnlineModule tTSOnlineModule) {
        return tTSOnlineModule.config;
    }

    @Override
    public void release() {
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public <T extends Factory> T getFactory() {
        return (T) factory;
    }

    @Override
    public int init(SpeechContext speechContext) {
        this.config = speechContext;
        return 0;
    }

    public class OnlineFactory implements ITTSFactory {
        @Override
        public IParser<TtsResult> getParser() {
            return new VivoParser();
        }

        @Override
        public ITTSService create(Bundle params, Looper looper) {
            if (params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 3) {
                return new TTSHttpServiceImpl(TTSOnlineModule.getConfig(TTSOnlineModule.this).bundle, TTSOnlineModule.getConfig(TTSOnlineModule.this));
            }
            return new OnlineTtsService(TTSOnlineModule.getConfig(TTSOnlineModule.this).bundle, looper);
        }

        @Override
        public String getVersion() {
            return null;
        }
    }
}
