package app.crypto;

import app.text.StringDecoder;

public abstract class ProviderConstants {

	public static final String PROVIDER_NAME = StringDecoder.decode(
		new byte[] {},
		new byte[] {}
	);

}
