// Stand-in for the vendor TTS SDK's protocol keys (the SDK is in no file here): each key has the
// short name used in response headers and a full name.
package com.baidu.tts.enumtype;

public enum KeyEnum {
    ERROR_NUMBER("err_no", "error_number"),
    ERROR_MESSAGE("err_msg", "error_message"),
    SERIAL_NUMBER("sn", "serial_number"),
    INDEX("idx", "index"),
    PERCENT("pct", "percent"),
    RESPONSE_SAMPLE_RATE("rate", "sample_rate");

    private final String shortName;
    private final String fullName;

    KeyEnum(String shortName, String fullName) {
        this.shortName = shortName;
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }
}
