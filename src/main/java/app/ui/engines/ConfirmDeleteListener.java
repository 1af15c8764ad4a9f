/*
 * Carries out a confirmed delete from a dialog's positive button: depending on kind it removes an
 * engine, a file or a speaker from the adapter that showed the dialog and from the stores behind
 * it. The listener holds the adapter, the row index and the item captured when the dialog was
 * built, so the row is removed by index while backing collections are searched by the item itself.
 * Kind 0 expects an EngineListAdapter in engine mode, kind 1 one in file mode, and any other kind
 * a SpeakerListAdapter; a mismatch fails with ClassCastException at the cast.
 */
package app.ui.engines;

import codec.StringDecoder;
import android.content.Context;
import android.content.DialogInterface;

import app.background.ConfigExportTask;
import app.background.EngineRepository;
import app.background.SpeakerSaveTask;
import app.db.schema.DispatchLambda;
import app.db.schema.EngineAction;
import app.db.schema.SpeakerAction;
import app.db.schema.VoiceItemDao;
import app.language.VoiceManager;
import app.log.AppUtils;
import settings.AppSettings;
import app.speech.TtsSynthesizer;
import app.speech.files.SpeakerFileIndex;
import app.speech.misc.MultiRoleHolder;
import app.speech.util.SpeakerCache;
import app.speech.util.SpeakerHelper;
import app.store.StoreCallback;
import app.util.StringHelper;
import app.tts.TtsSettingsRepository;
import app.speaker2.EngineViewModel;
import app.speaker2.SpeakerListAdapter;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.db.AppDatabase_Impl;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.PairItem;

import org.fenvobex.selmevex.db.EngineDao_Impl;
import dao.SpeakerDao;
import speech.resource.SupportUtils;

import androidx.recyclerview.widget.RecyclerView;

public final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick: 0 engine, 1 file, anything else speaker.
     */
    public final int kind;
    public final RecyclerView.Adapter target;
    public final Object data;
    /**
     * Adapter position at the time the dialog was built; used for the row removal and for
     * notifyItemRemoved.
     */
    public final int index;

    public ConfirmDeleteListener(RecyclerView.Adapter target, int index, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.data = data;
    }

    /**
     * Speaker-list form; always uses kind 2, which lands in the default branch.
     */
    public ConfirmDeleteListener(SpeakerListAdapter target, Speaker data, int index) {
        this.kind = 2;
        this.target = target;
        this.data = data;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.index;
        Object data = this.data;
        RecyclerView.Adapter target = this.target;
        switch (kind) {
            case 0:
                // The row is removed by position but the engine is removed from fullList by
                // equality, because a filtered view has different positions than the full list.
                EngineListAdapter engineAdapter = (EngineListAdapter) target;
                engineAdapter.items.remove(index);
                Engine engine = (Engine) data;
                ((List) engineAdapter.fullList).remove(engine);
                engineAdapter.notifyItemRemoved(index);
                WeakHashMap cache = EngineRepository.engineCache;
                String code = engine.code;
                // Removes the speaker rows grouped under this engine's code before the engine's
                // own record is handled, then closes that database.
                AppDatabase database = SpeakerHelper.getDatabase();
                SpeakerDao repository = database.speakerDao();
                repository.deleteByGroup(code);
                database.close();
                SpeakerHelper.notifyDataChanged();
                AppDatabase engineDatabase = EngineRepository.getDatabase();
                EngineDao_Impl engineDao = (EngineDao_Impl) engineDatabase.engineDao();
                // getClass() throws NullPointerException here if the DAO is null, before any
                // transaction starts.
                engineDao.getClass();
                EngineAction action = new EngineAction(engineDao, engine, 0);
                // The EngineAction for this engine runs inside a transaction on the engine
                // database.
                SupportUtils.executeInTransaction((AppDatabase_Impl) engineDao.db, false, true, action);
                engineDatabase.close();
                // The config export and the SpeakerSaveTask run on the shared thread pool, so they
                // finish after this click returns.
                ConfigExportTask exportTask = new ConfigExportTask(0);
                AppUtils.getThreadPool().execute(exportTask);
                StringBuilder builder = new StringBuilder();
                Context appContext = AppContext.getContext();
                StringHelper.appendDecoded(new byte[]{}, new byte[]{}, appContext, builder);
                // The folder passed to SpeakerSaveTask is the prefix built from the app context,
                // then a second decoded part, then the engine code.
                String folder = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(engine.code).toString();
                AppUtils.getThreadPool().execute(new SpeakerSaveTask(folder, 0));
                EngineViewModel.refreshAll();
                return;
            case 1:
                EngineListAdapter fileAdapter = (EngineListAdapter) target;
                fileAdapter.items.remove(index);
                fileAdapter.notifyItemRemoved(index);
                File file = (File) data;
                String path = file.getAbsolutePath();
                // In file mode, fullList holds the AppSettings instance and selectedPaths the set
                // of ignored paths, so removing a path is persisted through setIgnoreList.
                Set set = (Set) fileAdapter.selectedPaths;
                // Settings and the visibility callback are touched only when the deleted file's
                // path was in the set; the file itself is deleted either way.
                if (set.contains(path)) {
                    set.remove(path);
                    AppSettings settings = (AppSettings) fileAdapter.fullList;
                    settings.setIgnoreList(set);
                    boolean empty = set.isEmpty();
                    StoreCallback callback = (StoreCallback) fileAdapter.callback;
                    // The callback gets 3 when the last path was removed and 2 while others
                    // remain.
                    if (empty) {
                        callback.updateVisibility(3);
                    } else {
                        callback.updateVisibility(2);
                    }
                }
                file.delete();
                return;
            default:
                SpeakerListAdapter speakerAdapter = (SpeakerListAdapter) target;
                speakerAdapter.getClass();
                Speaker speaker = (Speaker) data;
                String id = speaker.id;
                // Every cached voice entry whose value is this speaker's id is invalidated through
                // its key.
                for (Map.Entry entry : (Set<Map.Entry>) VoiceManager.voiceCache.asMap().entrySet()) {
                    if (id.equals(entry.getValue())) {
                        VoiceManager.invalidateVoice((String) entry.getKey());
                    }
                }
                // The active group lists are pruned in memory only; no DAO call is made for them.
                for (List list2 : (Collection<List>) (Collection) VoiceManager.activeGroupItems.values()) {
                    if (list2 != null) {
                        Iterator iterator = list2.iterator();
                        while (iterator.hasNext()) {
                            // Iterator.remove lets items be dropped while walking the list without
                            // a ConcurrentModificationException.
                            if (id.equals(((VoiceItem) iterator.next()).value)) {
                                iterator.remove();
                            }
                        }
                    }
                }
                AppDatabase database2 = VoiceManager.openDatabase();
                VoiceItemDao dao = database2.voiceItemDao();
                // The persisted group lists are pruned in memory and each matching VoiceItem is
                // also deleted through the DAO, all before the database is closed.
                for (List list2 : (Collection<List>) (Collection) VoiceManager.groupItems.values()) {
                    if (list2 != null) {
                        Iterator iterator = list2.iterator();
                        while (iterator.hasNext()) {
                            VoiceItem item = (VoiceItem) iterator.next();
                            if (id.equals(item.value)) {
                                iterator.remove();
                                dao.deleteItem(item);
                            }
                        }
                    }
                }
                database2.close();
                VoiceManager.flushAsync();
                WeakHashMap instances = SpeakerFileIndex.instances;
                Context context = AppContext.getContext();
                String group = speaker.group;
                // The file index for the speaker's group is looked up with the application context
                // and the speaker is removed from it.
                SpeakerFileIndex fileIndex = SpeakerFileIndex.getInstance(context, group);
                fileIndex.removeSpeaker(speaker);
                ConcurrentHashMap cache2 = SpeakerCache.cache;
                String speakerId = speaker.id;
                // The speaker is then cleared from the id cache and deleted from the speaker DAO,
                // and listeners are notified.
                SpeakerCache.remove(speakerId);
                AppContext.getSpeakerDao().delete(speaker);
                SpeakerHelper.notifyDataChanged();
                // Same split as the engine case: displayedSpeakers by position, the full speakers
                // list by equality.
                speakerAdapter.displayedSpeakers.remove(index);
                speakerAdapter.speakers.remove(speaker);
                speakerAdapter.notifyItemRemoved(index);
                String speakerId2 = speaker.id;
                Set blacklist = speakerAdapter.pinnedIds;
                // Pinned and favorite ids are checked separately; an id found in both triggers two
                // saves and two TtsSynthesizer refreshes.
                boolean contains = blacklist.contains(speakerId2);
                AppSettings settings = SpeakerListAdapter.settings;
                if (contains) {
                    blacklist.remove(speakerId2);
                    settings.setBlacklist(blacklist);
                    TtsSynthesizer.refreshAll();
                }
                Set whitelist = speakerAdapter.favoriteIds;
                boolean contains2 = whitelist.contains(speakerId2);
                if (contains2) {
                    whitelist.remove(speakerId2);
                    settings.setWhitelist(whitelist);
                    TtsSynthesizer.refreshAll();
                    return;
                }
                return;
        }
    }
}
