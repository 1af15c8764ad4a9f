/*
 * Provides a lazily loaded online speech-recognition module. init stores the SpeechContext, and
 * the factory uses its bundle to build AsrOnlineService instances. The factory remembers the last
 * service it created and picks a result parser from that service's start bundle. So init must run
 * before create, and create must run before getParser for the parser choice to depend on a
 * service.
 */
package com.vivo.speechsdk.module.asronline;

import core.Factory;
import core.SpeechContext;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRFactory;
import com.vivo.speechsdk.module.api.asr.IASRService;

import bundles.BundleMerger;

import codec.StringDecoder;

@ModuleAnno(lazyLoad = true)
public class ASROnlineModule implements IModule {

    private final IASRFactory factory = new OnlineFactory();

    private SpeechContext config;

    @Override
    public int init(SpeechContext config) {
        this.config = config;
        return 0;
    }

    @Override
    public <T extends Factory> T getFactory() {
        return (T) factory;
    }

    @Override
    public void release() {

    }

    @Override
    public String getVersion() {
        return null;
    }

    public class OnlineFactory implements IASRFactory {

        /**
         * Replaced on each create, so getParser reflects only the most recently created service.
         */
        private AsrOnlineService service;

        @Override
        public IASRService create(Bundle bundle, Looper looper) {
            // Reads config.bundle, so calling this before init throws a NullPointerException.
            service = new AsrOnlineService(config.bundle, looper);
            return service;
        }

        @Override
        public IParser<String> getParser() {
            if (service != null && service.getStartBundle() != null) {
                Bundle bundle = new Bundle();
                BundleMerger.merge(bundle, service.getStartBundle());
                // A missing key yields -1; only 0 selects JsonLasrParser, so -1 or 1 both fall
                // through to JsonResultParser.
                int type = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                if (type == 0) {
                    return new JsonLasrParser();
                } else {
                    return new JsonResultParser();
                }
            } else {
                return new JsonResultParser();
            }
        }

        @Override
        public String getVersion() {
            return null;
        }
    }
}
