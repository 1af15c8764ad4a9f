// Stand-in for the vendor speech SDK's request body (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public class ReqBody {
    public String mContentType;
    public String mContent;

    public ReqBody(String contentType) {
        this.mContentType = contentType;
    }

    public ReqBody(String contentType, String content) {
        this.mContentType = contentType;
        this.mContent = content;
    }
}
