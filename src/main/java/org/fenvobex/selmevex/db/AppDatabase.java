package org.fenvobex.selmevex.db;

import dao.EngineDao;
import dao.SpeakerDao;
import app.db.schema.VoiceItemDao;
import dao.VoicePairDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract EngineDao engineDao();
    public abstract SpeakerDao speakerDao();
    public abstract VoiceItemDao voiceItemDao();
    public abstract VoicePairDao voicePairDao();
}
