package app.speech.util;

import java.util.concurrent.ConcurrentHashMap;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The speakers read so far, by id; a speaker missing here is read from the speaker table. */
public final class SpeakerCache {
    public static final ConcurrentHashMap<String, Speaker> cache = new ConcurrentHashMap<>();

    private SpeakerCache() {
    }

    public static Speaker get(String id) {
        if (id == null) {
            return null;
        }
        Speaker speaker = cache.get(id);
        if (speaker == null) {
            speaker = AppContext.getSpeakerDao().findById(id);
            if (speaker != null) {
                cache.put(id, speaker);
            }
        }
        return speaker;
    }

    public static void remove(String id) {
        cache.remove(id);
    }
}
