package dialog.task;

import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;

public final class ConnectorResult extends SpeechRecognitionResult {

    public ConnectorResult(long handle) {
        super(handle);
    }
}
