package app.db.schema;

import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.callbacks.UnaryCallback;
import app.tts.TtsSettingsRepository;
import storage.Database;

public final class SpeakerAction implements UnaryCallback {
    public final int kind;
    public final TtsSettingsRepository owner;
    public final Speaker speaker;
    
    public SpeakerAction(TtsSettingsRepository owner, Speaker speaker, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.speaker = speaker;
    }
    
    @Override
    public Object invoke(Object database) {
        switch (kind) {
            case 0:
                ((KeyBinder) owner.extra).handle((Database) database, speaker);
                return null;
            case 1:
                ((KeyBinder) owner.tertiary).handle((Database) database, speaker);
                return null;
            default:
                ((EntityBinder) owner.secondary).insert((Database) database, speaker);
                return null;
        }
    }
}
