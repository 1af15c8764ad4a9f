/*
 * Runs one of many small operations, chosen by the integer given at construction, on the single
 * argument passed to invoke. Kinds 0 to 12 prepare a statement on a SQLite connection and step
 * through it. They either map each row into Engine, Speaker, GroupCount, VoiceItem or VoicePair
 * objects or a list of text, or run it once for its effect, and they close the statement in a
 * finally block. Kinds 14 and 15 step a statement the caller already holds. The other kinds cast
 * the argument and either read a related object (a context's base, a view's parent, a
 * destination's parent or start node) or build a fresh view model. Nothing but the fixed kind is
 * kept between calls, so one instance can be reused, and an argument of the wrong type fails with
 * ClassCastException at its cast.
 */
package app.db.schema

import codec.StringDecoder
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.SavedStateHandle
import app.callbacks.UnaryCallback
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import archive.ArchiveFileSystem
import archive.Entry
import com.script.SimpleBindings
import com.script.rhino.RhinoScriptEngine
import extras.Extras
import handles.HandleViewModel
import java.lang.ref.WeakReference
import loaders.LoaderHost
import nav.BackStackViewModel
import nav.Destination
import nav.DestinationGraph
import nav.RouteController
import okio.Path
import org.fenvobex.selmevex.tts.engine.Engine
import org.fenvobex.selmevex.tts.role.VoiceItem
import org.fenvobex.selmevex.tts.role.VoicePair
import org.fenvobex.selmevex.tts.speaker.GroupCount
import org.fenvobex.selmevex.tts.speaker.Speaker
import tuples.KeyValue

/**
 * The kind is fixed for the life of the instance. Each value from 0 to 28 has its own branch, and
 * any other value, negative ones included, falls to the else branch, which treats the argument as
 * a Destination.
 */
class QueryDispatcher(val kind: Int) : UnaryCallback {
    /**
     * The result is typed Any?, so the caller must cast it to match the kind: kind 5 gives an
     * ArrayList of Speaker, kinds 7, 13, 14 and 18 give a Boolean, and kinds 1, 4, 10 and 12
     * always give null.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The cast comes before prepare, so a wrong argument throws before any statement
                // exists and nothing is left open.
                val db0 = arg as SQLiteConnection
                // The SQL text is decoded again on every call and prepared as a new statement each
                // time; no statement is cached between invocations.
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    // All column indexes are looked up by name once, before the first step. A
                    // missing column throws here, and the finally block still closes the
                    // statement.
                    val colCode = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colHeader = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colName = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colNote = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colParam = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colType = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colUrl = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<Engine>()
                    // step returns false once the rows run out, so an empty result gives an empty
                    // list, never null.
                    while (cursor.step()) {
                        val v = Engine();
                        // Each text column is checked with isNull first, so an SQL NULL becomes a
                        // Kotlin null field instead of being read as text.
                        v.code = (if (cursor.isNull(colCode)) null else cursor.getText(colCode));
                        v.header = (if (cursor.isNull(colHeader)) null else cursor.getText(colHeader));
                        v.name = (if (cursor.isNull(colName)) null else cursor.getText(colName));
                        v.note = (if (cursor.isNull(colNote)) null else cursor.getText(colNote));
                        v.param = (if (cursor.isNull(colParam)) null else cursor.getText(colParam));
                        v.type = (if (cursor.isNull(colType)) null else cursor.getText(colType));
                        v.url = (if (cursor.isNull(colUrl)) null else cursor.getText(colUrl));
                        list.add(v);
                    }
                    return list
                } finally {
                    // Closing in finally releases the statement on a normal return and when
                    // mapping throws partway through the rows.
                    cursor.close()
                }
            }
            1 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    // A single step runs the statement, and any row it yields is ignored; the
                    // branch returns null whatever happens.
                    cursor.step()
                    return null
                } finally {
                    cursor.close()
                }
            }
            2 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    val list = arrayListOf<String?>()
                    while (cursor.step()) {
                        // Only column 0 is read, by position rather than by name; extra columns in
                        // the result are ignored, and NULL entries stay as null in the list.
                        list.add(if (cursor.isNull(0)) null else cursor.getText(0));
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            3 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    val list = arrayListOf<String?>()
                    while (cursor.step()) {
                        list.add(if (cursor.isNull(0)) null else cursor.getText(0));
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            4 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    cursor.step()
                    return null
                } finally {
                    cursor.close()
                }
            }
            5 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    // These sixteen lookups must match the column names of the decoded query;
                    // renaming a column in the query without changing its decoded name here makes
                    // the lookup throw.
                    val colCode = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colAvatar = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colDesc = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colExtendUI = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colGender = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colGroup = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colId = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colName = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colNote = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colParam = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colLanguage = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colSampleRate = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colSpeed = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colType = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colVolume = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colPitch = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<Speaker>()
                    while (cursor.step()) {
                        val v = Speaker();
                        v.code = (if (cursor.isNull(colCode)) null else cursor.getText(colCode));
                        v.avatar = (if (cursor.isNull(colAvatar)) null else cursor.getText(colAvatar));
                        v.desc = (if (cursor.isNull(colDesc)) null else cursor.getText(colDesc));
                        v.extendUI = (if (cursor.isNull(colExtendUI)) null else cursor.getText(colExtendUI));
                        // Numeric columns are read without an isNull check. Gender is narrowed
                        // from Long to Int to Short, keeping only the low 16 bits: a stored 65537
                        // becomes Int 65537 and then Short 1.
                        v.gender = cursor.getLong(colGender).toInt().toShort();
                        v.group = (if (cursor.isNull(colGroup)) null else cursor.getText(colGroup));
                        // The id is read with getText directly rather than through the isNull
                        // check used for the other text fields.
                        v.id = cursor.getText(colId);
                        v.name = (if (cursor.isNull(colName)) null else cursor.getText(colName));
                        v.note = (if (cursor.isNull(colNote)) null else cursor.getText(colNote));
                        v.param = (if (cursor.isNull(colParam)) null else cursor.getText(colParam));
                        v.locale = (if (cursor.isNull(colLanguage)) null else cursor.getText(colLanguage));
                        // Long to Int keeps the low 32 bits, so a sample rate of 44100 passes
                        // through unchanged.
                        v.sampleRate = cursor.getLong(colSampleRate).toInt();
                        // Speed, volume and pitch are stored as doubles and narrowed to Float, so
                        // 1.0 stays 1.0 while values with many digits lose precision.
                        v.speed = cursor.getDouble(colSpeed).toFloat();
                        v.type = cursor.getLong(colType).toInt().toShort();
                        v.volume = cursor.getDouble(colVolume).toFloat();
                        v.pitch = cursor.getDouble(colPitch).toFloat();
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            6 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    val list = arrayListOf<GroupCount>()
                    while (cursor.step()) {
                        val v = GroupCount();
                        // Group and count are read by position, so the query must select the group
                        // first and the count second.
                        v.group = (if (cursor.isNull(0)) null else cursor.getText(0));
                        v.count = cursor.getLong(1).toInt();
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            7 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    // Only the first row is looked at. Its column 0 is converted to Int and
                    // compared with zero, so 3 gives true and 0 gives false. No row at all also
                    // gives false. Because of the Int conversion, a stored 4294967296 becomes 0
                    // and gives false.
                    return if (cursor.step()) cursor.getLong(0).toInt() != 0 else false;
                } finally {
                    cursor.close()
                }
            }
            8 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    val list = arrayListOf<String?>()
                    while (cursor.step()) {
                        list.add(if (cursor.isNull(0)) null else cursor.getText(0));
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            9 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    val colId = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colGroup = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colActivate = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colName = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colValue = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<VoiceItem>()
                    while (cursor.step()) {
                        val v = VoiceItem();
                        v.id = (if (cursor.isNull(colId)) null else cursor.getText(colId));
                        v.group = (if (cursor.isNull(colGroup)) null else cursor.getText(colGroup));
                        // The stored integer becomes a Boolean, true for any nonzero value.
                        v.activate = cursor.getLong(colActivate).toInt() != 0;
                        v.name = (if (cursor.isNull(colName)) null else cursor.getText(colName));
                        v.value = (if (cursor.isNull(colValue)) null else cursor.getText(colValue));
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            10 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    cursor.step()
                    return null
                } finally {
                    cursor.close()
                }
            }
            11 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    val colFrom = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colTo = getColumnIndexOrThrow(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<VoicePair>()
                    while (cursor.step()) {
                        val v = VoicePair();
                        // The column looked up as colFrom fills person and the one looked up as
                        // colTo fills voice.
                        v.person = (if (cursor.isNull(colFrom)) null else cursor.getText(colFrom));
                        v.voice = (if (cursor.isNull(colTo)) null else cursor.getText(colTo));
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            12 -> {
                val db0 = arg as SQLiteConnection
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.prepare(sql)
                try {
                    cursor.step()
                    return null
                } finally {
                    cursor.close()
                }
            }
            13 -> {
                // No cast is done here, so any non-null argument of any type gives false and only
                // null gives true.
                return arg == null;
            }
            14 -> {
                val c = arg as SQLiteStatement
                // The statement is stepped once and its row-available flag returned. It is not
                // closed here, so the caller keeps ownership and must close it.
                return c.step()
            }
            15 -> {
                val statement = arg as SQLiteStatement
                // Column 0 of every remaining row is collected as Int into a read-only List. The
                // statement is left open for the caller.
                return buildList {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            16 -> {
                // The argument must be SimpleBindings, and the engine call's result is handed back
                // unchanged.
                return RhinoScriptEngine.a(
                    arg as SimpleBindings,
                )
            }
            17 -> {
                val entry = arg as Entry
                val root: Path = ArchiveFileSystem.ROOT
                // The entry's path is resolved against the archive root, giving an okio Path
                // inside the archive file system.
                return root.resolve(entry.path)
            }
            18 -> {
                arg as Entry
                // The cast only checks the type: any Entry gives true, and any other argument
                // throws.
                return true
            }
            19 -> {
                val context = arg as Context
                // Exactly one layer of wrapping is removed. A plain Context that is not a
                // ContextWrapper gives null, so repeating this walks down a chain of wrappers
                // until it ends.
                return if (context is ContextWrapper) context.baseContext else null
            }
            20 -> {
                val context = arg as Context
                // Same unwrapping as kind 19.
                return if (context is ContextWrapper) context.baseContext else null
            }
            21 -> {
                arg as Extras
                // The Extras is cast but not used; each call builds a new BackStackViewModel.
                return BackStackViewModel();
            }
            22 -> {
                // The parent can be null for a destination that has no enclosing graph.
                return (arg as Destination).parent
            }
            23 -> {
                // Any destination that is not a DestinationGraph gives null, so repeating this
                // step goes down through nested graphs and stops at the first non-graph node.
                val t = arg as Destination
                // a graph resolves to its start destination
                return if (t is DestinationGraph) t.findNode(t.startInfo.startId) else null
            }
            24 -> {
                // A parent that is a ViewParent but not a View, such as the view hierarchy's root,
                // gives null.
                return when (val parent = (arg as View).parent) { is View -> parent; else -> null }
            }
            25 -> {
                // the controller is stored on the view either directly or behind a weak reference
                val tag = (arg as View).getTag(2131296672)
                // A weak reference whose target has been collected gives null, and so does a tag
                // of any other type. The cast after get throws if the referent is not a
                // RouteController.
                return when (tag) { is WeakReference<*> -> tag.get() as RouteController?; is RouteController -> tag; else -> null }
            }
            26 -> {
                // The key must be a String, and any other key type throws ClassCastException.
                return (arg as KeyValue).key as String
            }
            27 -> {
                arg as Extras
                // As with kind 21, the Extras is only type-checked and a new view model is built
                // on every call.
                return LoaderHost.StateViewModel()
            }
            28 -> {
                val c = arg as Extras;
                // A new, empty SavedStateHandle is made on every call; nothing from the Extras is
                // carried into it.
                return HandleViewModel(SavedStateHandle());
            }
            else -> {
                // Returns the parent only when this destination is that parent's start
                // destination. For example, a parent with startId 7 is returned for a destination
                // with id 7, while id 8 or a missing parent gives null.
                val t = arg as Destination
                val node = t.parent
                if (node != null) {
                    return if (node.startInfo.startId == t.identity.id) node else null
                }
                return null
            }
        }
    }
}
