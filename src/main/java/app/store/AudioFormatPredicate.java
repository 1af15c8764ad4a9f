/*
 * Decides whether an audio stream format may be offered when channel counts are constrained,
 * letting through any format unless the constraint is on, spatialization is not known to be
 * supported and the track has more than two channels. Such multichannel formats must pass a
 * platform Spatializer check: on SDK 32 or later the spatializer state must be supported,
 * available and enabled, and it must accept a 16-bit-style PCM format built from the track's
 * channel mask and sample rate. Four Dolby-family MIME types are let through instead whenever that
 * spatializer route is not usable. The chooser's capability state and the selection options are
 * read on each call and never changed here.
 */
package app.store;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Build;

import com.google.common.base.Predicate;

import java.util.Objects;

import app.media.AudioProfile;
import app.media.StreamFormat;
import app.util4.AudioUtil;

/**
 * Predicate over StreamFormat values; apply casts its argument directly, so passing any other type
 * throws ClassCastException.
 */
public final class AudioFormatPredicate implements Predicate {

    public final TrackChooser config;

    public final SelectionOptions spatializer;

    public AudioFormatPredicate(
            TrackChooser trackChooser, SelectionOptions tracksInfo
    ) {
        config = trackChooser;
        spatializer = tracksInfo;
    }

    @Override
    public final boolean apply(Object obj) {
        StreamFormat format;
        boolean result;
        format = (StreamFormat) obj;
        TrackChooser chooser = config;
        // With the channel constraint off, or with the chooser already reporting spatializer
        // support, the format passes unchanged.
        if (spatializer.constrainChannels) {
            Boolean spatializerSupported = chooser.spatializerSupported;
            if (spatializerSupported == null || !spatializerSupported) {
                result = true;
                int channelCount = format.channelCount;
                String mimeType;
                // -1 = not set
                if (channelCount != -1 && channelCount > 2) {
                    mimeType = format.mimeType;
                    if (mimeType != null) {
                        switch (mimeType) {
                            // These four types pass immediately on SDK below 32 or when no
                            // supported spatializer state exists; with a supported state the
                            // switch breaks and they fall into the same strict check as every
                            // other type.
                            case "audio/eac3-joc":
                            case "audio/ac3":
                            case "audio/ac4":
                            case "audio/eac3":
                                // tolerant (return true)

                                if (Build.VERSION.SDK_INT >= 32) {
                                    VoiceConfig state = chooser.spatializerState;
                                    if (state != null && state.supported) {
                                        break;
                                    }
                                }
                                return true;
                            default:
                                break;
                        }
                    }

                    // strict (check spatializer)
                    if (Build.VERSION.SDK_INT >= 32) {
                        VoiceConfig state = chooser.spatializerState;
                        if (state != null && state.supported) {
                            Spatializer platformSpatializer = (Spatializer) state.spatializer;
                            if (platformSpatializer.isAvailable()) {
                                platformSpatializer = (Spatializer) chooser.spatializerState.spatializer;
                                if (platformSpatializer.isEnabled()) {
                                    VoiceConfig current = chooser.spatializerState;
                                    AudioProfile audioProfile = chooser.audioCapabilities;
                                    boolean matches = Objects.equals(mimeType, "");
                                    if (matches) {
                                        if (channelCount == 16) {
                                            channelCount = 12;
                                        }
                                    } else if (Objects.equals(mimeType, "")) {
                                        if (channelCount == -1) {
                                            channelCount = 6;
                                        }
                                    } else if (Objects.equals(
                                            mimeType,
                                            "audio/ac4"
                                    ) && (channelCount == 18 || channelCount == 21)) {
                                        channelCount = 24;
                                    }

                                    int channelMask = AudioUtil.channelMask(channelCount);
                                    boolean canSpatialize;
                                    // A zero mask means AudioUtil found no layout for this count,
                                    // so the format is treated as not spatializable without asking
                                    // the platform.
                                    if (channelMask == 0) {
                                        canSpatialize = false;
                                    } else {
                                        AudioFormat.Builder builder = new AudioFormat.Builder()
                                                .setEncoding(2)
                                                .setChannelMask(channelMask);
                                        int sampleRate = format.sampleRate;
                                        // The sample rate is only set when known; with -1 the
                                        // builder keeps its own default.
                                        if (sampleRate != -1) {
                                            builder.setSampleRate(sampleRate);
                                        }

                                        Spatializer currentSpatializer = (Spatializer) current.spatializer;
                                        canSpatialize = currentSpatializer.canBeSpatialized(
                                                (AudioAttributes) audioProfile.platformAttributes().attributes,
                                                builder.build()
                                        );
                                    }

                                    if (canSpatialize) {
                                        // result was set to true before the channel checks, so a
                                        // format the spatializer accepts passes.
                                        return result;
                                    }
                                }
                            }
                        }
                    }

                    return false;
                }
            }
        }

        // Reached when the constraint does not apply at all.
        return true;
    }

}
