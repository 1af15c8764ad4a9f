/*
 * A BufferedReader whose readLine adds each returned line's length, without terminators, to
 * charsRead, and ends reading early once that count passes a limit.
 */
package app.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public final class CountingBufferedReader extends BufferedReader {
    public long charsRead;

    public CountingBufferedReader(Reader reader) {
        super(reader);
    }

    @Override
    public String readLine() throws IOException {
        // Past the limit, the count resets to zero and this call reports end of input without
        // reading.
        if (charsRead > 340000) {
            charsRead = 0;
            return null;
        }
        String line = super.readLine();
        if (line == null) {
            // -1 marks that the underlying reader reached its real end.
            charsRead = -1;
        } else {
            charsRead += line.length();
        }
        return line;
    }
}
