package synthesis;

// State of a running synthesis as the offline composer reports it after each step.
public enum SynthesisStatus {
    PENDING,
    DONE,
    ERROR
}
