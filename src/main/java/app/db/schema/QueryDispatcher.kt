package app.db.schema

import codec.StringDecoder
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.K_2
import app.callbacks.UnaryCallback
import app.db.Database
import app.db.Statement
import archive.ArchiveFileSystem
import archive.Entry
import pinyin.ColumnLookup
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

class QueryDispatcher(val kind: Int) : UnaryCallback {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val colCode = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colHeader = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colName = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colNote = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colParam = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colType = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colUrl = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<Engine>()
                    while (cursor.moveToNext()) {
                        val v = Engine();
                        v.code = (if (cursor.isNull(colCode)) null else cursor.getString(colCode));
                        v.header = (if (cursor.isNull(colHeader)) null else cursor.getString(colHeader));
                        v.name = (if (cursor.isNull(colName)) null else cursor.getString(colName));
                        v.note = (if (cursor.isNull(colNote)) null else cursor.getString(colNote));
                        v.param = (if (cursor.isNull(colParam)) null else cursor.getString(colParam));
                        v.type = (if (cursor.isNull(colType)) null else cursor.getString(colType));
                        v.url = (if (cursor.isNull(colUrl)) null else cursor.getString(colUrl));
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            1 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    cursor.moveToNext()
                    return null
                } finally {
                    cursor.close()
                }
            }
            2 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val list = arrayListOf<String?>()
                    while (cursor.moveToNext()) {
                        list.add(if (cursor.isNull(0)) null else cursor.getString(0));
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            3 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val list = arrayListOf<String?>()
                    while (cursor.moveToNext()) {
                        list.add(if (cursor.isNull(0)) null else cursor.getString(0));
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            4 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    cursor.moveToNext()
                    return null
                } finally {
                    cursor.close()
                }
            }
            5 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val colCode = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colAvatar = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colDesc = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colExtendUI = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colGender = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colGroup = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colId = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colName = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colNote = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colParam = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colLanguage = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colSampleRate = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colSpeed = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colType = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colVolume = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colPitch = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<Speaker>()
                    while (cursor.moveToNext()) {
                        val v = Speaker();
                        v.code = (if (cursor.isNull(colCode)) null else cursor.getString(colCode));
                        v.avatar = (if (cursor.isNull(colAvatar)) null else cursor.getString(colAvatar));
                        v.desc = (if (cursor.isNull(colDesc)) null else cursor.getString(colDesc));
                        v.extendUI = (if (cursor.isNull(colExtendUI)) null else cursor.getString(colExtendUI));
                        v.gender = cursor.getLong(colGender).toInt().toShort();
                        v.group = (if (cursor.isNull(colGroup)) null else cursor.getString(colGroup));
                        v.id = (if (cursor.isNull(colId)) null else cursor.getString(colId));
                        v.name = (if (cursor.isNull(colName)) null else cursor.getString(colName));
                        v.note = (if (cursor.isNull(colNote)) null else cursor.getString(colNote));
                        v.param = (if (cursor.isNull(colParam)) null else cursor.getString(colParam));
                        v.locale = (if (cursor.isNull(colLanguage)) null else cursor.getString(colLanguage));
                        v.sampleRate = cursor.getLong(colSampleRate).toInt();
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
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val list = arrayListOf<GroupCount>()
                    while (cursor.moveToNext()) {
                        val v = GroupCount();
                        v.group = (if (cursor.isNull(0)) null else cursor.getString(0));
                        v.count = cursor.getLong(1).toInt();
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            7 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    return if (cursor.moveToNext()) cursor.getLong(0).toInt() != 0 else false;
                } finally {
                    cursor.close()
                }
            }
            8 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val list = arrayListOf<String?>()
                    while (cursor.moveToNext()) {
                        list.add(if (cursor.isNull(0)) null else cursor.getString(0));
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            9 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val colId = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colGroup = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colActivate = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colName = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colValue = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<VoiceItem>()
                    while (cursor.moveToNext()) {
                        val v = VoiceItem();
                        v.id = (if (cursor.isNull(colId)) null else cursor.getString(colId));
                        v.group = (if (cursor.isNull(colGroup)) null else cursor.getString(colGroup));
                        v.activate = cursor.getLong(colActivate).toInt() != 0;
                        v.name = (if (cursor.isNull(colName)) null else cursor.getString(colName));
                        v.value = (if (cursor.isNull(colValue)) null else cursor.getString(colValue));
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            10 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    cursor.moveToNext()
                    return null
                } finally {
                    cursor.close()
                }
            }
            11 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    val colFrom = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val colTo = ColumnLookup.columnIndex(cursor, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                    val list = arrayListOf<VoicePair>()
                    while (cursor.moveToNext()) {
                        val v = VoicePair();
                        v.person = (if (cursor.isNull(colFrom)) null else cursor.getString(colFrom));
                        v.voice = (if (cursor.isNull(colTo)) null else cursor.getString(colTo));
                        list.add(v);
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }
            12 -> {
                val db0 = arg as Database
                val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf());
                val cursor = db0.query(sql)
                try {
                    cursor.moveToNext()
                    return null
                } finally {
                    cursor.close()
                }
            }
            13 -> {
                return arg == null;
            }
            14 -> {
                val c = arg as Statement
                return c.moveToNext()
            }
            15 -> {
                val statement = arg as Statement
                return buildList {
                    while (statement.moveToNext()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            16 -> {
                return RhinoScriptEngine.a(
                    arg as SimpleBindings,
                )
            }
            17 -> {
                val entry = arg as Entry
                val root: Path = ArchiveFileSystem.ROOT
                return com.bytedance.ttnet.config.i.l(entry.path)
            }
            18 -> {
                arg as Entry
                return true
            }
            19 -> {
                val context = arg as Context
                return if (context is ContextWrapper) context.baseContext else null
            }
            20 -> {
                val context = arg as Context
                return if (context is ContextWrapper) context.baseContext else null
            }
            21 -> {
                arg as Extras
                return BackStackViewModel();
            }
            22 -> {
                return (arg as Destination).parent
            }
            23 -> {
                val t = arg as Destination
                // a graph resolves to its start destination
                return if (t is DestinationGraph) t.findNode(t.startInfo.startId) else null
            }
            24 -> {
                return when (val parent = (arg as View).parent) { is View -> parent; else -> null }
            }
            25 -> {
                // the controller is stored on the view either directly or behind a weak reference
                val tag = (arg as View).getTag(2131296672)
                return when (tag) { is WeakReference<*> -> tag.get() as RouteController?; is RouteController -> tag; else -> null }
            }
            26 -> {
                return (arg as KeyValue).key as String
            }
            27 -> {
                arg as Extras
                return LoaderHost.StateViewModel()
            }
            28 -> {
                val c = arg as Extras;
                return HandleViewModel(K_2.c(c));
            }
            else -> {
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
