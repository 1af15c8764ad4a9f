package emoji;

import java.nio.ByteBuffer;

/** A flatbuffers table inside the emoji metadata buffer: the buffer and the table's position in it. */
public final class FlatTable {
    public Object byteBuffer;
    public int position;

    public FlatTable(ByteBuffer byteBuffer, int position) {
        this.byteBuffer = byteBuffer;
        this.position = position;
    }

    /** The field's offset from the table start, or 0 when the table lacks the field. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) byteBuffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
