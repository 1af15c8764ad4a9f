/*
 * Builds the list of engines shown as tabs and posts it to the speakers LiveData. An engine is
 * kept only if its code is in a code list queried from the speaker database, and each kept engine
 * gets a count from a grouped speaker query. The constructor records itself in the static instance
 * and loads at once, so refreshAll reloads the most recently created model and does nothing before
 * one exists.
 */
package app.speaker2;

import codec.StringDecoder;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.background.EngineRepository;
import app.db.schema.QueryDispatcher;
import app.speech.util.SpeakerHelper;

import org.fenvobex.selmevex.db.SpeakerDao_Impl;

import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.db.AppDatabase_Impl;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.speaker.GroupCount;

import org.fenvobex.selmevex.db.EngineDao_Impl;
import speech.resource.SupportUtils;

public class EngineViewModel extends ViewModel {
    public static EngineViewModel instance;
    public final MutableLiveData speakers = new MutableLiveData();

    public EngineViewModel() {
        instance = this;
        loadEngines();
    }

    public static void refreshAll() {
        EngineViewModel vm = instance;
        if (vm != null) {
            vm.loadEngines();
        }
    }

    public final void loadEngines() {
        AppDatabase db = SpeakerHelper.getDatabase();
        SpeakerDao_Impl speakerDao = (SpeakerDao_Impl) db.speakerDao();
        StringDecoder.decode(new byte[0], new byte[0]);
        QueryDispatcher dispatcher = new QueryDispatcher(3);
        // Query 3 returns strings that are compared with engine codes below, and each database
        // handle is closed right after its query.
        List<String> speakerIds = (List) SupportUtils.executeInTransaction((AppDatabase_Impl) speakerDao.db, true, false, dispatcher);
        db.close();
        // The set drops duplicate codes and makes the contains checks in the filter constant time.
        HashSet engineIds = new HashSet(speakerIds);
        ArrayList result = new ArrayList(engineIds.size());
        AppDatabase engineDb = EngineRepository.getDatabase();
        EngineDao_Impl engineDao = (EngineDao_Impl) engineDb.engineDao();
        List<Engine> engines = (List<Engine>) engineDao.getAll();
        engineDb.close();
        HashMap speakerCounts = new HashMap();
        AppDatabase spkDb = SpeakerHelper.getDatabase();
        SpeakerDao_Impl dao2 = (SpeakerDao_Impl) spkDb.speakerDao();
        StringDecoder.decode(new byte[0], new byte[0]);
        QueryDispatcher linesQuery = new QueryDispatcher(6);
        List<GroupCount> lines = (List) SupportUtils.executeInTransaction((AppDatabase_Impl) dao2.db, true, false, linesQuery);
        spkDb.close();
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            GroupCount lc = (GroupCount) it.next();
            // Counts are keyed by group, which is then matched against Engine.code.
            speakerCounts.put(lc.group, lc.count);
        }
        Iterator it2 = engines.iterator();
        while (it2.hasNext()) {
            Engine e = (Engine) it2.next();
            Integer c = (Integer) speakerCounts.get(e.code);
            // Engines with no grouped row get 0 rather than null.
            if (c == null) c = 0;
            e.count = c;
        }
        Iterator it3 = engines.iterator();
        while (it3.hasNext()) {
            Engine e2 = (Engine) it3.next();
            // Filtering keeps the order returned by getAll, and an engine missing from the code
            // set is dropped even if it has a count.
            if (engineIds.contains(e2.code)) {
                result.add(e2);
            }
        }
        // postValue may be called from any thread, and observers receive the list on the main
        // thread.
        speakers.postValue(result);
    }
}
