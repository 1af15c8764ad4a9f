/*
 * Plugs PCM playback into the SDK. init stores the SpeechContext, and the PlayerFactory from
 * getFactory uses it to build PcmBuffer and PcmPlayer objects for 16-bit mono audio at the
 * Bundle's sample rate (16000 by default). A buffer also gets a PcmSink when debugging is enabled
 * in SdkSettings or the context asks to save audio, and createSink picks the sink type from a mode
 * string.
 */
package com.vivo.speechsdk.module.player;

import codec.StringDecoder;
import config.StreamConfig;

import core.Factory;
import core.SpeechContext;

import sink.FileSink;
import sink.PcmSink;
import sink.StreamSink;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.SdkSettings;

import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IPlayerFactory;

import java.io.IOException;


public class PlayerModule implements IModule {
    private static final String label = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int LATENCY_MS = 200;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int CHANNEL_COUNT = 1;

    private final IPlayerFactory factory;
    /**
     * Set only by init; createBuffer and create both read it, so init must run before the factory
     * is used.
     */
    private SpeechContext config;

    public class PlayerFactory implements IPlayerFactory {
        @Override
        public IBuffer createBuffer(Bundle bundle) {
            int sampleRate = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
            PcmSink sink = null;
            // The sink is built only here; with neither setting on, the buffer has no sink until
            // save attaches one.
            if (SdkSettings.getInstance().debugEnabled || config.saveAudio) {
                sink = createSink(bundle, sampleRate);
            }
            try {
                return new PcmBuffer(sampleRate, BITS_PER_SAMPLE, CHANNEL_COUNT, sink);
            } catch (IOException e) {
                Logger2.logE(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + e.getMessage());
            }
            // Returns null when the MemoryFile could not be created; the error is logged first.
            return null;
        }

        @Override
        public IAudioPlayer create(Bundle bundle, Looper looper) {
            int sampleRate = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
            boolean autoRelease = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            // Defaults to the music stream when the Bundle has no value.
            int type = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AudioManager.STREAM_MUSIC);
            final AudioAttributes.Builder builder = new AudioAttributes.Builder();
            // The accessibility stream is expressed as a usage and content type instead of a
            // legacy stream type.
            if (type == AudioManager.STREAM_ACCESSIBILITY) {
                builder.setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY);
                builder.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);
            } else {
                builder.setLegacyStreamType(type);
            }
            // Channel count, bit depth and LATENCY_MS are fixed here; the Bundle supplies only the
            // rate, auto-release and stream type.
            PcmPlayer player = new PcmPlayer(
                    config.context,
                    sampleRate,
                    CHANNEL_COUNT,
                    BITS_PER_SAMPLE,
                    autoRelease,
                    LATENCY_MS,
                    builder.build(),
                    looper);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = Logger2.TAG;
            return player;
        }
    }

    public PlayerModule() {
        factory = new PlayerFactory();
    }

    @Override
    public <T extends Factory> T getFactory() {
        return (T) factory;
    }

    @Override
    public int init(SpeechContext config) {
        this.config = config;
        return 0;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void release() {
    }

    /**
     * 创建用于保存音频数据的 {@link PcmSink}
     *
     * @param bundle     包含必需 Key 的 Bundle
     * @param sampleRate 采样率
     * @return {@link PcmSink} 实例，未指定文件或模式不匹配时返回 null
     */
    public PcmSink createSink(Bundle bundle, int sampleRate) {
        String file = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String tag = Logger2.TAG;
        // A null or empty path means no sink at all.
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        // Defaults to false when the key is absent.
        boolean append = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String mode = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // The checks call contains on the constant, not equals. The default empty mode is
        // contained in any string, so it always takes the StreamSink branch.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).contains(mode)) {
            StreamConfig config = new StreamConfig();
            config.type = 1;
            config.sampleRate = sampleRate;
            return new StreamSink(file, append, config);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).contains(mode)) {
            return new FileSink(file, append);
        }
        // Reached only when the mode is contained in neither constant.
        return null;
    }
}
