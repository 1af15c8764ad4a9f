package org.fenvobex.selmevex.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;

import app.db.schema.SchemaVersion13Delegate;
import app.db.schema.VoiceItemDao;
import codec.StringDecoder;
import dao.EngineDao;
import dao.SpeakerDao;
import dao.VoicePairDao;

/** The Room database implementation; the schema delegate is app.db.schema.SchemaVersion13Delegate. */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile EngineDao_Impl engineDao;
    private volatile SpeakerDao_Impl speakerDao;
    private volatile VoiceItemDao_Impl voiceItemDao;
    private volatile VoicePairDao_Impl voicePairDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new SchemaVersion13Delegate(this, StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /** Lets the schema delegate start the invalidation tracker when the database opens. */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void clearAllTables() {
        performClear(false, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public EngineDao engineDao() {
        if (engineDao == null) {
            synchronized (this) {
                if (engineDao == null) {
                    engineDao = new EngineDao_Impl(this);
                }
            }
        }
        return engineDao;
    }

    @Override
    public SpeakerDao speakerDao() {
        if (speakerDao == null) {
            synchronized (this) {
                if (speakerDao == null) {
                    speakerDao = new SpeakerDao_Impl(this);
                }
            }
        }
        return speakerDao;
    }

    @Override
    public VoiceItemDao voiceItemDao() {
        if (voiceItemDao == null) {
            synchronized (this) {
                if (voiceItemDao == null) {
                    voiceItemDao = new VoiceItemDao_Impl(this);
                }
            }
        }
        return voiceItemDao;
    }

    @Override
    public VoicePairDao voicePairDao() {
        if (voicePairDao == null) {
            synchronized (this) {
                if (voicePairDao == null) {
                    voicePairDao = new VoicePairDao_Impl(this);
                }
            }
        }
        return voicePairDao;
    }
}
