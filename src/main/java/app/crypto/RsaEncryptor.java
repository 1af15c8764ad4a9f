package app.crypto;


import codec.StringDecoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Provides block-wise public key encryption.
 */
public abstract class RsaEncryptor {

	public static final String ALGORITHM;
	public static final String PROVIDER;
	public static final KeyFactory KEY_FACTORY;

	static {
		StringDecoder.decode(
			new byte[] {},
			new byte[] {}
		);
		ALGORITHM = StringDecoder.decode(
			new byte[] {},
			new byte[] {}
		);
		/* Register the security provider; on failure no provider name is used */
		String provider = null;
		try {
			Class<?> clazz = Class.forName(StringDecoder.decode(
				new byte[] {},
				new byte[] {}
			));
			Object instance = clazz.newInstance();
			Security.addProvider((Provider) instance);
			provider = StringDecoder.decode(
				new byte[] {},
				new byte[] {}
			);
		}
		/* Handle */
		catch (Exception ignored) { }
		PROVIDER = provider;
	}
	static {
		KeyFactory keyFactory = null;
		try {
			keyFactory = PROVIDER == null
				? KeyFactory.getInstance(StringDecoder.decode(
					new byte[] {},
					new byte[] {}
				))
				: KeyFactory.getInstance(StringDecoder.decode(
					new byte[] {},
					new byte[] {}
				), PROVIDER);
		}
		/* Handle */
		catch (NoSuchAlgorithmException | NoSuchProviderException ignored) { }
		KEY_FACTORY = keyFactory;
	}

	/**
	 * Encrypts with given public key and transformation.
	 * @param data - Source data.
	 * @param key - Public key.
	 * @param transformation - Cipher transformation.
	 * @return Encrypted data, or an empty array if any argument is {@code null}.
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws NoSuchPaddingException
	 */
	static public byte[] encryptInBlocks(byte[] data, PublicKey key, String transformation) throws
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		/* Validate */
		if (data == null || key == null || transformation == null) return new byte[0];
		/* Instantiate */
		Cipher cipher;
		if (PROVIDER == null) cipher = Cipher.getInstance(transformation);
		else cipher = Cipher.getInstance(transformation, PROVIDER);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		/* Process */
		int offset; /* Initial offset bytes index */
		int iDataLen = data.length;
		int iBlockLen = cipher.getBlockSize();
		if (iDataLen <= iBlockLen) {
			try { return cipher.doFinal(data); }
			catch (BadPaddingException | IllegalBlockSizeException e) { throw new RuntimeException(e); }
		}
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			offset = 0; /* Initial offset */
			byte[] cache; /* Cache each encrypted block */
			int i = 0; /* Block length index */
			while (iDataLen - offset > 0) {
				if (iDataLen - offset > iBlockLen) cache = cipher.doFinal(data, offset, iBlockLen);
				else cache = cipher.doFinal(data, offset, iDataLen - offset);
				outputStream.write(cache, 0, cache.length);
				i++;
				offset = i * iBlockLen;
			}
			byte[] encryptedData = outputStream.toByteArray();
			outputStream.close();
			return encryptedData;
		}
		/* Handle */
		catch (IOException | BadPaddingException | IllegalBlockSizeException e){ throw new RuntimeException(e); }
	}
}
