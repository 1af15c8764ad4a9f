// A stand-in for TTNet's network failure (not the vendor's code): an I/O failure with the HTTP status (0 if none came)
// and the network stack's own error code.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;
    private final int cronetInternalErrorCode;

    public CronetIOException(String message, int statusCode, int cronetInternalErrorCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }
}
