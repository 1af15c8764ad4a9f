// Stand-in for the vendor speech SDK's recognition connection policy (that part of the SDK is in no file here):
// a pooled connection is reused only for the same endpoint and the same query.
package com.vivo.speechsdk.module.asronline.config;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.speechsdk.module.api.net.IConnectionPolicy;

public class AsrConnectionPolicy implements IConnectionPolicy {

    @Override
    public boolean isAvailable(Uri reqUrl, Uri oldUrl) {
        return TextUtils.equals(reqUrl.getScheme(), oldUrl.getScheme())
                && TextUtils.equals(reqUrl.getAuthority(), oldUrl.getAuthority())
                && TextUtils.equals(reqUrl.getPath(), oldUrl.getPath())
                && TextUtils.equals(reqUrl.getQuery(), oldUrl.getQuery());
    }
}
