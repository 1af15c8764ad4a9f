// Stand-in for the vendor speech SDK's hot-word upload record (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.session;

public class HotwordInfo {
    public int mError;
    public String engineName;
    public String mMessage;
    public String mStrMaxLength;
    public String mOutstripLimitedNum;
}
