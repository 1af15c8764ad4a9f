/*
 * Forwards player callbacks to one of two targets chosen by a mode code: mode 0 treats the target
 * as a PlaybackController, and any other mode treats it as a PrepareWaiter. Only two callbacks
 * act. onEnded, in mode 0, marks the controller's PlaybackSession active when the reported state
 * is 4 and the controller passes its session check. onPlayerError logs the exception in mode 0; in
 * any other mode it counts down the waiter's latch, if one is set, so code waiting on that latch
 * can proceed. Every other callback returns without effect in both modes.
 */
package app.audio;

import codec.StringDecoder;
import androidx.media3.common.PlaybackException;

import app.log.AppUtils;
import app.media.source.PrepareWaiter;
import cues.CueGroup;
import java.util.Objects;
import playback.PlaybackSession;
import player.AudioAttributes2;
import player.MediaItem;
import player.MediaMetadata;
import player.Metadata;
import player.PlaybackParameters;
import player.PlayerListener;
import player.PositionInfo;
import player.Timeline;
import player.Tracks;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PlayerEventHandler implements PlayerListener {
    /**
     * Holds either a PlaybackController or a PrepareWaiter. Which one it must be is set by mode,
     * and the casts in onEnded and onPlayerError throw ClassCastException if the pair does not
     * match.
     */
    public final Object target;
    /**
     * 0 selects the controller behaviour. Every other value selects the waiter behaviour, because
     * each switch only tests case 0.
     */
    public final int mode;

    /**
     * Both fields are final, so the target and mode pairing fixed here holds for the handler's
     * whole lifetime.
     */
    public PlayerEventHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void applyCues(List cueGroup) {
    }

    private final void applyCueGroup(CueGroup audioSink) {
    }

    private final void applyTextTracks(List mediaPeriod) {
    }

    private final void applyCueGroupSnapshot(CueGroup play) {
    }

    private final void applyLoading(boolean loading) {

    }

    private final void applyShuffle(boolean isShuffling) {

    }

    private final void applySkipSilence(boolean skipSilenceEnabled) {

    }

    private final void applyPlaying(boolean isPlaying) {
    }

    private final void applyTimelineSource(Timeline timeline, int reason) {

    }

    private final void applyTimelineUpdate(Timeline timeline, int reason) {

    }

    private final void applyMediaItem(MediaItem playbackSession) {

    }

    private final void applyMediaItemChange(MediaItem audioSink) {

    }

    private final void applyTracks(Tracks string) {

    }

    private final void applyTrackSelection(Tracks string) {

    }

    private final void applyPlayWhenReady(int playWhenReadyChangeReason, boolean playWhenReady) {

    }

    private final void applyDeviceVolume(int volume, boolean muted) {

    }

    private final void applyMediaMetadataAlt(MediaMetadata mediaMetadata) {

    }

    private final void applyMediaMetadata(MediaMetadata mediaMetadata) {
    }

    private final void applyRepeatMode(int repeatMode) {
    }

    private final void applyPlaybackState(int playbackState) {
    }

    private final void applyPlaybackSuppression(int showBuffering) {
    }

    private final void applyError(PlaybackException exception) {
    }

    private final void applyErrorDetails(PlaybackException exception) {
    }

    private final void applyStateChange(int reason, boolean state) {
    }

    private final void applyStateChangeAlt(int reason, boolean state) {
    }

    private final void applyPositionChange(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void applyPositionChangeAlt(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void applyDeviceInfo(int data) {
    }

    private final void applyMuted(boolean b) {
    }

    private final void applyLooping(boolean playWhenReady) {
    }

    private final void applyVideoSize(int videoWidth, int videoHeight) {
    }

    private final void applyVideoSizeAlt(int i, int i2) {
    }

    private final void applyIndex(int index) {
    }

    private final void applyCount(int count) {
    }

    private final void applyAudioAttributes(AudioAttributes2 attr) {
    }

    private final void applyAudioAttributesAlt(AudioAttributes2 attributes) {
    }

    private final void applyPlaybackParameters(PlaybackParameters audioSink) {
    }

    private final void applyPlaybackParametersAlt(PlaybackParameters playbackParameters) {
    }

    private final void applyVolumeLevel(float volume) {
    }

    private final void applyRepeat(int repeatMode) {
    }

    private final void applySpeedLevel(float speed) {
    }

    private final void applyMetadataEntries(Metadata metadata) {
    }

    private final void applyMetadataEntriesAlt(Metadata metadata) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPos, PositionInfo newPos) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playState) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaId) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onEnded(int state) {
        switch (this.mode) {
            case 0:
                // 4 is the only state acted on. For example, state 3 reaches the inner return and
                // leaves the session unchanged.
                if (state == 4) {
                    PlaybackController controller = (PlaybackController) this.target;
                    // The controller goes to a static check instead of being queried directly.
                    // Only when that check returns true is its session field cast to
                    // PlaybackSession and marked active.
                    if (PlaybackController.isSessionActive(controller)) {
                        PlaybackSession playbackSession = (PlaybackSession) controller.session;
                        // getClass() dereferences the session, so a null session throws
                        // NullPointerException here before setActive is reached.
                        playbackSession.getClass();
                        playbackSession.setActive(true);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes2 audioAttributes) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCueGroupChanged(CueGroup audioSink) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDeviceVolumeChanged(int data) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean playWhenReady) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCues(List cueGroup) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDeviceVolumeAndMuteChanged(int volume, boolean muted) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        PlaybackException exception = error;
        switch (this.mode) {
            case 0:
                // In controller mode the exception object itself is passed to
                // AppUtils.logException together with a decoded message, so its stack trace goes
                // to the log.
                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), exception);
                PlaybackController.isSessionActive((PlaybackController) this.target);
                return;
            default:
                StringDecoder.decode(new byte[]{}, new byte[]{});
                Objects.toString(exception);
                // Any non-zero mode lands here, so the target has to be a PrepareWaiter.
                PrepareWaiter waiter = (PrepareWaiter) this.target;
                CountDownLatch countDownLatch = waiter.latch;
                // With a null latch there is nothing to release, and the error is only converted
                // to text and dropped.
                if (countDownLatch != null) {
                    // Counting down lets whatever awaits this latch go on once the count reaches
                    // zero, so a playback error also ends that wait.
                    countDownLatch.countDown();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onVideoSizeChanged(int videoWidth, int videoHeight) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTrackSelectionChanged(Tracks string) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
