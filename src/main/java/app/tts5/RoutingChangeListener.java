/*
 * Forwards every AudioTrack routing change, with the track unchanged, to the static
 * AudioData.onAudioRoutingChanged, which does the actual handling.
 */
package app.tts5;

import android.media.AudioTrack;

import com.iflytek.tts.TtsService.AudioData;

/**
 * 将 AudioTrack 的路由变化转交给 {@link AudioData}
 */
public final class RoutingChangeListener implements AudioTrack.OnRoutingChangedListener {

	@Override
	public void onRoutingChanged(AudioTrack audioTrack) {
		AudioData.onAudioRoutingChanged(audioTrack);
	}
}
