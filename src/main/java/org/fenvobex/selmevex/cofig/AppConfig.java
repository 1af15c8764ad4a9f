package org.fenvobex.selmevex.cofig;

import org.fenvobex.selmevex.AppContext;

/**
 * Eager singleton: the instance is built when the class loads, and the constructor reads stored
 * values through AppContext at that moment. AppContext must be usable before the first getInstance
 * call.
 */
public class AppConfig {

    private final static AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    //pitch 语调
    private int voicePitch;
    //speed  语速
    private int voiceSpeed;
    //volume 音量
    private float voiceVolume;
    //background volume
    private float musicVolume;
    //primary voice
    private String primaryVoice;
    //secondary voice
    private String secondaryVoice;
    //tertiary voice
    private String tertiaryVoice;
    //bg music
    private String backgroundMusic;

    private boolean configCvst;
    private boolean configNotify;
    private boolean configPriority;
    private boolean configBgMusic;

    /**
     * Defaults when nothing is stored: pitch 100, speed 300, voice volume 1.0, music volume 0.5,
     * all flags false.
     */
    private AppConfig() {
        this.voicePitch = AppContext.getInt("voice_pitch_arg", 100);
        this.voiceSpeed = AppContext.getInt("voice_speed_arg", 300);
        this.voiceVolume = AppContext.getFloat("voice_volume_arg", 1.0f);
        this.musicVolume = AppContext.getFloat("music_volume_arg", 0.5f);

        this.primaryVoice = AppContext.getString("primary_voice", "sougou_yaxinpro");
        // Fallback chain: an unset secondary voice takes the primary, and an unset tertiary takes
        // the secondary. With nothing stored, all three are "sougou_yaxinpro".
        this.secondaryVoice = AppContext.getString("secondary_voice", primaryVoice);
        this.tertiaryVoice = AppContext.getString("tertiary_voice", secondaryVoice);
        // Stays null until a track is chosen, so callers of getBackgroundMusic must handle null.
        this.backgroundMusic = AppContext.getString("background_music", null);

        this.configCvst = AppContext.getBoolean("config_cvst", false);
        this.configNotify = AppContext.getBoolean("config_notify", false);
        this.configPriority = AppContext.getBoolean("config_priority", false);
        this.configBgMusic = AppContext.getBoolean("config_bgmusic", false);
    }

    public int getVoicePitch() {
        return voicePitch;
    }

    /**
     * Each setter updates the cached field and then persists it under the same key the constructor
     * reads. Changing a key in only one place loses the value on the next start.
     */
    public void setVoicePitch(int voicePitch) {
        this.voicePitch = voicePitch;
        AppContext.putInt("voice_pitch_arg", voicePitch);
    }

    public int getVoiceSpeed() {
        return voiceSpeed;
    }

    public void setVoiceSpeed(int voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
        AppContext.putInt("voice_speed_arg", voiceSpeed);
    }

    public float getVoiceVolume() {
        return voiceVolume;
    }

    public void setVoiceVolume(float voiceVolume) {
        this.voiceVolume = voiceVolume;
        AppContext.putFloat("voice_volume_arg", voiceVolume);
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
        AppContext.putFloat("music_volume_arg", musicVolume);
    }

    public String getPrimaryVoice() {
        return primaryVoice;
    }

    public void setPrimaryVoice(String primaryVoice) {
        this.primaryVoice = primaryVoice;
        AppContext.putString("primary_voice", primaryVoice);
    }

    public String getSecondaryVoice() {
        return secondaryVoice;
    }

    public void setSecondaryVoice(String secondaryVoice) {
        this.secondaryVoice = secondaryVoice;
        AppContext.putString("secondary_voice", secondaryVoice);
    }

    public String getTertiaryVoice() {
        return tertiaryVoice;
    }

    public void setTertiaryVoice(String tertiaryVoice) {
        this.tertiaryVoice = tertiaryVoice;
        AppContext.putString("tertiary_voice", tertiaryVoice);
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
        AppContext.putString("background_music", backgroundMusic);
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public boolean isConfigCvst() {
        return configCvst;
    }

    public void setConfigCvst(boolean configCvst) {
        this.configCvst = configCvst;
        AppContext.putBoolean("config_cvst", configCvst);
    }

    public boolean isConfigNotify() {
        return configNotify;
    }

    public void setConfigNotify(boolean configNotify) {
        this.configNotify = configNotify;
        AppContext.putBoolean("config_notify", configNotify);
    }

    public boolean isConfigPriority() {
        return configPriority;
    }

    public void setConfigPriority(boolean configPriority) {
        this.configPriority = configPriority;
        AppContext.putBoolean("config_priority", configPriority);
    }

    public boolean isConfigBgMusic() {
        return configBgMusic;
    }

    public void setConfigBgMusic(boolean configBgMusic) {
        this.configBgMusic = configBgMusic;
        AppContext.putBoolean("config_bgmusic", configBgMusic);
    }
}
