package app.store;

import codec.StringDecoder;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.preference.Preference;
import androidx.preference.EditTextPreference;
import androidx.recyclerview.widget.RecyclerView;

import settings.AppSettings;
import app.audio.AudioChunkWriter;
import app.background.EngineRepository;
import app.bridge.Dispatcher;
import app.encoding.PayloadEncoding;
import app.language.RoleResolver;
import app.locator.EventContext;
import app.locator.EventPayload;
import app.locator.EventRecord;
import app.media.TrackSet;
import app.model.ErrorCode;
import app.model.EventDrop;
import app.model.GlobalStats;
import app.model.MetricsReport;
import app.model.NamedList;
import app.model.StorageStats;
import app.model.UploadWindow;
import app.persistence.DatabaseFunction;
import app.persistence.EventStore;
import app.persistence.StoreConfig;
import app.persistence.StoredEvent;
import app.priority.PriorityMapping;
import app.scheduling.EventScheduler;
import app.speech.CompletionListener;
import app.speech.SynthesisCallback2;
import app.sync.GuardedTask;
import app.tts.TtsSettingsRepository;
import app.ui.engines.EngineListAdapter;
import app.ui.engines.EngineViewHolder;
import app.view.SelectionListener;
import app.zalvitra.VoiceListFragment;
import app.widget.PageListener;
import app.yaml.YamlEngine;

import speech.resource.SupportUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.common.collect.ImmutableList;
import com.xiaomi.ai.local.JniTts;

import j$.util.DesugarCollections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.ui.common.PairItem;
import org.fenvobex.selmevex.ui.replace.ReplaceActivity;
import org.fenvobex.selmevex.ui.role.RoleActivity;
import org.fenvobex.selmevex.ui.setting.SettingActivity;
import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;

public final class StoreCallback implements TrackEntryFactory, CompletionListener,
        SelectionListener, Preference.OnPreferenceChangeListener, PageListener, GuardedTask, SearchView.OnCloseListener, JniTts.SynthesisCallback,
        DatabaseFunction {

    public final int kind;

    public final Object owner;

    public final Object first;

    public final Object second;

    public StoreCallback(Object parent, int kindOfAction, Object arg, Object connection) {
        kind = kindOfAction;
        owner = parent;
        first = arg;
        second = connection;
    }

    @Override
    public void announcePageChange(int targetPage, List items) {
        VoiceListFragment fragment = (VoiceListFragment) owner;
        AccessibilityManager manager = (AccessibilityManager) first;
        RecyclerView list = (RecyclerView) second;

        if (manager.isEnabled()) {
            CharSequence desc;
            if (targetPage == 0) {
                desc = fragment.requireContext().getResources().getString(
                        R.string.voice_list_accessibility_at_top
                );
            } else {
                desc = fragment.requireContext().getResources().getString(
                        R.string.voice_list_accessibility_page,
                        (targetPage + 1)
                );
            }

            list.announceForAccessibility(desc);
        }
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 10: {
                SQLiteDatabase matched = (SQLiteDatabase) input;
                EventStore store = (EventStore) owner;
                EventRecord eventRecord = (EventRecord) first;
                String transport = eventRecord.transportName;
                EventContext context = (EventContext) second;

                long pageCount = store.getDatabase().compileStatement("PRAGMA " +
                        "page_count").
                        simpleQueryForLong();
                long pageSize = store.getDatabase().compileStatement("PRAGMA " +
                        "page_size").
                        simpleQueryForLong();
                long pagesBytes = pageCount * pageSize;

                StoreConfig config = store.config;
                long maxStorage = config.maxStorageBytes;

                if (pagesBytes >= maxStorage) {
                    store.recordDroppedEvent(
                            /* droppedCount= */ 1,
                            ErrorCode.CACHE_FULL,
                            transport
                    );
                    return -1L;
                } else {
                    EventPayload eventPayload = eventRecord.payload;
                    byte[] bytes = eventPayload.bytes;
                    int max = config.maxBlobBytes;
                    boolean inline = bytes.length <= max;

                    Long transportContextId = EventStore.findTransportContextId(
                            matched, context
                    );
                    long contextId;
                    if (transportContextId != null) {
                        contextId = transportContextId;
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", context.backendName);
                        contextValues.put("priority", PriorityMapping.toValue(
                                context.priority)
                        );
                        contextValues.put(
                                "next_request_ms", 0
                        );

                        byte[] contextExtras = context.extras;
                        if (contextExtras != null) {
                            contextValues.put(
                                    "extras",
                                    Base64.encodeToString(
                                            contextExtras,
                                            Base64.DEFAULT
                                    )
                            );
                        }

                        contextId = matched.insert(
                                "transport_contexts",
                                /* nullColumnHack= */ null,
                                contextValues
                        );
                    }

                    // writing event
                    ContentValues values = new ContentValues();
                    values.put("context_id", contextId);
                    values.put("transport_name", transport);
                    values.put("timestamp_ms", eventRecord.timestampMs);
                    values.put("uptime_ms", eventRecord.uptimeMs);
                    values.put("payload_encoding", eventPayload.encoding.name);
                    values.put("code", eventRecord.code);
                    values.put(
                            "num_attempts", 0
                    );
                    values.put("inline", inline);
                    values.put(
                            "payload",
                            inline ?
                                    bytes :
                                    new byte[0]
                    );


                    long result = matched.insert(
                            "events",
                            /* nullColumnHack= */ null,
                            values
                    );

                    if (!inline) {
                        int chunkCount = (int) Math.ceil((double) bytes.length / max);

                        // writing event_payloads
                        for (int seq = 1; seq <= chunkCount; seq++) {
                            int begin = (seq - 1) * max;
                            int end = Math.min(seq * max, bytes.length);
                            byte[] chunk = Arrays.copyOfRange(
                                    bytes,
                                    /* from= */ begin,
                                    /* to= */ end);

                            ContentValues payloadValues = new ContentValues();
                            payloadValues.put("event_id", result);
                            payloadValues.put("sequence_num", seq);
                            payloadValues.put("bytes", chunk);

                            matched.insert(
                                    "event_payloads",
                                    /* nullColumnHack= */ null,
                                    payloadValues
                            );
                        }
                    }

                    // writing metadata
                    for (Map.Entry<String, String> stringStringEntry : DesugarCollections.unmodifiableMap(
                            eventRecord.metadata).entrySet()) {
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", result);
                        metadataValues.put("name", stringStringEntry.getKey());
                        metadataValues.put("value", stringStringEntry.getValue());

                        matched.insert(
                                "event_metadata",
                                /* nullColumnHack= */ null,
                                metadataValues
                        );
                    }

                    return result;
                }
            }
            case 11: {
                Cursor cursor = (Cursor) input;
                EventStore store = (EventStore) owner;
                TtsSettingsRepository settings = (TtsSettingsRepository) second;

                // group dropped-event counts by transport
                while (cursor.moveToNext()) {
                    String transport = cursor.getString(0);
                    int from = cursor.getInt(1);
                    ErrorCode dropErrorCode = ErrorCode.REASON_UNKNOWN;

                    switch (from) {
                        case 0 -> {
                        }
                        case 1 ->
                                dropErrorCode = ErrorCode.MESSAGE_TOO_OLD;
                        case 2 ->
                                dropErrorCode = ErrorCode.CACHE_FULL;
                        case 3 ->
                                dropErrorCode = ErrorCode.PAYLOAD_TOO_BIG;
                        case 4 ->
                                dropErrorCode = ErrorCode.MAX_RETRIES_REACHED;
                        case 5 ->
                                dropErrorCode = ErrorCode.INVALID_PAYLOD;
                        case 6 ->
                                dropErrorCode = ErrorCode.SERVER_ERROR;
                        default -> {
                            SupportUtils.withTransportPrefix("SQLiteEventStore");
                            String.format(
                                    "%n is not valid. No " +
                                            "matched LogEventDropped-Reason found. " +
                                            "Treated it as REASON_UNKNOWN",
                                    from
                            );
                        }
                    }

                    long count = cursor.getLong(2);
                    HashMap<String, List<EventDrop>> dropEventsMap = (HashMap<String, List<EventDrop>>) first;

                    if (!dropEventsMap.containsKey(transport)) {
                        dropEventsMap.put(transport, new ArrayList<>());
                    }

                    dropEventsMap.get(transport).add(
                            new EventDrop(
                                    count, dropErrorCode
                            )
                    );
                }

                // one entry per transport
                for (Map.Entry<String, List<EventDrop>> stringListEntry : ((HashMap<String, List<EventDrop>>) first).entrySet()) {
                    new ArrayList<>();

                    ((ArrayList<NamedList>) settings.tertiary).add(
                            new NamedList(
                                    stringListEntry.getKey(),
                                    DesugarCollections.unmodifiableList(stringListEntry.getValue())
                            )
                    );
                }

                long uptimeMs = store.clock.now();

                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();

                UploadWindow lastMetricsUploadEvent;
                try {
                    Cursor metricsCursor = database.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[]{}
                    );
                    try {
                        metricsCursor.moveToNext();
                        long last_metrics_upload_ms = metricsCursor.getLong(0);

                        lastMetricsUploadEvent = new UploadWindow(
                                last_metrics_upload_ms,
                                uptimeMs
                        );
                    } finally {
                        metricsCursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                settings.secondary = lastMetricsUploadEvent;

                // storage usage against the default limit
                {
                    long pageCount = store.getDatabase().compileStatement("PRAGMA " +
                                    "page_count").
                            simpleQueryForLong();
                    long pageSize = store.getDatabase().compileStatement("PRAGMA " +
                            "page_size").
                            simpleQueryForLong();
                    long currentSizeBytes = pageCount * pageSize;
                    long maxSizeBytes = StoreConfig.DEFAULT.maxStorageBytes;

                    StorageStats storageStats = new StorageStats(
                            currentSizeBytes, maxSizeBytes
                    );
                    settings.extra = new GlobalStats(storageStats);
                }

                settings.primary = (String) store.nameSupplier.get();

                return new MetricsReport(
                        (UploadWindow) settings.secondary,
                        DesugarCollections.unmodifiableList((ArrayList<NamedList>) settings.tertiary),
                        (GlobalStats) settings.extra,
                        (String) settings.primary
                );
            }
        }

        Cursor cursor = (Cursor) input;
        EventStore store = (EventStore) owner;
        ArrayList<StoredEvent> result = (ArrayList<StoredEvent>) first;
        EventContext eventContext = (EventContext) second;

        // load each stored event with its payload
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            boolean inline = cursor.getInt(7) != 0;

            EventRecord eventRecord;

            YamlEngine yamlEngine = new YamlEngine(1, /* flag= */ false);
            yamlEngine.opened = new HashMap<>();

            String transport = cursor.getString(1);
            if (transport == null) {
                throw new NullPointerException(
                        "Null transportName"
                );
            } else {
                yamlEngine.name = transport;
                yamlEngine.anchors = cursor.getLong(2);
                yamlEngine.options = cursor.getLong(3);
                PayloadEncoding encoding;
                byte[] bytes;

                if (inline) {
                    String paramString = cursor.getString(4);
                    encoding = paramString == null ?
                            EventStore.DEFAULT_ENCODING :
                            new PayloadEncoding(paramString);

                    bytes = cursor.getBlob(5);

                } else {
                    String paramString = cursor.getString(4);
                    encoding = paramString == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(paramString);

                    Cursor cs = store.getDatabase().query(
                            "event_payloads",
                            new String[]{"bytes"},
                            "event_id = ?",
                            new String[]{String.valueOf(
                                    eventId
                            )},
                            /* groupBy= */ null,
                            /* having= */ null,
                            /* orderBy= */ "sequence_num"
                    );

                    try {
                        ArrayList<byte[]> chunks = new ArrayList<>();

                        int totalLength = 0;
                        while (cs.moveToNext()) {
                            byte[] blob = cs.getBlob(0);
                            chunks.add(blob);
                            totalLength += blob.length;
                        }

                        byte[] result2 = new byte[totalLength];
                        int offset = 0;

                        for (int i = 0; i < chunks.size(); i++) {
                            byte[] chunk = chunks.get(i);
                            System.arraycopy(
                                    chunk,
                                    /* srcPos= */ 0,
                                    result2,
                                    offset,
                                    chunk.length
                            );

                            int chunkLength = chunk.length;
                            offset += chunkLength;
                        }

                        bytes = result2;

                    } finally {
                        cs.close();
                    }
                }

                yamlEngine.visited = new EventPayload(
                        encoding, bytes
                );

                if (!cursor.isNull(6)) {
                    yamlEngine.schema = cursor.getInt(6);
                }

                eventRecord = yamlEngine.build();
            }

            StoredEvent storedEvent = new StoredEvent(
                    eventId, eventContext, eventRecord
            );
            result.add(storedEvent);
        }

        return null;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingActivity.SettingFragment fragment = (SettingActivity.SettingFragment) owner;
        String newFormat = (String) newValue;

        if (TextUtils.isEmpty(newFormat) || !SettingActivity.isValidRegex(fragment.requireContext(), newFormat)) {
            return true;
        }

        String pattern = newFormat.replace(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        ((AppSettings) first).outputFormat = pattern;
        AppContext.putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                pattern
        );

        RoleResolver.speakerPattern = Pattern.compile(pattern);
        ((EditTextPreference) second).setText(pattern);

        return false;
    }

    @Override
    public boolean onClose() {
        switch (kind) {
            case 2: {
                ReplaceActivity activity = (ReplaceActivity) owner;
                int placeholderId = R.id.replace_list_placeholder;
                ((ConstraintSet) first).setHorizontalWeight(placeholderId, 0.1F);
                int inputMenuId = R.id.view_rule_input_menu;
                ((ConstraintSet) first).setHorizontalWeight(inputMenuId, 0.1F);
                int ruleListId = R.id.view_rule_list;
                ((ConstraintSet) first).setHorizontalWeight(ruleListId, 0.4F);
                int searchTopId = R.id.view_search_top;
                ((ConstraintSet) first).setHorizontalWeight(searchTopId, 0.1F);
                int noDataId = R.id.view_no_data;
                ((ConstraintSet) first).setHorizontalWeight(noDataId, 0.1F);
                ((ConstraintSet) first).applyTo(
                        (ConstraintLayout) second
                );
                activity.searchController.setExpanded(false);
                return false;
            }
            case 3: {
                RoleActivity activity = (RoleActivity) owner;
                int inputMenuId = R.id.view_rule_input_menu;
                ((ConstraintSet) first).setHorizontalWeight(inputMenuId, 0.1F);
                int ruleListId = R.id.view_rule_list;
                ((ConstraintSet) first).setHorizontalWeight(ruleListId, 0.6F);
                int noDataId = R.id.view_no_data;
                ((ConstraintSet) first).setHorizontalWeight(noDataId, 0.1F);
                ((ConstraintSet) first).applyTo(
                        (ConstraintLayout) second
                );
                activity.searchController.setExpanded(false);
                return false;
            }
            default: {
                ZalviTraActivity activity = (ZalviTraActivity) owner;
                int inputMenuId = R.id.view_rule_input_menu;
                ((ConstraintSet) first).setHorizontalWeight(inputMenuId, 0.1F);
                int listId = 2131296931;
                ((ConstraintSet) first).setHorizontalWeight(listId, 0.6F);
                int noDataId = R.id.view_no_data;
                ((ConstraintSet) first).setHorizontalWeight(noDataId, 0.1F);
                ((ConstraintSet) first).applyTo(
                        (ConstraintLayout) second
                );
                activity.searchController.setExpanded(false);
                return false;
            }
        }
    }

    public void updateVisibility(int state) {
        Context context = (Context) second;

        View serviceErrorOverlay = (View) first;

        switch (state) {
            case 1 -> serviceErrorOverlay.setVisibility(View.INVISIBLE);
            case 3 -> serviceErrorOverlay.setVisibility(View.VISIBLE);
        }

        Dispatcher.startTtsService(context);

    }

    @Override
    public void done() {
        EngineListAdapter adapter = (EngineListAdapter) owner;

        EngineViewHolder holder = (EngineViewHolder) first;
        int index = holder.getAdapterPosition();

        adapter.notifyItemChanged(index);
        EngineRepository.saveEngine((Engine) second);
        adapter.selectedPaths = null;
    }

    @Override
    public ImmutableList buildTrackList(int rendererIndex, TrackSet group, int[] trackSupport) {
        ImmutableList.Builder<AudioTrackEntry> builder = ImmutableList.builder();

        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
            int support = trackSupport[trackIndex];
            String firstValue = (String) first;
            String secondValue = (String) second;
            SelectionOptions options = (SelectionOptions) owner;

            builder.add(
                    new AudioTrackEntry(rendererIndex, group, trackIndex, options, support, firstValue, secondValue)
            );
        }

        return builder.build();
    }

    @Override
    public Object execute() {
        EventScheduler scheduler = (EventScheduler) owner;
        EventStore store = (EventStore) scheduler.store;

        EventContext eventContext = (EventContext) first;
        EventRecord eventRecord = (EventRecord) second;

        SupportUtils.withTransportPrefix("SQLiteEventStore");
        new StringBuilder("Storing event with priority=").append(eventContext.priority);
        store.runInTransaction(
                new StoreCallback(
                        store, 10, eventRecord, eventContext
                )
        );
        scheduler.workScheduler.schedule(
                eventContext,
                1,
                false
        );

        return null;
    }

    @Override
    public void onSelected(String newLanguageCode) {
        AtomicReference languageName = (AtomicReference) owner;
        languageName.set(newLanguageCode);
        ArrayList<PairItem> items = (ArrayList<PairItem>) first;
        TextInputEditText nameInput = (TextInputEditText) second;

        for (PairItem item : items) {
            if (item.value.equals(newLanguageCode)) {
                String name = item.name;
                nameInput.setText(name);
                break;
            }
        }
    }

    @Override
    public int onData(byte[] data, boolean finished) {
        com.xiaomi.ai.local.a_2 session = (com.xiaomi.ai.local.a_2) owner;
        SynthesisCallback2 callback = (SynthesisCallback2) first;
        AtomicBoolean finishedFlag = (AtomicBoolean) second;

        if (session.a) {
            return 1;
        } else {
            ((AudioChunkWriter) callback).onAudioChunk(data.length, data);
            finishedFlag.set(finished);

            return 0;
        }
    }

}
