package dao;

import java.util.List;

import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The speaker table's DAO. */
public interface SpeakerDao {
    Speaker findById(String id);

    void deleteAll();

    void insertAll(List<Speaker> speakers);

    void insert(Speaker speaker);

    void delete(String id);

    void delete(Speaker speaker);

    void update(Speaker speaker);

    List<Speaker> getAll();

    List<Speaker> findByGroup(String group);

    void deleteByGroup(String group);
}
