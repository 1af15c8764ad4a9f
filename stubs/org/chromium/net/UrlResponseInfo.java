// A stand-in for Cronet's response info (not the vendor's code): what a server answered, as read by the request.
package org.chromium.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class UrlResponseInfo {
    private final List<String> urlChain;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final List<Map.Entry<String, String>> headers;
    private final String negotiatedProtocol;
    private final AtomicLong receivedByteCount = new AtomicLong();

    public UrlResponseInfo(List<String> urlChain, int httpStatusCode, String httpStatusText,
                           List<Map.Entry<String, String>> headers, String negotiatedProtocol) {
        this.urlChain = Collections.unmodifiableList(new ArrayList<>(urlChain));
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.headers = Collections.unmodifiableList(headers);
        this.negotiatedProtocol = negotiatedProtocol;
    }

    public String getUrl() {
        return urlChain.get(urlChain.size() - 1);
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        return headers;
    }

    public String getNegotiatedProtocol() {
        return negotiatedProtocol;
    }

    public long getReceivedByteCount() {
        return receivedByteCount.get();
    }

    // The request counts the body bytes as it reads them
    public void addReceivedBytes(long count) {
        receivedByteCount.addAndGet(count);
    }
}
