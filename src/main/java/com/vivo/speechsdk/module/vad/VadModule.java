/*
 * Declares the lazily loaded VAD module, whose factory builds a VadServiceImpl and keeps it so
 * getVersion and release can reach it. Before building the service, create reads options from the
 * Bundle, configures the shared MicrophoneQuantity detector and reads its count. In
 * microphone-platform mode a single-microphone count writes 16 into the bundle. The service
 * receives the mode flag, a string option resolved through two keys and a default, the callback
 * looper, the constant 1 and the microphone count.
 */
package com.vivo.speechsdk.module.vad;

import codec.StringDecoder;
import core.Factory;
import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.vad.IVadService;


@ModuleAnno(
    lazyLoad = true
)
public class VadModule extends AbsModule {
    private static final String tag = StringDecoder.decode(new byte[] {}, new byte[] {});
    private final ServiceCreator factory = new VadServiceFactory();
    /**
     * Null until the first create, so getVersion returns null and release does nothing before
     * then.
     */
    private VadServiceImpl service;

    public VadModule() {
    }

    @Override
    public <T extends Factory> T getFactory() {
        // The cast is unchecked; a caller asking for a type the factory is not fails with
        // ClassCastException at its own call site.
        return (T) factory;
    }

    @Override
    public String getVersion() {
        return this.service != null ? this.service.getVersion() : null;
    }

    @Override
    public void release() {
        if (this.service != null) {
            this.service.destroy();
        }

    }

    /**
     * 将麦克风检测器的逻辑，放到 VadService 创建时机
     */
    public class VadServiceFactory implements ServiceCreator {
        public VadServiceFactory() {
        }

        @Override
        public IVadService create(Bundle bundle, Looper looperCallback) {
            // The first key wins; when it is absent the second key is tried, then the fixed
            // default.
            String str = bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}), bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {})));
            boolean micPlatformMode = bundle.getBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false);

            MicrophoneQuantity detector = MicrophoneQuantity.getInstance();
            // configure must precede getQuantity so a count saved earlier is loaded first; this
            // boolean decides whether later detection results are saved.
            detector.configure(bundle.getBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));
            int mkQuantity = detector.getQuantity();

            if (micPlatformMode) {
                if (mkQuantity == MicrophoneQuantity.QUANTITY_SINGLE) {
                    // The bundle is the caller's own object, so this value stays visible to the
                    // caller after create returns; the dual and unknown branches leave the bundle
                    // unchanged.
                    bundle.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), 16);
                    StringDecoder.decode(new byte[] {}, new byte[] {});
                    StringDecoder.decode(new byte[] {}, new byte[] {});
                    String logTag = Logger2.TAG;
                } else if (mkQuantity == MicrophoneQuantity.QUANTITY_DUAL) {
                    int idx = bundle.getInt(StringDecoder.decode(new byte[] {}, new byte[] {}), 0);
                    StringDecoder.decode(new byte[] {}, new byte[] {});
                    StringDecoder.decode(new byte[] {}, new byte[] {});
                    String logTag = Logger2.TAG;
                } else {
                    StringDecoder.decode(new byte[] {}, new byte[] {});
                    StringDecoder.decode(new byte[] {}, new byte[] {});
                    String logTag = Logger2.TAG;
                }
            } else {
                Object sampleRate = bundle.get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                if (sampleRate != null) {
                    if (sampleRate instanceof Integer) {
                        Integer rate = (Integer) sampleRate;
                    } else if (sampleRate instanceof String) {
                        String rateStr = (String) sampleRate;
                        StringDecoder.decode(new byte[] {}, new byte[] {}).equals(rateStr);
                    }
                }
            }

            // Each create replaces the stored service, so release and getVersion act only on the
            // latest one.
            VadModule.this.service = new VadServiceImpl(micPlatformMode, str, looperCallback, 1, mkQuantity);
            return VadModule.this.service;
        }
    }
}
