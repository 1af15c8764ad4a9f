package tts.offline;

public final class SpeakerConfig {

	public String speakerPath;
	public String extraPath;
	public String dataPath;
	public String presetValue;
	public String libraryPath;

}
