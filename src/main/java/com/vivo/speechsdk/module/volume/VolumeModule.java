/*
 * Exposes a module factory whose create call returns a new VolumeService each time and ignores the
 * bundle and looper; getFactory casts that factory to whatever Factory type the caller expects.
 */
package com.vivo.speechsdk.module.volume;

import core.Factory;
import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;

@ModuleAnno
public class VolumeModule extends AbsModule {

    private final ServiceCreator factory = new ServiceFactory();

    @Override
    public <T extends Factory> T getFactory() {
        return (T) factory;
    }

    public class ServiceFactory implements ServiceCreator {

        @Override
        public Object create(Bundle bundle, Looper looper) {
            return new VolumeService();
        }
    }
}
