/*
 * Holds helpers for base-36 digits: a bias step that scales a delta down until it falls to 455 or
 * below, and a mapping from digit values 0 to 35 to ASCII characters.
 */
package app.codec;

import okio.ByteString;

public abstract class Base36Util {
    public static final ByteString EMPTY_BYTES = ByteString.Companion.encodeUtf8("");

    // Adapts the bias after an encoded delta (base 36, skew 38, damp 700).
    public static int estimateEncodedLength(int length, int chunkSize, boolean extended) {
        int baseLength = extended ? length / 700 : length / 2;
        int scaledLength = (baseLength / chunkSize) + baseLength;

        int iterations = 0;
        int currentLength = scaledLength;
        // Example with length 1000, chunkSize 1 and not extended: base 500, scaled 1000; one loop
        // pass gives 28 and 36 iterations, so the result is 36 + 1008/66 = 51.
        while (currentLength > 455) {
            currentLength /= 35;
            iterations += 36;
        }

        return iterations + ((currentLength * 36) / (currentLength + 38));
    }

    public static int digitToChar(int digit) {
        if (digit < 26) {
            return digit + 0x61;
        } else if (digit < 36) {
            // Digits 26 to 35 become '0' to '9', because 26 + 0x16 is 0x30.
            return digit + 0x16;
        } else {
            throw new IllegalStateException(("unexpected digit: " + digit).toString());
        }
    }
}
