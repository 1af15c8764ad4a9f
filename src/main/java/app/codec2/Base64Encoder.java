/*
 * Encodes bytes to standard Base64 text with '=' padding; the static initializer builds the
 * 64-character alphabet that encode reads, and a reverse lookup table alongside it.
 */
package app.codec2;

public abstract class Base64Encoder {

    public static final char[] encodeTable;

    public static final byte[] decodeTable;

    public static char[] encode(byte[] bytes) {
        int length = bytes.length;
        // Count of non-padding characters, which is 4/3 of the input rounded up: 1 byte gives 2, 2
        // bytes give 3, 3 bytes give 4.
        int maxCount = (length * 4 + 2) / 3;
        // Output is rounded up to whole 4-character groups, and an empty input gives an empty
        // array.
        char[] out = new char[(length + 2) / 3 * 4];
        int ipos = 0;

        int opos = 0;
        while (ipos < length) {
            int i0 = bytes[ipos++] & 255;
            int i1 = ipos < length ? bytes[ipos++] & 255 : 0;
            int i2 = ipos < length ? bytes[ipos++] & 255 : 0;
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4 | i1 >>> 4;
            int o2 = (i1 & 15) << 2 | i2 >>> 6;
            int o3 = i2 & 63;
            char[] table = encodeTable;
            out[opos++] = table[o0];
            out[opos++] = table[o1];
            char third;
            // Positions from maxCount on become '=', so one leftover byte ends in '==' and two
            // leftover bytes end in '='.
            if (opos < maxCount) {
                third = table[o2];
            } else {
                third = '=';
            }

            out[opos] = third;
            ++opos;
            char fourth;
            if (opos < maxCount) {
                fourth = table[o3];
            } else {
                fourth = '=';
            }

            out[opos] = fourth;
            ++opos;
        }

        return out;
    }

    static {
        System.getProperty("line.separator");
        encodeTable = new char[64];
        int i = 0;

        int index;
        for(index = 65; index <= 90; ++index) {
            encodeTable[i++] = (char)index;
        }

        for(index = 97; index <= 122; ++index) {
            encodeTable[i++] = (char)index;
        }

        for(index = 48; index <= 57; ++index) {
            encodeTable[i++] = (char)index;
        }

        char[] table = encodeTable;
        table[i] = '+';
        table[i + 1] = '/';

        // The table is indexed by character code, and -1 marks codes outside the alphabet; the
        // loop below maps each alphabet character back to its 6-bit value.
        decodeTable = new byte[128];
        for(i = 0; i < decodeTable.length; ++i) {
            decodeTable[i] = -1;
        }

        for(i = 0; i < 64; ++i) {
            decodeTable[encodeTable[i]] = (byte)i;
        }
    }
}
