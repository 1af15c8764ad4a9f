package app.db.schema;

/** The voice item table's DAO as AppDatabase hands it out; callers cast it to the implementation. */
public interface VoiceItemDao {
}
