// Stand-in for the vendor network SDK's response body type (the SDK is in no file here): a stream and its length.
package mime;

import java.io.InputStream;

public class ResponseBody {
    private final InputStream stream;
    private final long length;

    public ResponseBody(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    public InputStream in() {
        return stream;
    }

    /** -1 when unknown. */
    public long length() {
        return length;
    }
}
