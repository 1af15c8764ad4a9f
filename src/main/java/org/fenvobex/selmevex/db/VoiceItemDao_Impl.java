package org.fenvobex.selmevex.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.db.schema.EntityBinder;
import app.db.schema.KeyBinder;
import app.db.schema.VoiceItemDao;
import org.fenvobex.selmevex.tts.role.VoiceItem;

public final class VoiceItemDao_Impl implements VoiceItemDao {
    public final RoomDatabase db;
    public final EntityBinder insertAdapter = new EntityBinder(2);
    public final KeyBinder deleteAdapter = new KeyBinder(4);

    public VoiceItemDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    public void insert(VoiceItem item) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, item);
            return null;
        });
    }

    public void delete(VoiceItem item) {
        DBUtil.performBlocking(db, false, true, connection -> deleteAdapter.handle(connection, item));
    }
}
