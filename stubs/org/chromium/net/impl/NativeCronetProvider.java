// A stand-in for Cronet's packaged provider (not the vendor's code): its engines are the java.net-backed
// CronetUrlRequestContext of this stand-in.
package org.chromium.net.impl;

import android.content.Context;

import org.chromium.net.CronetProvider;

public class NativeCronetProvider extends CronetProvider {
    public NativeCronetProvider(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return PROVIDER_NAME_APP_PACKAGED;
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
