package app.tts

import codec.StringDecoder
import I0.K_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import app.callback.ResponseCallback
import app.dao.SpeakerDao
import app.dao.SpeakerKeyedQuery
import app.dao.SpeakerQuery
import app.engine.EngineRegistry
import app.logging.Logger
import app.network.EngineListener
import app.network.Requests
import app.options.Mode
import app.options.TextType
import app.state.IntHolder
import app.ui.EngineDialogShowListener
import app.bridge.L_2
import com.google.android.material.textfield.TextInputEditText
import com.google.common.collect.ImmutableList
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater
import app.util3.A_2
import org.chromium.net.impl.CronetUrlRequest
import org.chromium.net.impl.CronetUrlRequestContext
import org.json.JSONException
import org.json.JSONObject
import org.fenvobex.selmevex.db.AppDatabase_Impl
import org.fenvobex.selmevex.tts.engine.Engine
import org.fenvobex.selmevex.tts.speaker.Speaker
import app.util4.y_2
import speech.resource.q_2

class TtsSettingsRepository : f1.i, d3.b_2, SpeakerDao {

    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var extra: Any? = null

    companion object {
        @JvmField
        var instance: TtsSettingsRepository? = null

        @JvmStatic
        fun getInstance(): TtsSettingsRepository {
            if (instance == null) {
                instance = TtsSettingsRepository(3)
            }
            return instance!!
        }
    }

    // The kind selects which set of fields this instance uses.
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                secondary = ArrayDeque<Any>()
                tertiary = ArrayDeque<Any>()
                extra = ArrayDeque<Any>()
            }
            8 -> {
                primary = TextType.PLAIN
                secondary = Mode.AUTO
                tertiary = false
                val holder = IntHolder()
                holder.value = 0
                extra = holder
            }
            else -> {
                primary = Any()
                secondary = Handler(Looper.getMainLooper(), M3.l_2(this, 0))
            }
        }
    }

    constructor(context: Context, engine: Engine, presenter: EngineListener) {
        primary = context
        secondary = engine
        tertiary = presenter
    }

    constructor()

    fun getPendingCount(): Int {
        synchronized(this) {
            return (tertiary as ArrayDeque<*>).size + (extra as ArrayDeque<*>).size
        }
    }

    fun cancelRecord(record: M3.m_2, event: Int): Boolean {
        val callback = record.a.get() as M3.f_2?
        if (callback == null) {
            return false
        }
        (secondary as Handler).removeCallbacksAndMessages(record)
        val handler: Handler = M3.i.y
        val message = handler.obtainMessage(1, event, 0, callback.a)
        handler.sendMessage(message)
        return true
    }

    fun queryByName(key: String?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val query = SpeakerKeyedQuery(key, 3)
        q_2.C(primary as AppDatabase_Impl, false, true, query)
    }

    fun loadAll(): MutableList<Speaker> {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val query = SpeakerQuery(5)
        return q_2.C(primary as AppDatabase_Impl, true, false, query) as MutableList<Speaker>
    }

    fun findSpeaker(key: String?): Speaker? {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val query = SpeakerKeyedQuery(key, 2)
        return q_2.C(primary as AppDatabase_Impl, true, false, query) as Speaker?
    }

    @Synchronized
    fun requestToken(provider: w6.a_2): Boolean {
        return try {
            val callback = ResponseCallback()
            val url = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String?)
            val executor: ThreadPoolExecutor = Requests.EXECUTOR
            val context = provider as CronetUrlRequestContext
            val builder = w6.k_2(url, callback, executor, context)
            builder.e = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String?)
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val request: CronetUrlRequest = builder.b()
            val bs = q_2.w(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                request,
                callback
            )
            secondary = (JSONObject(String(bs, StandardCharsets.UTF_8))
                .getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .getJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .get(0) as JSONObject)
                .getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .toString()
            saveCredentials()
            true
        } catch (e: IOException) {
            val j: String = LogTags.REQUEST_TAG
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        } catch (e: JSONException) {
            val j: String = LogTags.REQUEST_TAG
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        }
    }

    override fun reset() {}

    fun loadCredentials(api: w6.a_2): Boolean {
        val optional = EngineRegistry.find(StringDecoder.decode(byteArrayOf(), byteArrayOf())).param
        if (TextUtils.isEmpty(optional)) {
            return false
        }
        try {
            val json = JSONObject(optional)
            if (!json.isNull(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                secondary = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            val string = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tertiary = string
            if (TextUtils.isEmpty(string)) {
                extra = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return false
            }
            if (!(tertiary as String).matches(Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf())))) {
                extra = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String)
                return false
            }
            if (TextUtils.isEmpty(secondary as String?) && !requestToken(api)) {
                return false
            }
            return true
        } catch (e: JSONException) {
            Logger.e(LogTags.TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
            extra = e.localizedMessage
            return false
        }
    }

    fun saveCredentials() {
        val engine: Engine = EngineRegistry.find(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val optional: String? = engine.param
        try {
            val jSONObject = if (TextUtils.isEmpty(optional)) {
                JSONObject()
            } else {
                JSONObject(optional)
            }
            jSONObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), secondary as String?)
            jSONObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tertiary as String?)
            engine.param = jSONObject.toString(2)
            EngineRegistry.update(engine)
        } catch (e: JSONException) {
            Logger.e(
                LogTags.TAG,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                e
            )
        }
    }

    fun mergeParams(s: String) {
        val engine = secondary as Engine
        if (extra == null) {
            return
        }
        try {
            val json = if (TextUtils.isEmpty(engine.param)) {
                JSONObject()
            } else {
                JSONObject(engine.param)
            }
            val jSONObject = JSONObject(s)
            for (key in jSONObject.keys()) {
                json.put(key, jSONObject.getString(key))
            }
            val jSONObject2 = json.toString(2)
            engine.param = jSONObject2
            (extra as TextInputEditText).setText(jSONObject2)
            val code = engine.code
            EngineRegistry.cache.remove(code)
        } catch (e: JSONException) {
            Logger.e("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
        }
    }

    fun showEditDialog() {
        val context = primary as Context
        val builder = B4.a_2(context, 2131952281)
        val view = LayoutInflater.from(context).inflate(2131492919, null)
        (builder.c as h.g_2).r = view
        val engine = secondary as Engine
        val str = engine.name
        val str2 = if (str == null) context.getString(2131886413) else str
        val labelText = view.findViewById<TextView>(2131296491)
        labelText.setText(context.getString(2131886374, str2))
        builder.p(context.getString(2131886365), null)
        builder.o(context.getString(2131886359), null)
        val show = builder.i()
        val isEmpty = TextUtils.isEmpty(engine.code)
        show.setCancelable(false)
        show.setOnShowListener(EngineDialogShowListener(this, view, isEmpty, show))
        show.show()
    }

    fun onActionItemClicked2(
        mode: m.a_2,
        menuItem: MenuItem
    ): Boolean {
        val actionModeWrapper = getActionModeWrapper(mode)
        val n = n.s_2(secondary as Context, menuItem as L.a_2?)
        return (primary as ActionMode.Callback).onActionItemClicked(actionModeWrapper, n)
    }

    fun onCreateActionMode2(
        mode: m.a_2,
        menuBuilder: n.k_2
    ): Boolean {
        val actionModeWrapper = getActionModeWrapper(mode)
        val map = extra as t.k_2<n.k_2, Menu>
        var menu = map.get(menuBuilder) as Menu?
        if (menu == null) {
            menu = A_2(secondary as Context, menuBuilder)
            map.put(menuBuilder, menu)
        }
        return (primary as ActionMode.Callback).onCreateActionMode(actionModeWrapper, menu)
    }

    @Synchronized
    fun fetchToken(api: w6.a_2): Boolean {
        return try {
            val body = JSONObject()
            body.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), secondary as String?)
            body.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tertiary as String?)
            val callback = ResponseCallback()
            val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val executor: ThreadPoolExecutor = Requests.EXECUTOR
            val context = api as CronetUrlRequestContext
            val builder = w6.k_2(url, callback, executor, context)
            builder.e = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String?)
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.a(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.d(Requests.createBody(body.toString()), Requests.EXECUTOR)
            val request: CronetUrlRequest = builder.b()
            val bs = q_2.w(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                request,
                callback
            )
            val string = JSONObject(String(bs, StandardCharsets.UTF_8))
                .getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            primary = string
            !TextUtils.isEmpty(string)
        } catch (e: IOException) {
            val j: String = LogTags.REQUEST_TAG
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        } catch (e: JSONException) {
            val j: String = LogTags.REQUEST_TAG
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        }
    }

    fun getActionModeWrapper(mode: m.a_2): m.e_2? {
        val mn: m.e_2?
        val list = tertiary as ArrayList<Any?>
        val size: Int = list.size
        var index: Int = 0
        while (index < size) {
            val wrapper = list.get(index) as m.e_2?
            if (wrapper == null || wrapper.b !== mode) {
                index++
            } else {
                return wrapper
            }
        }
        mn = m.e_2(secondary as Context, mode)
        list.add(mn)
        return mn
    }

    fun isCurrent(callback: M3.f_2?): Boolean {
        val record = tertiary as M3.m_2?
        return record != null && callback != null && record.a.get() === callback
    }

    fun cancelPending(callback: M3.f_2?) {
        synchronized(primary!!) {
            if (this.isCurrent(callback) && !(tertiary as M3.m_2).c) {
                (tertiary as M3.m_2).c = true
                (secondary as Handler).removeCallbacksAndMessages(tertiary as M3.m_2)
            }
        }
    }

    fun resumePending(callback: M3.f_2?) {
        synchronized(primary!!) {
            if (this.isCurrent(callback) && (tertiary as M3.m_2).c) {
                (tertiary as M3.m_2).c = false
                scheduleMessage(tertiary as M3.m_2)
            }
        }
    }

    fun scheduleMessage(record: M3.m_2) {
        var duration: Int = record.b
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            duration = if (duration == -1) 1500 else 2750
        }
        val handler = secondary as Handler
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(
            Message.obtain(
                handler,
                0,
                record
            ), duration.toLong()
        )
    }

    fun removeFromQueue(
        arrayDeque: ArrayDeque<*>,
        call: Any?
    ) {
        var removed: Boolean
        val monitor = this
        synchronized(monitor) {
            removed = (arrayDeque as java.util.Deque<Any?>).remove(call)
            if (!removed) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        promoteQueuedCalls()
    }

    fun releaseCall(call: Z5.m_2) {
        call.b.decrementAndGet()
        val queue = tertiary as ArrayDeque<*>
        removeFromQueue(queue, call)
    }

    fun flushPending() {
        val next: M3.m_2? = extra as M3.m_2?
        if (next != null) {
            tertiary = next
            extra = null
            val callback = next.a.get() as M3.f_2?
            if (callback != null) {
                val handler: Handler = M3.i.y
                val message = handler.obtainMessage(0, callback.a)
                handler.sendMessage(message)
            } else {
                tertiary = null
            }
        }
    }

    override fun p(
        data: ByteArray,
        offset: Int,
        length: Int,
        options: f1.h_2,
        output: q0.f_2<f1.a_2>
    ) {
        val buffer = primary as q0.r_2
        buffer.H(offset + length, data)
        buffer.J(offset)
        if (extra == null) {
            extra = Inflater()
        }
        val inflater = extra as Inflater
        val inflated = secondary as q0.r_2
        if (y_2.E(buffer, inflated, inflater)) {
            val inflatedData = inflated.a
            buffer.H(inflated.c, inflatedData)
        }
        val builder = tertiary as n1.a_2
        builder.c = false
        var cue: p0.b_2? = null
        builder.g = null
        builder.h = -1
        builder.i = -1
        val remaining = buffer.a()
        if (remaining >= 2 && buffer.D() == remaining) {
            val palette = builder.d
            if (palette != null && builder.b) {
                buffer.K(buffer.D() - 2)
                val end = buffer.D()
                // Reads commands until one is unknown or lacks data.
                parse@ while (buffer.b < end && buffer.a() > 0) {
                    val command = buffer.x()
                    val colors = builder.a
                    when (command) {
                        0, 1, 2 -> continue@parse
                        3 -> {
                            if (buffer.a() < 2) {
                                break@parse
                            }
                            val x1 = buffer.x()
                            val x2 = buffer.x()
                            colors[3] = n1.a_2.a(palette, x1 shr 4)
                            colors[2] = n1.a_2.a(palette, x1 and 0xf)
                            colors[1] = n1.a_2.a(palette, x2 shr 4)
                            colors[0] = n1.a_2.a(palette, x2 and 0xf)
                            builder.c = true
                            continue@parse
                        }
                        4 -> {
                            if (buffer.a() >= 2 && builder.c) {
                                val x1 = buffer.x()
                                val x2 = buffer.x()
                                colors[3] = n1.a_2.c(colors[3], x1 shr 4)
                                colors[2] = n1.a_2.c(colors[2], x1 and 0xf)
                                colors[1] = n1.a_2.c(colors[1], x2 shr 4)
                                colors[0] = n1.a_2.c(colors[0], x2 and 0xf)
                                continue@parse
                            }
                            break@parse
                        }
                        5 -> {
                            if (buffer.a() < 6) {
                                break@parse
                            }
                            val x1 = buffer.x()
                            val x2 = buffer.x()
                            val x3 = buffer.x()
                            val x4 = buffer.x()
                            val x5 = buffer.x()
                            val x6 = buffer.x()
                            builder.g = Rect(
                                (x1 shl 4) or (x2 shr 4),
                                (x4 shl 4) or (x5 shr 4),
                                (((x2 and 0xf) shl 8) or x3) + 1,
                                (((x5 and 0xf) shl 8) or x6) + 1
                            )
                            continue@parse
                        }
                        6 -> {
                            if (buffer.a() < 4) {
                                break@parse
                            }
                            builder.h = buffer.D()
                            builder.i = buffer.D()
                            continue@parse
                        }
                        else -> break@parse
                    }
                }
            }
            if (builder.d != null && builder.b && builder.c) {
                val bounds = builder.g
                if (bounds != null && builder.h != -1 && builder.i != -1 && bounds.width() >= 2 && builder.g.height() >= 2) {
                    val rect = builder.g
                    val width = rect.width()
                    val pixels = IntArray(rect.height() * width)
                    val bitArray = K_2()
                    buffer.J(builder.h)
                    bitArray.q(buffer)
                    builder.b(bitArray, true, rect, pixels)
                    buffer.J(builder.i)
                    bitArray.q(buffer)
                    builder.b(bitArray, false, rect, pixels)
                    val bitmap = Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    val left = rect.left.toFloat() / builder.e
                    val top = rect.top.toFloat() / builder.f
                    val relativeWidth = rect.width().toFloat() / builder.e
                    val relativeHeight = rect.height().toFloat() / builder.f
                    cue = p0.b_2(
                        null, null, null, bitmap, top, 0, 0, left, 0, Int.MIN_VALUE, -3.4028235E38f,
                        relativeWidth, relativeHeight, false, -16777216, Int.MIN_VALUE, 0.0f, 0
                    )
                }
            }
        }
        val result = f1.a_2(
            -9223372036854775807L,
            5000000L,
            if (cue != null) ImmutableList.of(cue) else ImmutableList.of<p0.b_2>()
        )
        output.accept(result)
    }

    @Synchronized
    fun ensureToken(api: w6.a_2): Boolean {
        if (TextUtils.isEmpty(secondary as String?) || TextUtils.isEmpty(tertiary as String?)) {
            synchronized(TtsSettingsRepository::class.java) {
                if ((TextUtils.isEmpty(secondary as String?) || TextUtils.isEmpty(tertiary as String?))
                    && !loadCredentials(api)
                ) {
                    return false
                }
            }
        }
        return fetchToken(api)
    }

    @Synchronized
    fun getExecutorService(): ExecutorService {
        if (primary == null) {
            val name = W5.e_2.b + " Dispatcher"
            val threadPoolExecutor = ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                W5.d_2(name, false)
            )
            primary = threadPoolExecutor
        }
        return (primary as ThreadPoolExecutor?)!!
    }

    fun findCall(key: String?): Z5.m_2? {
        val running = (tertiary as ArrayDeque<*>).iterator()
        while (running.hasNext()) {
            val call = running.next() as Z5.m_2
            if (call.c.b.a.d == key) {
                return call
            }
        }
        val waiting = (secondary as ArrayDeque<*>).iterator()
        while (waiting.hasNext()) {
            val call = waiting.next() as Z5.m_2
            if (call.c.b.a.d == key) {
                return call
            }
        }
        return null
    }

    fun promoteQueuedCalls() {
        val utc: TimeZone = W5.e_2.a
        val calls = ArrayList<Z5.m_2>()
        synchronized(this) {
            val iterator = (secondary as ArrayDeque<*>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next() as Z5.m_2
                if ((tertiary as ArrayDeque<*>).size >= 64) {
                    break
                }
                if (call.b.get() < 5) {
                    iterator.remove()
                    call.b.incrementAndGet()
                    calls.add(call)
                    (tertiary as ArrayDeque<Any>).add(call)
                }
            }
            getPendingCount()
        }
        val shutdown = (getExecutorService() as ThreadPoolExecutor).isShutdown
        if (shutdown) {
            for (call in calls) {
                call.b.decrementAndGet()
                synchronized(this) {
                    (tertiary as ArrayDeque<Any>).remove(call)
                }
                val iOException = InterruptedIOException("executor rejected")
                iOException.initCause(null)
                val realCall = call.c
                realCall.i(iOException)
                call.a.onFailure(realCall, iOException)
            }
        } else {
            for (call in calls) {
                val executorService = getExecutorService()
                val realCall = call.c
                try {
                    try {
                        (executorService as ThreadPoolExecutor).execute(call)
                        continue
                    } catch (e: RejectedExecutionException) {
                        val iOException = InterruptedIOException("executor rejected")
                        iOException.initCause(e)
                        val rejectedCall = call.c
                        rejectedCall.i(iOException)
                        call.a.onFailure(rejectedCall, iOException)
                    }
                } catch (e: Throwable) {
                    realCall.a.a.releaseCall(call)
                    throw e
                }
                realCall.a.a.releaseCall(call)
            }
        }
    }

    override fun get_2(): Any {
        val executor = (primary as l5.a_2).get_2() as Executor
        val backend = (secondary as l5.a_2).get_2() as i3.d_2
        val scheduler = (tertiary as L_2).get_2() as h3.c_2
        val store = (extra as l5.a_2).get_2() as j3.b_2
        return h3.k_2(executor, backend, scheduler, store)
    }

    override fun h(index: Int, data: ByteArray?, length: Int): f1.d_2? {
        return B.i.b(this, data, length)
    }
}
