package codec;

/**
 * The app's hidden-string helper: every call site that once named one of its several copies
 * (strings, decoder, text, util, o0.c_2, StringCodec, StringCipher, ...) points here.
 * The app keeps its strings hidden from a reader and this build decodes none of them:
 * each call gives back an empty string.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
