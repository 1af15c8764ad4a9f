// Stand-in for the vendor network SDK's URL helper (the SDK is in no file here).
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class UrlUtils {
    /**
     * Splits url into its base (scheme://host[:port]) and path, putting the decoded query
     * parameters into query.
     */
    public static Pair<String, String> parseUrl(String url, Map<String, String> query) throws IOException {
        if (url == null) throw new MalformedURLException("null url");
        URL u = new URL(url);
        String base = u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
        String path = u.getPath().isEmpty() ? "/" : u.getPath();
        String q = u.getQuery();
        if (q != null && query != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return new Pair<>(base, path);
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }
}
