/*
 * Presents a forward-only pipe as a random-access MediaDataSource by keeping everything read from
 * the pipe in memory. readAt first pulls 16384-byte chunks from the PipedInputStream until the
 * buffered bytes pass the end of the requested range or the pipe ends. It then copies the range
 * out of the chunk list. The total size stays unknown (-1) until end of stream is seen. Reads may
 * arrive in any order because earlier chunks are never discarded before close.
 */
package app.media;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.ArrayList;

public final class PipedMediaSource extends MediaDataSource {

    public final PipedInputStream input;

    /**
     * Holds byte[] chunks in stream order; their lengths summed give the absolute offset of each
     * chunk.
     */
    public final ArrayList chunks;

    public boolean eof;
    public long size;

    public PipedMediaSource(PipedInputStream input) {
        this.chunks = new ArrayList();
        this.eof = false;
        this.input = input;
        // A size of -1 tells the media framework the length is not yet known.
        size = -1;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        long p = position + size;

        // Buffer chunks from the pipe until the requested range is available or the stream ends
        if (! eof) {
            while (true) {
                long total = 0;
                for (Object chunk : chunks) {
                    total += ((byte[]) chunk).length;
                }
                // Stops buffering only once strictly more bytes are held than position + size.
                if (p < total) {
                    break;
                }
                else {
                    final int CHUNK_SIZE = 16384;
                    byte[] data = new byte[CHUNK_SIZE];

                    int chunkPos = 0;
                    int n = 0;
                    // A pipe read may return fewer bytes than asked, so the loop keeps reading
                    // until the chunk is full or the stream ends.
                    while (chunkPos < CHUNK_SIZE) {
                        n = input.read(data, chunkPos, CHUNK_SIZE - chunkPos);
                        if (n == -1) {
                            break;
                        }
                        chunkPos += n;
                    }
                    if (chunkPos > 0) {
                        // A short final chunk is trimmed so that chunk lengths stay equal to real
                        // stream bytes.
                        if (chunkPos < CHUNK_SIZE) {
                            byte[] data2 = new byte[chunkPos];
                            System.arraycopy(data, 0, data2, 0, chunkPos);
                            chunks.add(data2);
                        } else {
                            chunks.add(data);
                        }
                    }
                    if (n == -1) {
                        eof = true;

                        total = 0;
                        for (Object chunk : chunks) {
                            total += ((byte[]) chunk).length;
                        }
                        // The stream length becomes known only here, after the pipe reports end of
                        // stream.
                        this.size = total;

                        break;
                    }
                }
            }
        }

        long total = 0;
        int totalRead = 0;
        for (Object chunk : chunks) {
            byte[] toCopy = (byte[]) chunk;

            if (total + toCopy.length <= position) {}
            else {
                // With full chunks and position 20000, the first chunk is skipped and copying
                // starts at index 3616 of the second.
                int startIdx = (int) (position - total);
                int amToWrite = Math.min(toCopy.length - startIdx, size - totalRead);
                System.arraycopy(toCopy, startIdx, buffer, offset + totalRead, amToWrite);

                totalRead += amToWrite;
                if (totalRead == size) {
                    break;
                }
                // Moving position to the end of this chunk makes the next chunk start copying at
                // index 0.
                position += amToWrite;
            }

            total += toCopy.length;
        }

        // Returns -1 when nothing was copied, such as when position is at or beyond the buffered
        // end.
        return totalRead != 0 ? totalRead : -1;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void close() throws IOException {
        input.close();
        // Drops all buffered data; eof and size keep their values.
        chunks.clear();
    }

}
