// A stand-in for Cronet's fallback provider (not the vendor's code): the same java.net-backed engine as
// NativeCronetProvider, ranked below it.
package org.chromium.net.impl;

import android.content.Context;

import org.chromium.net.CronetProvider;

public class JavaCronetProvider extends CronetProvider {
    public JavaCronetProvider(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return PROVIDER_NAME_FALLBACK;
    }

    @Override
    public String getVersion() {
        return ImplVersion.getCronetVersion();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
