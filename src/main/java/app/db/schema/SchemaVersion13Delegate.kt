package app.db.schema

import B2.c_2
import androidx.room.D_2
import H1.a_2
import E1.e_2
import E1.g_2
import E1.h_2
import codec.StringDecoder
import P.f_2
import org.fenvobex.selmevex.db.AppDatabase_Impl

import java.util.Arrays
import java.util.HashMap
import java.util.HashSet

class SchemaVersion13Delegate(
    val database: AppDatabase_Impl,
    hash: String,
    legacyHash: String
) : D_2(13, hash, legacyHash) {

    override fun a(db: a_2) {
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun b(db: a_2) {
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        c_2.n(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun c(db: a_2) {}

    override fun d(db: a_2) {
        database.internalInitInvalidationTracker(db)
    }

    override fun e(db: a_2) {}

    override fun f(connection: a_2) {
        // Drop leftover FTS content sync triggers
        val usedNames = buildList {
            connection.C("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.B()) {
                    add(cursor.t(0))
                }
            }
        }
        for (name in usedNames) {
            if (name.startsWith("room_fts_content_sync_", false)) {
                c_2.n(connection, "DROP TRIGGER IF EXISTS $name")
            }
        }
    }

    // Each table's expected schema is compared with the one read from the database.
    override fun g(db: a_2): f_2 {
        val columns: MutableMap<String, e_2>
        val _existing: h_2
        val _infoCache: h_2?
        columns = HashMap(16)
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1, null, 1, true))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        columns.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        val _foreignKeys: Set<Nothing> = HashSet(0)
        val _indices: MutableSet<g_2> = HashSet<g_2>(3)
        _indices.add(g_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _indices.add(g_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _indices.add(g_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _existing = h_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns, _foreignKeys, _indices)
        _infoCache = h_2.a(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (_existing != _infoCache) {
            return f_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache, false)
        }
        val columns_1: MutableMap<String, e_2> = HashMap<String, e_2>(7)
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1, null, 1, true))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_1.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        val _foreignKeys_1: Set<Nothing> = HashSet(0)
        val _indices_1: MutableSet<g_2> = HashSet<g_2>(2)
        _indices_1.add(g_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        _indices_1.add(g_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        val _existing_1 = h_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns_1, _foreignKeys_1, _indices_1)
        val _infoCache_1 = h_2.a(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (_existing_1 != _infoCache_1) {
            return f_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing_1 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache_1, false)
        }
        val columns_2: MutableMap<String, e_2> = HashMap<String, e_2>(5)
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1, null, 1, true))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, true))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        columns_2.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        val _foreignKeys_2: Set<Nothing> = HashSet(0)
        val _indices_2: MutableSet<g_2> = HashSet<g_2>(1)
        _indices_2.add(g_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, Arrays.asList(*arrayOf<String>()), Arrays.asList(*arrayOf<String>())))
        val _existing_2 = h_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns_2, _foreignKeys_2, _indices_2)
        val _infoCache_2 = h_2.a(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (_existing_2 != _infoCache_2) {
            return f_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing_2 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache_2, false)
        }
        val columns_3: MutableMap<String, e_2> = HashMap<String, e_2>(2)
        columns_3.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1, null, 1, true))
        columns_3.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), e_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, null, 1, false))
        val _foreignKeys_3: Set<Nothing> = HashSet(0)
        val _indices_3: MutableSet<g_2> = HashSet<g_2>(0)
        val _existing_3 = h_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), columns_3, _foreignKeys_3, _indices_3)
        val _infoCache_3 = h_2.a(db, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (_existing_3 != _infoCache_3) {
            return f_2(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _existing_3 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _infoCache_3, false)
        }
        return f_2(null, true)
    }
}
