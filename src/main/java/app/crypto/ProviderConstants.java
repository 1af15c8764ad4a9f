package app.crypto;

import codec.StringDecoder;


public abstract class ProviderConstants {

	public static final String PROVIDER_NAME = StringDecoder.decode(
		new byte[] {},
		new byte[] {}
	);

}
