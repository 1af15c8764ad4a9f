// Stand-in for the vendor MSC SDK's session status holder (the SDK's native library is in no file here).
package com.iflytek.msc;

public class MSCSessionInfo {
    public int errorcode;
    public int sesstatus;
    public byte[] buffer;
    public int buflen;

    public int getQttsErrCode() {
        return errorcode;
    }

    public void setErrorCode(int code) {
        errorcode = code;
    }

    public int getQttsSynthStatus() {
        return sesstatus;
    }

    public void setQttsSynthStatus(int status) {
        sesstatus = status;
    }
}
