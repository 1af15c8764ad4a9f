package app.db.schema;

import org.fenvobex.selmevex.tts.role.VoiceItem;

/** The voice item table's DAO as AppDatabase hands it out; callers cast it to the implementation. */
public interface VoiceItemDao {
    /** Deletes the stored row of this item. */
    void deleteItem(VoiceItem item);
}
