package synthesis;

/**
 * Outcome of a synthesis step: a message (the error text when the step failed) and a kind code.
 */
public final class SynthesisResult {
    public final String errorMessage;
    public final int kind;

    public SynthesisResult(String errorMessage, int kind) {
        this.errorMessage = errorMessage;
        this.kind = kind;
    }
}
