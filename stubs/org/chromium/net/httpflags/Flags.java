// A stand-in for Cronet's HTTP flags message (not the vendor's code): reads the length-delimited protobuf message,
// whose field 1 is a map entry (name = field 1, value message = field 2), into flag names and their raw values.
package org.chromium.net.httpflags;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Flags {
    private final Map<String, ByteString> flags;

    private Flags(Map<String, ByteString> flags) {
        this.flags = Collections.unmodifiableMap(flags);
    }

    // One message preceded by its varint length; null at the end of the stream
    public static Flags parseDelimitedFrom(InputStream input) throws IOException {
        int first = input.read();
        if (first == -1) {
            return null;
        }
        int size = CodedInputStream.readRawVarint32(first, input);
        byte[] body = new byte[size];
        int read = 0;
        while (read < size) {
            int n = input.read(body, read, size - read);
            if (n == -1) {
                throw new IOException("Truncated flags message");
            }
            read += n;
        }
        Map<String, ByteString> map = new LinkedHashMap<>();
        CodedInputStream message = CodedInputStream.newInstance(body);
        int tag;
        while ((tag = message.readTag()) != 0) {
            if (WireFormat.getTagFieldNumber(tag) != 1 || WireFormat.getTagWireType(tag) != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                message.skipField(tag);
                continue;
            }
            CodedInputStream entry = CodedInputStream.newInstance(message.readBytes().toByteArray());
            String name = "";
            ByteString value = ByteString.EMPTY;
            int entryTag;
            while ((entryTag = entry.readTag()) != 0) {
                int field = WireFormat.getTagFieldNumber(entryTag);
                if (field == 1) {
                    name = entry.readStringRequireUtf8();
                } else if (field == 2) {
                    value = entry.readBytes();
                } else {
                    entry.skipField(entryTag);
                }
            }
            map.put(name, value);
        }
        return new Flags(map);
    }
}
