// A stand-in for Cronet's fallback provider (not the vendor's code): the same java.net-backed engine as
// NativeCronetProvider, ranked below it.
package org.chromium.net.impl;

import android.content.Context;

public class JavaCronetProvider extends NativeCronetProvider {
    public JavaCronetProvider(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return PROVIDER_NAME_FALLBACK;
    }
}
