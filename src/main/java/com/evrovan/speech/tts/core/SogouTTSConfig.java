package com.evrovan.speech.tts.core;

/**
 * Plain mutable holder for synthesis settings. Fields are public and can be set directly; each
 * setter only assigns and returns this, so calls can be chained. No value is checked, so a config
 * passed on may still hold null paths or URLs and zero speed and volume.
 */
public class SogouTTSConfig {
    /**
     * 保存合成的音频的路径
     */
    public String voiceSaveDir;

    /**
     * 合成推理服务的url
     */
    public String ttsServiceUrl;

    /**
     * 合成语速
     */
    public float speed;

    /**
     * 合成音量
     */
    public float volume;

    /**
     * 文本前端组件配置文件的路径
     */
    public String frontFile;

    /**
     * 声学模型配置文件的路径
     */
    public String acousticFile;

    /**
     * 声码器组件配置文件的路径
     */
    public String vocoderFile;

    /**
     * 当前TTS需处理的语种
     */
    public String ttsLanguage;

    /**
     * 英文小词典配置文件的路径
     */
    public String engDictFile;

    /**
     * 是否需要对待合成文本进行切分
     */
    public boolean needSplit;

    /**
     * 待合成文本切分服务的url
     */
    public String splitServiceUrl;

    /**
     * 待合成文本切分服务的语言
     */
    public String splitLanguage;

    public SogouTTSConfig setVoiceSaveDir(String voiceSaveDir) {
        this.voiceSaveDir = voiceSaveDir;
        return this;
    }

    public SogouTTSConfig setTtsServiceUrl(String ttsServiceUrl) {
        this.ttsServiceUrl = ttsServiceUrl;
        return this;
    }

    public SogouTTSConfig setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public SogouTTSConfig setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public SogouTTSConfig setFrontFile(String frontFile) {
        this.frontFile = frontFile;
        return this;
    }

    public SogouTTSConfig setAcousticFile(String acousticFile) {
        this.acousticFile = acousticFile;
        return this;
    }

    public SogouTTSConfig setVocoderFile(String vocoderFile) {
        this.vocoderFile = vocoderFile;
        return this;
    }

    public SogouTTSConfig setTtsLanguage(String ttsLanguage) {
        this.ttsLanguage = ttsLanguage;
        return this;
    }

    public SogouTTSConfig setEngDictFile(String engDictFile) {
        this.engDictFile = engDictFile;
        return this;
    }

    public SogouTTSConfig setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
        return this;
    }

    public SogouTTSConfig setSplitServiceUrl(String splitServiceUrl) {
        this.splitServiceUrl = splitServiceUrl;
        return this;
    }

    /**
     * The parameter name differs from the field; it still sets splitLanguage.
     */
    public SogouTTSConfig setSplitLanguage(String splitterLanguage) {
        this.splitLanguage = splitterLanguage;
        return this;
    }
}
