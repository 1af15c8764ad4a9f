// Stand-in for the vendor network SDK's empty body (the SDK is in no file here).
package io;

import java.io.ByteArrayInputStream;

import mime.ResponseBody;

public class EmptyBody extends ResponseBody {
    public EmptyBody() {
        super(new ByteArrayInputStream(new byte[0]), 0);
    }
}
