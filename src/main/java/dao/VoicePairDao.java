package dao;

import java.util.List;

import org.fenvobex.selmevex.tts.role.VoicePair;

/** The person-to-voice table's DAO. */
public interface VoicePairDao {
    List<VoicePair> getAll();

    void insert(VoicePair pair);

    void insertAll(List<VoicePair> pairs);

    void delete(String person);

    void deleteAll();
}
