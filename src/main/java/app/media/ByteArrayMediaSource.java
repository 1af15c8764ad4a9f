/*
 * Serves an in-memory byte array to Android media playback through MediaDataSource, copying
 * requested ranges out of the array and reporting the array length as the total size.
 */
package app.media;

import android.media.MediaDataSource;

public final class ByteArrayMediaSource extends MediaDataSource {

    public byte[] data;

    public ByteArrayMediaSource(byte[] data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.length) return -1;
        // Shrinks the request to the bytes left: with a 10-byte array, position 8 and size 5, size
        // becomes 2.
        if ((int) (position + size) > data.length) size -= (int) (position + size) - data.length;
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public void close() {
        data = null;
    }

}
