/*
 * Keeps a set of engines, each with a name and a code, in a Room database and mirrors that set to
 * a YAML file in external storage. Reads go through getEngine, which fills a weakly keyed cache
 * from the database, or through getAllEngines, which opens a database instance, reads every row
 * and closes it. Each write path (replaceEngines and both saveEngine overloads) closes its
 * database and then queues saveEngines on the app thread pool, so the YAML copy is rewritten after
 * the change. loadEngineConfig and mergeEngineFiles go the other way: they parse YAML into
 * EngineConfig and replace the table, falling back to insertDefaultEngines when no engines are
 * found.
 */
package app.background;

import codec.StringDecoder;
import app.util.StringHelper;

import app.db.schema.EngineAction;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.log.AppUtils;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.engine.EngineConfig;
import org.fenvobex.selmevex.ui.common.PairItem;



import org.fenvobex.selmevex.db.EngineDao_Impl;
import androidx.room.util.DBUtil;

/**
 * Every member is static, and being abstract the class cannot be instantiated directly.
 */
public abstract class EngineRepository {
    /**
     * Keys are engine codes, held weakly, so an entry can vanish once nothing else references that
     * code string. A miss just falls back to the database. Entries are only added, in getEngine;
     * the write methods here never touch this map.
     */
    public static final WeakHashMap<String, Engine> engineCache = new WeakHashMap<>();

    /**
     * The outcome depends on the file: no file seeds the defaults, a parsed config with a null
     * engine list seeds the defaults, a non-null list replaces the table, and a null config
     * changes nothing.
     */
    public static void loadEngineConfig(final Context context) {
        final StringBuilder pathBuilder = new StringBuilder();
        // The path is built in two steps into the same builder: a directory part tied to the
        // context, then the file name appended.
        StringHelper.appendPath(new byte[]{}, new byte[]{}, context, pathBuilder);
        final String configPath = StringHelper.appendDecoded(new byte[]{},
                new byte[]{}, pathBuilder);
        final File file = new File(configPath);
        if (!file.exists()) {
            insertDefaultEngines();
            return;
        }

        try (FileInputStream inputStream = new FileInputStream(file)) {
            final EngineConfig config = new Yaml()
                    .loadAs(inputStream, EngineConfig.class);
            // SnakeYAML's loadAs returns null for an empty document, which leaves the database as
            // it was.
            if (config != null) {
                if (config.engines == null) {
                    insertDefaultEngines();
                } else {
                    replaceEngines(config.engines);
                }
            }
        } catch (final FileNotFoundException e) {
            // A file that vanished between the exists() check and the open lands here; it is only
            // logged, and the user sees no toast.
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);

        } catch (final Exception e) {
            // Parse or database failures are logged and also reported to the user through a toast.
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            StringHelper.showToast(context, 2131886378, context, 0);
        }
    }

    /**
     * Holds the class lock, as saveEngines does, so an export and a background sync do not run at
     * once. The lookup goes through the cache. An unknown code creates no file, while an
     * IOException from opening exportPath reaches the caller.
     */
    public static synchronized void exportEngine(final String engineCode, final String exportPath) throws IOException {
        final Engine engine = EngineRepository.getEngine(engineCode);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (engine != null) {
            final FileWriter fileWriter = new FileWriter(exportPath);
            final BufferedWriter writer = new BufferedWriter(fileWriter);

            final DumperOptions settings = new DumperOptions();
            settings.setPrettyFlow(true);
            settings.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            final Yaml yamlSerializer;
            // ConfigFilter is passed as SnakeYAML's representer, so it controls how EngineConfig
            // and Engine fields are emitted. The block style writes one key per line rather than
            // inline braces.
            yamlSerializer = new Yaml(new ConfigFilter(settings, 0), settings);
            // The single engine is wrapped in an EngineConfig, so an exported file has the same
            // top-level shape that loadEngineConfig and mergeEngineFiles read.
            yamlSerializer.dump(new EngineConfig(Collections.singletonList(engine)), writer);
            // Closing the BufferedWriter flushes its buffer; without it the file could be left
            // short.
            writer.close();
            fileWriter.close();
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Rewrites the whole table to a file under the app's external files directory. It runs on the
     * thread pool after each write, and the lock keeps two queued runs from interleaving output.
     */
    public static synchronized void saveEngines() {
        final String path = AppContext.getContext()
                .getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            final BufferedWriter writer = new BufferedWriter(new FileWriter(path));
            final DumperOptions settings = new DumperOptions();
            settings.setPrettyFlow(true);
            settings.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            final Yaml yamlSerializer = new Yaml(new ConfigFilter(settings, 0), settings);
            yamlSerializer.dump(new EngineConfig(getAllEngines()), writer);
            writer.close();
        } catch (final IOException e) {
            // An IOException is swallowed here, so the file keeps whatever was last written.
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Each call builds a fresh database instance, which the caller must close. Main-thread queries
     * are allowed because every method here queries synchronously. Destructive fallback means a
     * schema change without a migration rebuilds the tables instead of failing, losing their rows.
     */
    public static AppDatabase getDatabase() {
        final RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(AppContext.getContext(),
                AppDatabase.class, StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.fallbackToDestructiveMigration(false);
        builder.allowMainThreadQueries();
        return builder.build();
    }

    public static List<Engine> getAllEngines() {
        final AppDatabase database = getDatabase();
        // The list is fully built before close(), so it stays usable after the database is closed.
        final List<Engine> engines = ((EngineDao_Impl) database.engineDao()).getAll();
        database.close();
        return engines;
    }

    public static ArrayList<PairItem> getEngineItems() {
        final ArrayList<PairItem> engineItems = new ArrayList<>();
        for (final Engine engine : getAllEngines()) {
            // Pairs keep the DAO's row order: name first, code second.
            engineItems.add(new PairItem(engine.name, engine.code));
        }
        return engineItems;
    }

    public static Engine getEngine(final String engineCode) {
        Engine engine = engineCache.get(engineCode);
        // A cached null reads the same as a miss, so an unknown code reaches the database on every
        // call.
        if (engine == null) {
            final AppDatabase db = getDatabase();
            engine = ((EngineDao_Impl) db.engineDao()).findByCode(engineCode);
            db.close();
            engineCache.put(engineCode, engine);
        }
        return engine;
    }

    public static String getEngineName(final String engineCode) {
        Engine engine = getEngine(engineCode);
        // An unknown code gets a fixed fallback label rather than null.
        return engine == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : engine.name;
    }

    public static boolean isBuiltInEngine(final String engineCode) {
        // Compares against twelve fixed codes. A null engineCode yields false, since equals(null)
        // is false.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(engineCode);
    }

    /**
     * Builds eight engines from fixed name/code pairs. Because replaceEngines deletes all rows
     * first, any user-defined engines are discarded.
     */
    public static void insertDefaultEngines() {
        final ArrayList<Engine> engines = new ArrayList<>();
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        engines.add(new Engine(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        replaceEngines(engines);
    }

    public static void replaceEngines(final List<Engine> engines) {
        final AppDatabase database = getDatabase();
        final EngineDao_Impl engineDao = (EngineDao_Impl) database.engineDao();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The delete must come first so that inserting the new list cannot clash with old rows
        // sharing a code.
        engineDao.deleteAll();
        engineDao.insertAll(engines);
        database.close();
        // The sync runs after close(), and saveEngines reads through its own database instance, so
        // the file reflects the table when the task actually runs.
        AppUtils.getThreadPool().execute(EngineRepository::saveEngines);
    }

    /**
     * Merges an engine file at one location into the file at another. If only the first exists it
     * is renamed into place, and the database is left alone. Otherwise entries are merged by code:
     * old order is kept, matches are replaced and new codes are appended. For example, old [a, b]
     * and new [b', c] give [a, b', c].
     */
    public static void mergeEngineFiles() throws IOException {

        // Get the paths to the old and the new engine files
        StringBuilder pathBuilder = new StringBuilder();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, AppContext.getContext(), pathBuilder);
        String path = StringHelper.appendDecoded(new byte[]{},
                new byte[]{}, pathBuilder);
        File oldFile = new File(path);
        StringBuilder newPathBuilder = new StringBuilder();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, AppContext.getContext(), newPathBuilder);
        path = StringHelper.appendDecoded(new byte[]{},
                new byte[]{}, newPathBuilder);
        File newFile = new File(path);

        // If the new file does not exist, move the old file there and return
        if (!newFile.exists()) {
            if (oldFile.exists()) {
                // The boolean returned by renameTo is ignored; a failed move leaves both paths as
                // they were.
                oldFile.renameTo(newFile);
            }
            return;
        }

        try {
            // Create a YamlEngine object to read the engine files
            Yaml yamlProcessor = new Yaml();

            // Load the old file into a list of Engine objects if it exists; otherwise, create an empty list
            List<Engine> engineList;
            if (oldFile.exists()) {
                try (FileInputStream oldStream = new FileInputStream(oldFile)) {
                    // If the old file parses to a null config, reading .engines throws a
                    // NullPointerException, which the general catch below logs and rethrows.
                    engineList = yamlProcessor.loadAs(oldStream, EngineConfig.class).engines;
                }
            } else {
                engineList = new ArrayList<>();
            }

            // Load the new file into a list of Engine objects
            FileInputStream newStream = new FileInputStream(newFile);
            EngineConfig config = yamlProcessor.loadAs(newStream, EngineConfig.class);
            List<Engine> newEngineList = config.engines;

            // Ensure engineList and newEngineList are non-null
            if (engineList == null) {
                engineList = new ArrayList<>();
            }
            if (newEngineList == null) {
                newEngineList = new ArrayList<>();
            }

            // Create a map to store indices of engines in the engineList
            Map<String, Integer> engineIndexMap = new HashMap<>();
            for (int i = 0; i < engineList.size(); i++) {
                // If a code repeats in the old list, the map keeps only its last index, so only
                // that later copy is replaced.
                engineIndexMap.put(engineList.get(i).code, i);
            }

            // Iterate through newEngineList, updating engineList with changes from newEngineList
            for (Engine EngineImpl : newEngineList) {
                Integer index = engineIndexMap.get(EngineImpl.code);

                // If the engine code exists in engineList, update it; otherwise, add it
                if (index != null) {
                    engineList.set(index, EngineImpl);
                } else {
                    engineList.add(EngineImpl);
                }
            }

            // If engineList is empty, insert default engines
            if (engineList.isEmpty()) {
                insertDefaultEngines();
                newStream.close();
            } else {
                // Replace engines in the database with the updated engineList
                replaceEngines(engineList);
                newStream.close();
            }
        } catch (FileNotFoundException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            // Failures are logged and then rethrown, so callers still see the original exception.
            throw e;
        } catch (Exception e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            throw e;
        }
    }

    public static void saveEngine(final Engine engine) {
        // Defaults to kind 2, updating the row that matches the engine's code.
        saveEngine(engine, 2);
    }

    /** Kind 1 inserts a new engine; kind 2 updates the engine's row by its code. */
    public static void saveEngine(final Engine engine, final int kind) {
        final AppDatabase database = getDatabase();
        final EngineDao_Impl engineDao = (EngineDao_Impl) database.engineDao();
        // Runs the EngineAction on the DAO's own database as a write transaction; the flags are
        // Room's read-only (false) and in-transaction (true) arguments.
        DBUtil.performBlocking(
                engineDao.db,
                false,
                true,
                new EngineAction(engineDao, engine, kind));
        database.close();
        // As in replaceEngines, the YAML file is rewritten in the background only after the
        // database is closed.
        AppUtils.getThreadPool().execute(EngineRepository::saveEngines);
    }
}
