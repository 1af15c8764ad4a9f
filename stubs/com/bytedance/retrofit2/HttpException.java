// Stand-in for the vendor network SDK's retrofit HTTP error (its retrofit fork is in no file here).
package com.bytedance.retrofit2;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
