/*
 * Keeps voice items grouped by name in memory, mirrored in a database, along with a cache from
 * group-prefixed text keys to speaker names. The static initializer builds the cache, seeds it
 * from saved voice pairs and loads database rows into groupItems, then derives activeGroupItems.
 * When the database is empty it imports a YAML file and writes it back. Changes such as remove,
 * update and merge edit the in-memory lists, persist through the DAO, then queue an export via
 * flushAsync. resolveVoice reads the cache or classifies the text, and pickRandomValue draws
 * speakers from the active lists.
 */
package app.language;

import app.background.ConfigExportTask;
import app.db.schema.VoiceItemDao;
import app.log.AppUtils;
import app.yaml.YamlEngine;

import android.content.Context;
import android.text.TextUtils;

import app.background.EngineRepository;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.util.StringHelper;
import codec.StringDecoder;
import app.util.StringBuilderFactory;
import settings.AppSettings;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.db.VoiceItemDao_Impl;
import org.fenvobex.selmevex.tts.jni.Ngr;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.role.VoicePair;

/**
 * Voice item manager.
 */
public abstract class VoiceManager {

    /**
     * Created lazily by resolveVoice only when the locale is not supported; once set, it is used
     * on every later call.
     */
    public static Ngr nativeEngine;

    /**
     * Raised whenever a text-voice mapping changes.
     */
    public static final boolean[] dirtyFlags = {true, true};

    public static final HashMap pendingVoices = new HashMap<>();
    /**
     * Group name to all of its items, active or not; saveAllItems writes exactly these lists to
     * the database.
     */
    public static Map<String, List<VoiceItem>> groupItems = new HashMap<>();
    /**
     * Group name to the items whose activate flag is set; pickRandomValue removes entries as it
     * draws, so these lists shrink and are refilled from groupItems.
     */
    public static HashMap<String, List<VoiceItem>> activeGroupItems = new HashMap<>();
    public static final String TAG;
    /**
     * Keys are a group name joined to the text by StringHelper.finishWith, and values are speaker
     * names; misses load through SpeakerLoader, and evictions go to RemovalHandler.
     */
    public static final LoadingCache voiceCache;
    public static final Pattern matchPattern;

    static {
        TAG = VoiceManager.class.getSimpleName();

        AppSettings appSettings = AppSettings.instance;
        appSettings.updateLocale(AppUtils.getAppLocale());

        // The volume setting is both the initial capacity and the maximum size, so a value of 200
        // caps the cache at 200 entries before eviction.
        int capacity = appSettings.volume;
        voiceCache = CacheBuilder.newBuilder().concurrencyLevel(8).initialCapacity(capacity)
                .maximumSize(capacity).removalListener(new RemovalHandler(0)).build(new SpeakerLoader(0));
        // resolveVoice uses this pattern with matches(), so the whole text must match for it to
        // pick the all group.
        matchPattern = Pattern.compile(appSettings.userName);
        Pattern.compile(appSettings.serverUrl);
        // Only pairs with a non-empty voice are cached; an empty value would be treated as a miss
        // by resolveVoice anyway.
        for (VoicePair item : VoicePair.load()) {
            String voice = item.voice;
            if (!TextUtils.isEmpty(voice)) {
                voiceCache.put(item.person, voice);
            }
        }

        // load stored items
        AppDatabase database = openDatabase();
        VoiceItemDao dao = database.voiceItemDao();
        groupItems = new HashMap<>();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        List storedItems = ((VoiceItemDao_Impl) dao).getAll();
        database.close();

        if (storedItems != null && !storedItems.isEmpty()) {
            String currentGroup = null;
            List currentItems = null;
            for (VoiceItem item : (List<VoiceItem>) storedItems) {
                // Rows from the same group that come one after another reuse the current list
                // without a map lookup. When the group changes, the existing list is fetched or a
                // new one is made, so unsorted rows still merge: groups A,A,B,A give A three items
                // and B one.
                if (Objects.equals(currentGroup, item.group)) {
                    currentItems.add(item);
                    continue;
                }
                currentGroup = item.group;
                currentItems = groupItems.get(currentGroup);
                if (currentItems == null) {
                    currentItems = new ArrayList<>();
                    groupItems.put(currentGroup, currentItems);
                }
                currentItems.add(item);
            }
        }

        // Runs even when nothing was loaded, so activeGroupItems always reflects the groupItems
        // just built.
        rebuildActiveGroups();
        // The YAML import is a fallback used only when the database returned no rows.
        if (storedItems == null || storedItems.isEmpty()) {
            String tag = TAG;
            File file = new File(AppContext.getContext()
                    .getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!file.exists()) {
                groupItems = new HashMap<>();
                activeGroupItems = new HashMap<>();
            } else {
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The parsed map replaces groupItems; it is then written back to the database
                    // so the next start loads from there instead of the file.
                    groupItems = (Map) new YamlEngine(2).load(stream);
                    rebuildActiveGroups();
                    saveAllItems();
                } catch (FileNotFoundException e) {
                    AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                } catch (Exception e) {
                    AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
            }
        }
    }

    /**
     * Every caller in this class closes the returned database itself after its single use.
     */
    public static AppDatabase openDatabase() {
        return EngineRepository.getDatabase();
    }

    /**
     * Remove a text item in a group. Nothing happens if the group does not exist or is empty.
     *
     * @param item text item to be removed.
     */
    public static void removeItem(VoiceItem item) {
        String group = item.group;
        List list = groupItems.get(group);
        // An absent or empty group skips everything, including the database delete. Otherwise the
        // item leaves the full list, then the active list, then the database, and an export is
        // queued.
        if (list != null && !list.isEmpty()) {
            item.fillId();
            list.remove(item);
            list = activeGroupItems.get(group);
            if (list != null && !list.isEmpty()) {
                list.remove(item);
            }

            AppDatabase database = openDatabase();
            ((VoiceItemDao_Impl) database.voiceItemDao()).delete(item);
            database.close();
            flushAsync();
        }
    }

    public static void rebuildActiveGroups() {
        // A new map is built instead of clearing the old one. Every group gets an entry, even an
        // empty list, which pickRandomValue treats differently from a missing group.
        activeGroupItems = new HashMap<>();
        for (Map.Entry entry : groupItems.entrySet()) {
            ArrayList active = new ArrayList<>();
            for (VoiceItem item : (List<VoiceItem>) entry.getValue()) {
                if (item.activate) {
                    active.add(item);
                }
            }
            activeGroupItems.put((String) entry.getKey(), active);
        }
    }

    /**
     * Dropping the key makes the next getUnchecked reload it through SpeakerLoader.
     */
    public static void invalidateVoice(String key) {
        voiceCache.invalidate(key);
        Arrays.fill(dirtyFlags, true);
    }

    /**
     * If the value exists in the database.
     *
     * @param value value to lookup.
     * @return true if exists
     */
    public static boolean isStored(String value) {
        AppDatabase database = openDatabase();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean stored = ((VoiceItemDao_Impl) database.voiceItemDao()).exists(value);
        database.close();
        return stored;
    }

    /**
     * Merge the groups and values from the exported file into the current groups.
     */
    public static void mergeFromFile() {
        String TAG = VoiceManager.TAG;

        Context context = AppContext.getContext();
        File file = new File(context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!file.exists()) {
            return;
        }

        try {
            try (FileInputStream stream = new FileInputStream(file)) {
                YamlEngine yamlEngine = new YamlEngine(2);
                Map groups = groupItems;
                Map loaded = (Map) yamlEngine.load(stream);
                // An absent or empty file still queues an export but leaves the groups untouched.
                if (loaded == null || loaded.isEmpty()) {
                    stream.close();
                    flushAsync();
                    return;
                }
                // For each group in the file, existing items that share a name with a file item
                // are dropped and the file's items are appended. Existing [a,b] merged with file
                // [b,c] gives [a,b,c], with b taken from the file.
                for (Map.Entry data : (Set<Map.Entry>) loaded.entrySet()) {
                    String groupName = (String) data.getKey();
                    List values = (List) data.getValue();
                    List group = (List) groups.get(groupName);
                    if (group == null) {
                        group = new ArrayList<>();
                        groups.put(groupName, group);
                    }
                    HashSet set = new HashSet<>();
                    for (VoiceItem item : (List<VoiceItem>) values) {
                        set.add(item.name);
                    }
                    Iterator iterator = group.iterator();
                    while (iterator.hasNext()) {
                        if (set.contains(((VoiceItem) iterator.next()).name)) {
                            iterator.remove();
                        }
                    }
                    group.addAll(values);
                    // These run inside the loop, so the database is fully rewritten once per
                    // merged group.
                    rebuildActiveGroups();
                    saveAllItems();
                }
            }
        } catch (FileNotFoundException e) {
            AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } catch (Exception e) {
            AppUtils.logException(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }

        // Reached after a logged failure too, so an export is queued either way.
        flushAsync();
    }

    /**
     * Get the text's speaker. The cache is checked first; otherwise the text is
     * classified into a group and a speaker is loaded for it.
     *
     * @param text     matching text.
     * @param fallback returned if no speaker is found.
     * @return speaker
     */
    public static String resolveVoice(String text, String fallback) {
        StringBuilder builder = new StringBuilder();
        String defaultGroup = RoleRules.defaultGroup;
        // The cache is tried first under the default group's key, then under the all group's key,
        // and only a non-empty value counts as a hit.
        StringBuilder prefixed = builder.append(defaultGroup);
        String key = StringHelper.finishWith(new byte[]{}, new byte[]{}, prefixed, text);
        Cache cache = voiceCache;
        String value = (String) cache.getIfPresent(key);
        if (TextUtils.isEmpty(value)) {
            value = (String) cache.getIfPresent(RoleRules.allGroup
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + text);
        }

        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        // Without the engine, a supported locale lets matchPattern choose the group. Otherwise the
        // engine is created once, and a non-zero result from b selects the all group.
        if (nativeEngine == null) {
            if (AppSettings.instance.localeSupported) {
                return lookupCached(matchPattern.matcher(text).matches() ? RoleRules.allGroup : defaultGroup,
                        text, fallback);
            }
            nativeEngine = new Ngr();
        }

        return lookupCached(nativeEngine.b(text) != 0 ? RoleRules.allGroup : defaultGroup, text, fallback);
    }

    public static String lookupCached(String group, String text, String fallback) {
        StringBuilder builder = StringBuilderFactory.create(group);
        String key = StringHelper.finishWith(new byte[]{}, new byte[]{}, builder, text);
        // getUnchecked loads a missing key through SpeakerLoader. An empty result returns the
        // fallback without recording anything.
        String cachedValue = (String) voiceCache.getUnchecked(key);
        if (TextUtils.isEmpty(cachedValue)) {
            return fallback;
        }

        // A non-empty result sets both dirty flags and appends the key and speaker through
        // VoicePair.add.
        Arrays.fill(dirtyFlags, true);
        VoicePair.add(new VoicePair(key, cachedValue));
        return cachedValue;
    }

    /**
     * Random speaker from the group.
     *
     * @param group name.
     * @return speaker name.
     */
    public static String pickRandomValue(String group) {
        // Anything from the first '+' onward is ignored, so "narrator+2" draws from "narrator".
        int plusIndex = group.indexOf('+');
        if (plusIndex != -1) {
            group = group.substring(0, plusIndex);
        }

        List active = activeGroupItems.get(group);
        if (active == null) {
            return "";
        }

        // Once a group's active list is exhausted, it is refilled from all active items in
        // groupItems. So with three active items, three calls return each once and the fourth
        // starts a new round.
        if (active.isEmpty()) {
            List items = groupItems.get(group);
            if (items == null || items.isEmpty()) {
                return "";
            }
            for (VoiceItem item : (List<VoiceItem>) items) {
                if (item.activate) {
                    active.add(item);
                }
            }
        }

        if (active.isEmpty()) {
            return "";
        }
        // The drawn item is removed from the shared active list and its value is returned.
        return ((VoiceItem) active.remove(ThreadLocalRandom.current().nextInt(active.size()))).value;
    }

    /**
     * Save all group items to the database.
     */
    public static void saveAllItems() {
        AppDatabase database = openDatabase();
        VoiceItemDao_Impl dao = (VoiceItemDao_Impl) database.voiceItemDao();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Every row is deleted and all groups are reinserted, each item's id filled first, so the
        // database ends up matching groupItems.
        dao.deleteAll();
        for (List items : groupItems.values()) {
            for (VoiceItem item : (List<VoiceItem>) items) {
                item.fillId();
            }
            dao.insertAll(items);
        }

        database.close();
    }

    /**
     * Save text-voice mappings.
     */
    public static void saveVoicePairs() {
        // Copies the cache's current entries, skipping empty speakers, and hands them to
        // VoicePair.save.
        Map map = voiceCache.asMap();
        ArrayList<VoicePair> pairs = new ArrayList<>(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                pairs.add(new VoicePair((String) entry.getKey(), value));
            }
        }

        VoicePair.save(pairs);
    }

    /**
     * Save all items and update the active list of the item's group, creating it if needed.
     *
     * @param item New content of the item
     */
    public static void updateItem(VoiceItem item) {
        // Only groupItems is persisted here, so the item must already sit in its group's list for
        // its new content to reach the database.
        saveAllItems();
        flushAsync();
        List items = activeGroupItems.get(item.group);
        // An active item is appended to its group's active list, which is created if absent; an
        // inactive item is removed from that list if it is there.
        if (item.activate) {
            if (items == null) {
                ArrayList newItems = new ArrayList<>();
                newItems.add(item);
                activeGroupItems.put(item.group, newItems);
            } else {
                items.add(item);
            }
        } else if (items != null && !items.isEmpty()) {
            items.remove(item);
        }
    }

    /**
     * Each call submits a new ConfigExportTask(3) to the shared thread pool; synchronized
     * serializes only the submission, not the tasks themselves.
     */
    public static synchronized void flushAsync() {
        AppUtils.getThreadPool().execute(new ConfigExportTask(3));
    }
}
