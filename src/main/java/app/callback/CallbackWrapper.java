package app.callback;

import android.speech.tts.SynthesisCallback;
import android.speech.tts.TextToSpeech;

import app.speech.SynthesisCallback2;

/**
 * Hands the audio of an engine that reports to the framework's SynthesisCallback (AcattsandroidService) to the app's
 * SynthesisCallback2: audio chunks go to onAudioChunk, the end to resetState, an error to onSpeakFailed.
 */
public final class CallbackWrapper implements SynthesisCallback {
    private final SynthesisCallback2 target;
    private boolean started;
    private boolean finished;

    public CallbackWrapper(SynthesisCallback2 target) {
        this.target = target;
    }

    @Override
    public int getMaxBufferSize() {
        return 8192;
    }

    @Override
    public int start(int sampleRateInHz, int audioFormat, int channelCount) {
        started = true;
        return TextToSpeech.SUCCESS;
    }

    @Override
    public int audioAvailable(byte[] buffer, int offset, int length) {
        if (finished) {
            return TextToSpeech.ERROR;
        }
        byte[] chunk = new byte[length];
        System.arraycopy(buffer, offset, chunk, 0, length);
        target.onAudioChunk(length, chunk);
        return TextToSpeech.SUCCESS;
    }

    @Override
    public int done() {
        if (finished) {
            return TextToSpeech.ERROR;
        }
        finished = true;
        target.resetState();
        return TextToSpeech.SUCCESS;
    }

    @Override
    public void error() {
        error(TextToSpeech.ERROR_SYNTHESIS);
    }

    @Override
    public void error(int errorCode) {
        if (!finished) {
            finished = true;
            target.onSpeakFailed("synthesis error " + errorCode);
        }
    }

    @Override
    public boolean hasStarted() {
        return started;
    }

    @Override
    public boolean hasFinished() {
        return finished;
    }
}
