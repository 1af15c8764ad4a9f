// Stand-in for the vendor TTS SDK's LVTV frame codec (the SDK is in no file here). A frame is the
// one ChunkDataHandler.buildRequestParams writes: 4 bytes little-endian length L, then L bytes of
// which the first 4 are the header (1, index, 0, type) and the rest the body.
package com.baidu.tts.network;

public class LVTVCodec {
    public static class LtvPkg {
        public int index;
        public byte type;
        public byte[] body;
        public int body_length;
    }

    public static int byteArrayToInt(byte[] bytes, int offset) {
        return (bytes[offset] & 255) | (bytes[offset + 1] & 255) << 8 | (bytes[offset + 2] & 255) << 16
                | (bytes[offset + 3] & 255) << 24;
    }

    /** The frame's parts, or null when the bytes are no complete frame. */
    public static LtvPkg parse(byte[] bytes) {
        if (bytes == null || bytes.length < 8) return null;
        int length = byteArrayToInt(bytes, 0);
        if (length < 4 || length > bytes.length - 4) return null;
        LtvPkg pkg = new LtvPkg();
        pkg.index = bytes[5] & 255;
        pkg.type = bytes[7];
        pkg.body_length = length - 4;
        pkg.body = new byte[pkg.body_length];
        System.arraycopy(bytes, 8, pkg.body, 0, pkg.body_length);
        return pkg;
    }
}
