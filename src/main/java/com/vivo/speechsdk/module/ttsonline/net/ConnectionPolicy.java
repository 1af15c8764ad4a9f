/*
 * Decides whether a connection made for an earlier URL can serve a new request URL. It returns
 * true only when both URLs share scheme, authority and path and agree on four decoded query
 * parameters. The third check allows a fallback parameter to decide when both URLs lack the third
 * parameter.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.net.Uri;
import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.IConnectionPolicy;

import codec.StringDecoder;

public class ConnectionPolicy implements IConnectionPolicy {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public boolean isAvailable(Uri reqUrl, Uri oldUrl) {
        // scheme authority path
        String reqBase = reqUrl.getScheme()+reqUrl.getAuthority()+reqUrl.getPath();
        String oldBase = oldUrl.getScheme()+oldUrl.getAuthority()+oldUrl.getPath();
        if (!reqBase.equals(oldBase)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            return false;
        }

        String reqFirst = reqUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String oldFirst = oldUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // TextUtils.isEmpty treats null and empty alike, so a parameter missing from one URL and
        // empty in the other still counts as a match.
        if (TextUtils.isEmpty(reqFirst) ? !TextUtils.isEmpty(oldFirst) : !reqFirst.equals(oldFirst)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            return false;
        }

        String reqSecond = reqUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String oldSecond = oldUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean matches = false;
        // If the request has this parameter, the old URL must hold the same value; if only the old
        // URL has it, matches stays false; if neither has it, the fallback parameter decides.
        if (!TextUtils.isEmpty(reqSecond)) {
            matches = reqSecond.equals(oldSecond);
        } else if (TextUtils.isEmpty(oldSecond)) {
            String reqFallback = reqUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String oldFallback = oldUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            matches = TextUtils.isEmpty(reqFallback) ? TextUtils.isEmpty(oldFallback) : reqFallback.equals(oldFallback);
        }
        if (!matches) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            return false;
        }

        String reqLast = reqUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String oldLast = oldUrl.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(reqLast)) {
            return TextUtils.isEmpty(oldLast);
        }
        return reqLast.equals(oldLast);
    }
}
