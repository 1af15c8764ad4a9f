/*
 * Holds path and language settings for one engine.
 */
package tts.offline;

public final class SpeakerConfig {

	public String modelPath;
	public String frontendPath;
	public String dataPath;
	public String language;
	public String libraryPath;

}
