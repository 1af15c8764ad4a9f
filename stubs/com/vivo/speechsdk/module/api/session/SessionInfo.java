// Stand-in for the vendor speech SDK's session information record (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.session;

public class SessionInfo {
    public String mRequestId;
}
