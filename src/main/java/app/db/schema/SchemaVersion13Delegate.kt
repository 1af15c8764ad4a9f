/*
 * Tells Room how to build, drop and check version 13 of the app's SQLite schema. Room calls
 * createAllTables on a new database and dropAllTables when it discards the schema instead of
 * migrating it. Around a migration it calls onPreMigrate first, then onValidateSchema, then
 * onPostMigrate. It calls onOpen each time the connection opens. Every SQL statement and every
 * table, column and index name comes from StringDecoder.decode. The only state kept is the
 * database reference used by onOpen.
 */
package app.db.schema

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import codec.StringDecoder
import org.fenvobex.selmevex.db.AppDatabase_Impl

import java.util.Arrays
import java.util.HashMap
import java.util.HashSet

/**
 * Passes schema version 13 with hash and legacyHash to RoomOpenDelegate; Room compares the
 * identity hash stored in the database with these to decide whether the on-disk schema belongs to
 * this code.
 */
class SchemaVersion13Delegate(
    val database: AppDatabase_Impl,
    hash: String,
    legacyHash: String
) : RoomOpenDelegate(13, hash, legacyHash) {

    /**
     * Runs twelve decoded statements on the given connection in the listed order, so a statement
     * that relies on an object made by an earlier one must stay after it.
     */
    override fun createAllTables(db: SQLiteConnection) {
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // An exception from any execSQL above propagates at once, so the statements after it,
        // including this last one, are not run.
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Runs four decoded statements; Room uses this when it throws the old schema away, and then
     * rebuilds through createAllTables.
     */
    override fun dropAllTables(db: SQLiteConnection) {
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        db.execSQL(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Nothing extra is done after a fresh database has been created.
     */
    override fun onCreate(db: SQLiteConnection) {}

    /**
     * Runs on every open, whether the database was just created, migrated or already current, so
     * database.initInvalidationTracker always receives the live connection.
     */
    override fun onOpen(db: SQLiteConnection) {
        database.initInvalidationTracker(db)
    }

    /**
     * Nothing is done after migrations and validation have finished.
     */
    override fun onPostMigrate(db: SQLiteConnection) {}

    /**
     * Runs before any migration step, so triggers with the matched prefix are gone before
     * migrations run.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        // Drop leftover FTS content sync triggers
        val usedNames = buildList {
            // Reads trigger names from sqlite_master into a list first; `use` closes the statement
            // before any DROP runs, so the schema is not changed while this query is still
            // stepping.
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.step()) {
                    // Column 0 is the only selected column, the trigger name.
                    add(cursor.getText(0))
                }
            }
        }
        // An empty list, when the database has no triggers, makes this loop do nothing.
        for (name in usedNames) {
            // ignoreCase is false, so the match is case-sensitive: a trigger named
            // room_fts_content_sync_x is dropped, while ROOM_FTS_CONTENT_SYNC_x is kept.
            if (name.startsWith("room_fts_content_sync_", false)) {
                // IF EXISTS keeps the statement from failing if the trigger has already been
                // removed.
                connection.execSQL("DROP TRIGGER IF EXISTS $name")
            }
        }
    }

    // Each table's expected schema is compared with the one read from the database.
    override fun onValidateSchema(db: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Declared without values and each assigned exactly once below, for the first of the four
        // tables checked.
        val columns: MutableMap<String, TableInfo.Column>
        val _existing: TableInfo
        val _infoCache: TableInfo?
        columns = HashMap(16)
        // Column arguments are name, type, notNull, primary-key position (0 means not in the key),
        // default value (null here) and origin. A key passed to put replaces any earlier entry
        // with an equal key, so all 16 keys must differ for 16 columns to be expected.
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The only column in this map with position 1, so the expected primary key is this single
        // column.
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An empty set means the live table must also have no foreign keys, since any foreign key
        // would make the two TableInfo values unequal.
        val _foreignKeys: Set<TableInfo.ForeignKey> = HashSet(0)
        // Three non-unique indices are expected, matching the capacity hint of 3; a missing or
        // extra index in the database fails the check.
        val _indices: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(3)
        _indices.add(TableInfo.Index(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _indices.add(TableInfo.Index(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _indices.add(TableInfo.Index(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        // Bundles the decoded table name with the expected columns, foreign keys and indices into
        // a single value for comparison.
        _existing = TableInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns, _foreignKeys, _indices)
        // TableInfo.read fills the same structure from the live database for the decoded table
        // name, so both sides can be compared with equals.
        _infoCache = TableInfo.read(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Any difference in columns, foreign keys or indices fails validation for this table.
        if (_existing != _infoCache) {
            // The failure message joins two decoded strings with the expected and the found
            // TableInfo text, so a log shows both versions side by side; Room treats a false
            // result as a failed schema check.
            return RoomOpenDelegate.ValidationResult(false, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache)
        }
        // The second table expects 7 columns with a single-column primary key, no foreign keys and
        // two non-unique indices.
        val columns_1: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeys_1: Set<TableInfo.ForeignKey> = HashSet(0)
        val _indices_1: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indices_1.add(TableInfo.Index(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _indices_1.add(TableInfo.Index(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        val _existing_1 = TableInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns_1, _foreignKeys_1, _indices_1)
        val _infoCache_1 = TableInfo.read(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Returning here stops the check at the first mismatch, so tables later in the method are
        // not read at all.
        if (_existing_1 != _infoCache_1) {
            return RoomOpenDelegate.ValidationResult(false, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing_1 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache_1)
        }
        // The third table expects 5 columns, one index and no foreign keys. Besides the key
        // column, one more column is marked notNull, with position 0.
        val columns_2: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is true but the position is 0, so this column must reject nulls without being
        // part of the primary key.
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeys_2: Set<TableInfo.ForeignKey> = HashSet(0)
        val _indices_2: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indices_2.add(TableInfo.Index(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        val _existing_2 = TableInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns_2, _foreignKeys_2, _indices_2)
        val _infoCache_2 = TableInfo.read(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (_existing_2 != _infoCache_2) {
            return RoomOpenDelegate.ValidationResult(false, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing_2 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache_2)
        }
        // The fourth table expects two columns: a key column at position 1 and one nullable
        // column.
        val columns_3: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        columns_3.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columns_3.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TableInfo.Column(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeys_3: Set<TableInfo.ForeignKey> = HashSet(0)
        // An empty index set: the live table must have no indices for the check to pass.
        val _indices_3: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _existing_3 = TableInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns_3, _foreignKeys_3, _indices_3)
        val _infoCache_3 = TableInfo.read(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (_existing_3 != _infoCache_3) {
            return RoomOpenDelegate.ValidationResult(false, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing_3 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache_3)
        }
        // Only reached when all four tables matched in turn; a true result with no message lets
        // the open continue.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
