package org.fenvobex.selmevex.tts.role;

import java.util.List;

import app.speech.util.SpeakerHelper;
import org.fenvobex.selmevex.db.AppDatabase;

/**
 * A person (role name) and the voice chosen for it, kept in the database.
 */
public class VoicePair {
    public String person;
    public String voice;

    public VoicePair() {
    }

    public VoicePair(String person, String voice) {
        this.person = person;
        this.voice = voice;
    }

    public static List<VoicePair> load() {
        AppDatabase database = SpeakerHelper.getDatabase();
        try {
            return database.voicePairDao().getAll();
        } finally {
            database.close();
        }
    }

    public static void add(VoicePair pair) {
        AppDatabase database = SpeakerHelper.getDatabase();
        try {
            database.voicePairDao().insert(pair);
        } finally {
            database.close();
        }
    }

    /**
     * Replaces all stored pairs with the given ones.
     */
    public static void save(List<VoicePair> pairs) {
        AppDatabase database = SpeakerHelper.getDatabase();
        try {
            database.voicePairDao().deleteAll();
            database.voicePairDao().insertAll(pairs);
        } finally {
            database.close();
        }
    }

    public static void delete(String person) {
        AppDatabase database = SpeakerHelper.getDatabase();
        try {
            database.voicePairDao().delete(person);
        } finally {
            database.close();
        }
    }
}
