// Stand-in for the vendor TTS SDK's error kinds (the SDK is in no file here): the ones its online
// protocol handler reports, each with a code and a description.
package com.baidu.tts.enumtype;

public enum TtsErrorEnum {
    ONLINE_ENGINE_HTTP_REQUEST_PARSE_ERROR(-1001, "online response header could not be parsed"),
    ONLINE_ENGINE_REQUEST_RESULT_ERROR(-1002, "online request returned an error"),
    ONLINE_ENGINE_PRT_LVTV_ERROR(-1003, "frame is not valid LVTV"),
    ONLINE_ENGINE_PRT_FIELD_MISS_ERROR(-1004, "frame body lacks the json length field"),
    ONLINE_ENGINE_PRT_DATA_MISS_ERROR(-1005, "frame body shorter than its json length");

    private final int code;
    private final String description;

    TtsErrorEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getId() {
        return code;
    }

    public String getDesc() {
        return description;
    }
}
