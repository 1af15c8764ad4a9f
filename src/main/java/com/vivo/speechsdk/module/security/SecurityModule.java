/*
 * Exposes signing tools to the module system. getFactory returns the module's single
 * SignToolFactory, whose create ignores its bundle and looper and builds a new SignTool on each
 * call. The module is marked lazyLoad = true.
 */
package com.vivo.speechsdk.module.security;

import core.Factory;
import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.security.ISignTool;

@ModuleAnno(lazyLoad = true)
public class SecurityModule extends AbsModule {

    private final ServiceCreator signToolFactory = new SignToolFactory();

    public class SignToolFactory implements ServiceCreator {
        @Override
        public ISignTool create(Bundle params, Looper workLooper) {
            return new SignTool();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Factory> T getFactory() {
        // Unchecked cast: the caller's type argument decides T, so asking for a type
        // SignToolFactory does not implement fails with ClassCastException where the result is
        // used.
        return (T) signToolFactory;
    }
}
