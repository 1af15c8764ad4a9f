/*
 * Wraps one Speaker write as a callback. invoke casts its argument to a SQLiteConnection, runs one
 * of the owner's adapters on the speaker, and returns null.
 */
package app.db.schema;

import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.callbacks.UnaryCallback;
import org.fenvobex.selmevex.db.SpeakerDao_Impl;
import androidx.sqlite.SQLiteConnection;

public final class SpeakerAction implements UnaryCallback {
    public final int kind;
    public final SpeakerDao_Impl owner;
    public final Speaker speaker;
    
    public SpeakerAction(SpeakerDao_Impl owner, Speaker speaker, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.speaker = speaker;
    }
    
    @Override
    public Object invoke(Object database) {
        // Kind 0 calls updateAdapter and kind 1 calls deleteAdapter. Every other value calls
        // insertAdapter, so an unexpected kind inserts.
        switch (kind) {
            case 0:
                owner.updateAdapter.handle((SQLiteConnection) database, speaker);
                return null;
            case 1:
                owner.deleteAdapter.handle((SQLiteConnection) database, speaker);
                return null;
            default:
                owner.insertAdapter.insert((SQLiteConnection) database, speaker);
                return null;
        }
    }
}
