package bridge;

import app.rules.RuleSpec;
import sync.MutexLock;

/** One text to synthesize, built from its rule spec (label = the text), with the lock the caller holds. */
public final class SynthesisRequest {
    public final RuleSpec spec;
    public final String text;
    public MutexLock lock;

    public SynthesisRequest(RuleSpec spec) {
        this.spec = spec;
        this.text = spec.label == null ? "" : spec.label.toString();
    }
}
