// Stand-in for the vendor speech SDK's multipart request body (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public class ReqMultiBody extends ReqBody {
    public String fileName;

    public ReqMultiBody(String contentType) {
        super(contentType);
    }
}
