package app.codec;

import com.bytedance.ttnet.config.i;

public abstract class TtnetConfigHolder {
    public static final i configStore = new i();

    // Combines two consecutive 7-bit characters into one value.
    public static final int decodeCharPair(int index, String input) {
        return (input.charAt(index) << 7) + input.charAt(index + 1);
    }
}
