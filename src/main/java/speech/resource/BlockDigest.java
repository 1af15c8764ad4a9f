/*
 * Holds a 64-byte block buffer, its fill offset and a running byte count for subclasses whose
 * processBlock consumes each block.
 */
package speech.resource;

public abstract class BlockDigest {

	public int bufferOffset;

	public long byteCount;

	public final byte[] buffer = new byte[64];

	public abstract void processBlock(byte[] block);
}
