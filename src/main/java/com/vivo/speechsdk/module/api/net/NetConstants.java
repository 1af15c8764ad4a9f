/*
 * Integer codes shared by the net module: close reasons 1001–1003, response types 1004–1005, and
 * network quality events 100–103, which reason() maps to decoded message strings.
 */
package com.vivo.speechsdk.module.api.net;

import codec.StringDecoder;


public class NetConstants {

    public static final int CLOSE_SESSION_END = 1001; //会话结束

    public static final int CLOSE_DESTORY = 1002; //引擎销毁

    public static final int CLOSE_CANCEL = 1003; //会话取消

    /**
     * Each of the four NET_QUALITY codes maps to its own decoded text. Any other code, including
     * the close and response-type codes, falls through to the default text.
     */
    public static String reason(int code) {
        switch (code) {
            case NET_QUALITY_CONN_TIME_OUT:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case NET_QUALITY_PING_PONG:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case NET_QUALITY_CONN_ERROR:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case NET_QUALITY_LOW_SIGNAL:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            default:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Req substitutes this value when no response type was set on its builder.
     */
    public static final int RESP_TYPE_STRING = 1004; //返回文本类型

    public static final int RESP_TYPE_BYTESTREAM = 1005; //返回字节流类型

    public static final int NET_QUALITY_CONN_TIME_OUT = 100; //连接超时

    public static final int NET_QUALITY_PING_PONG = 101; //心跳超时

    public static final int NET_QUALITY_CONN_ERROR = 102; //连接错误

    public static final int NET_QUALITY_LOW_SIGNAL = 103; //网络波动
}
