package net.lorralin;


import java.io.IOException;

/**
 * Utility functions for handling padded data.
 */
public abstract class PaddingUtil {

	/**
	 * Computes unpadded length after subtracting optional trailer size.
	 * @param dataLength - Data length.
	 * @param flags - Flag bitmask.
	 * @param paddingLength - Padding length.
	 * @return Unpadded length.
	 * @throws IOException on padding longer than remaining length.
	 */
	public static int unpaddedLength(int dataLength, int flags, int paddingLength) throws IOException {
		int unpadded = dataLength;
		if ((flags & 8) != 0 /* padded flag */) unpadded--;
		if (paddingLength > unpadded) {
			throw new IOException("PROTOCOL_ERROR padding " + paddingLength + " > remaining length " + unpadded);
		}
		return unpadded - paddingLength;
	}

}
