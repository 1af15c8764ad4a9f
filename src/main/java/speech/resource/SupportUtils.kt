package speech.resource

import codec.StringDecoder
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.lifecycle.U_2
import androidx.room.RoomDatabase
import androidx.room.v_2
import app.adapter.PairAdapter
import app.callbacks.BinaryCallback
import app.callbacks.UnaryCallback
import app.channel.ChannelCore
import app.channel.ChannelHandle
import app.channel.ChannelSymbols
import app.codec.InputHolder
import app.collection.GrowableList
import app.common.util.AppUtils
import app.core.Empty
import app.coroutines.BaseContinuation
import app.debug.LogUtils
import app.dispatch.DispatchHelper
import app.extras.EmptyExtras
import app.fonts.FontEntry
import app.frames.Frame
import app.http.HeaderEntry
import app.intercept.Interceptors
import app.listener.PairSelectListener
import app.lists.NoItems
import app.media.Tracks
import app.resfont.FontFamilyEntry
import app.resume.ResumeTarget
import app.room.TransactionTask
import app.supply.ListSupplier
import app.text.StringChecks
import app.tls.CipherSpec
import app.tls.ProtocolVersion
import app.tls.SessionInfo
import app.tlsutil.ListUtils
import app.transfer.ByteQueue
import app.tts.session.AffixPair
import app.util4.AndroidUtil
import app.viewmodel.SharedViewModel
import app.viewmodel.ViewModelFactories
import com.bytedance.common.utility.Logger
import compat.util.CompatUtils
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.math.abs
import kotlin.math.max
import org.chromium.net.impl.CronetUrlRequest
import org.fenvobex.selmevex.ui.common.PairItem
import org.fenvobex.selmevex.ui.common.PairItemClickListener

abstract class SupportUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(unused: Int)

    abstract fun getFontsFromProvider(
        key: String?,
        fonts: List<*>?
    ): List<*>?

    abstract fun parseFontByteBuffer(
        fontInfo: InputHolder?,
        buffer: ByteBuffer?
    ): Tracks?

    abstract fun createTypefaceFromFontInfo(
        context: Context?,
        fonts: Array<FontEntry?>?,
        style: Int
    ): Typeface?

    abstract fun createTypefaceFromFontInfoArray(
        context: Context?, entry: FontFamilyEntry?,
        resources: Resources?, style: Int
    ): Typeface?

    open fun createTypefaceWithFallback(
        context: Context?, fonts: List<*>?,
        style: Int
    ): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createTypefaceFromStream(
        context: Context?,
        `is`: InputStream
    ): Typeface? {
        val file = AppUtils.createTempFontFile(context)
            ?: return null
        try {
            if (AppUtils.copyStreamToFile(`is`, file)) {
                return Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
        return null
    }

    open fun createTypefaceFromResource(
        context: Context?, res: Resources, id: Int,
        path: String?, resourcesCookie: Int
    ): Typeface? {
        val file = AppUtils.createTempFontFile(context)
            ?: return null
        try {
            if (AppUtils.copyRawResourceToFile(file, res, id)) {
                return Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
        } finally {
            file.delete()
        }
        return null
    }

    open fun parseFromBuffer(
        input: InputHolder
    ): Tracks? {
        val content = input.data
        AndroidUtil.checkArgument(
            content.position() == 0
                    && content.hasArray()
                    && content.arrayOffset() == 0
        )
        val byteDataView = parseFontByteBuffer(input, content)
        return byteDataView
    }

    open fun matchFontWeight(fonts: Array<FontEntry>, style: Int): FontEntry? {
        val targetWeight = if (style and Typeface.BOLD == 0) 400 else 700
        val targetItalic = style and Typeface.ITALIC != 0
        var bestMatch: FontEntry? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            var score: Int = abs(font.weight - targetWeight) * 2
            score += (if ((font.italic == targetItalic)) 0 else 1)
            if (bestMatch == null || bestScore > score) {
                bestMatch = font
                bestScore = score
            }
        }
        return bestMatch
    }

    companion object {
        @JvmStatic
        fun getGapDistance(direction: Int, source: Rect, dest: Rect): Int {
            val fromRectEdge: Int
            val toRectEdge: Int
            when (direction) {
                View.FOCUS_LEFT -> {
                    fromRectEdge = source.left
                    toRectEdge = dest.right
                }

                View.FOCUS_RIGHT -> {
                    fromRectEdge = dest.left
                    toRectEdge = source.right
                }

                View.FOCUS_UP -> {
                    fromRectEdge = source.top
                    toRectEdge = dest.bottom
                }

                View.FOCUS_DOWN -> {
                    fromRectEdge = dest.top
                    toRectEdge = source.bottom
                }

                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            return max(0, fromRectEdge - toRectEdge)
        }

        @JvmStatic
        fun getCenterDistance(direction: Int, source: Rect, dest: Rect): Int {
            return when (direction) {
                View.FOCUS_DOWN, View.FOCUS_UP -> abs(
                    source.left + source.width() / 2 -
                            (dest.left + dest.width() / 2)
                )
                View.FOCUS_RIGHT, View.FOCUS_LEFT -> abs(
                    source.top + source.height() / 2 -
                            (dest.top + dest.height() / 2)
                )
                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
        }

        @JvmStatic
        fun isBetterCandidate(
            direction: Int, source: Rect, rect1: Rect,
            rect2: Rect
        ): Boolean {
            val candidateInBeam = isOverlappingInDirection(direction, source, rect1)
            val candidateCandidateInBeam = isOverlappingInDirection(direction, source, rect2)

            if (candidateCandidateInBeam || !candidateInBeam) {
                return false
            }

            // rect2 is not fully past the source in this direction
            val rect2NotAhead = when (direction) {
                View.FOCUS_LEFT -> source.left < rect2.right
                View.FOCUS_UP -> source.top < rect2.bottom
                View.FOCUS_RIGHT -> source.right > rect2.left
                View.FOCUS_DOWN -> source.bottom > rect2.top
                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            if (rect2NotAhead) {
                return true
            }

            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                return true
            }

            val farEdgeDistance = when (direction) {
                View.FOCUS_LEFT -> source.left - rect2.left
                View.FOCUS_UP -> source.top - rect2.top
                View.FOCUS_RIGHT -> rect2.right - source.right
                View.FOCUS_DOWN -> rect2.bottom - source.bottom
                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            return getGapDistance(direction, source, rect1) < max(1, farEdgeDistance)
        }

        @JvmStatic
        fun isPartiallyBeyond(direction: Int, source: Rect, dest: Rect): Boolean {
            return when (direction) {
                View.FOCUS_LEFT -> ((source.right > dest.right || source.left >= dest.right)
                        && source.left > dest.left)

                View.FOCUS_RIGHT -> ((source.left < dest.left || source.right <= dest.left)
                        && source.right < dest.right)

                View.FOCUS_UP -> ((source.bottom > dest.bottom || source.top >= dest.bottom)
                        && source.top > dest.top)

                View.FOCUS_DOWN -> ((source.top < dest.top || source.bottom <= dest.top)
                        && source.bottom < dest.bottom)
                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
        }

        /**
         * Whether [rect] overlaps [source] on the axis across the given direction.
         */
        @JvmStatic
        fun isOverlappingInDirection(
            direction: Int, source: Rect,
            rect: Rect
        ): Boolean {
            return when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> (rect.bottom >= source.top
                        && rect.top <= source.bottom)

                View.FOCUS_UP, View.FOCUS_DOWN -> (rect.right >= source.left
                        && rect.left <= source.right)
                else -> throw IllegalArgumentException(
                    ("direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                )
            }
        }

        @JvmStatic
        fun retainOrEmpty(builder: GrowableList): GrowableList {
            builder.ensureMutable()
            builder.readOnly = true
            return if (builder.length <= 0) GrowableList.EMPTY else builder
        }

        @JvmStatic
        fun closeChannel(handle: ChannelHandle) {
            val channel = handle as ChannelCore
            val pending = ChannelSymbols.PENDING_MARKER
            var markerCleared = false
            while (true) {
                val markerUpdater = ChannelCore.markerUpdater
                if (markerUpdater.compareAndSet(channel, pending, null)) {
                    markerCleared = true
                    break
                }
                if (markerUpdater.get(channel) !== pending) {
                    break
                }
            }
            // Moves the state into its closed mode, keeping the lower counter bits.
            do {
                val stateUpdater = ChannelCore.stateUpdater
                val state = stateUpdater.get(channel)
                val nextMode = when ((state shr 60).toInt()) {
                    0 -> 2
                    1 -> 3
                    else -> break
                }
                val counter = state and 0xfffffffffffffffL
            } while (!stateUpdater.compareAndSet(channel, state, (nextMode.toLong() shl 60) + counter))
            channel.completeClose()
            if (markerCleared) {
                while (true) {
                    val handlerUpdater = ChannelCore.handlerUpdater
                    val handler = handlerUpdater.get(channel)
                    val marker = if (handler == null) ChannelSymbols.CLOSED_NO_HANDLER else ChannelSymbols.HANDLER_INVOKED
                    do {
                        if (handlerUpdater.compareAndSet(channel, handler, marker)) {
                            if (handler == null) {
                                return
                            }
                            (handler as UnaryCallback).invoke(channel.closeCause())
                            return
                        }
                    } while (handlerUpdater.get(channel) === handler)
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseTlsSession(sslSession: SSLSession): SessionInfo {
            val cipherSuite = sslSession.cipherSuite
                ?: throw IllegalStateException("cipherSuite == null")

            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL"
                || cipherSuite == "SSL_NULL_WITH_NULL_NULL"
            ) {
                throw IOException("cipherSuite == $cipherSuite")
            }

            val cipherSuiteV = CipherSpec.forName(cipherSuite)

            val protocol = sslSession.protocol
                ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = ProtocolVersion.fromName(protocol)

            val peerCertificates: List<*> = try {
                ListUtils.immutableListOf(sslSession.peerCertificates)
            } catch (e: SSLPeerUnverifiedException) {
                NoItems.INSTANCE
            }

            return SessionInfo(
                tlsVersion, cipherSuiteV,
                ListUtils.immutableListOf(sslSession.localCertificates),
                ListSupplier(peerCertificates, 5)
            )
        }

        @JvmStatic
        fun singletonListOf(o: Any?): List<Any?> {
            return Collections.singletonList(o)
        }

        @JvmStatic
        fun getViewModel2(x: U_2): SharedViewModel {
            val factory = ViewModelFactories.FACTORY
            val extras = EmptyExtras.INSTANCE
            val provider = ModelProvider(x, factory, extras)
            val clazz = SharedViewModel::class
            val localClassName = clazz.qualifiedName
                ?: throw IllegalArgumentException(
                    "Local and anonymous classes can not be ViewModels"
                )
            val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$localClassName"
            return (provider.get(clazz, key)) as SharedViewModel
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseRequestLine(inStream: InputStream): AffixPair {
            val affix = AffixPair()
            ArrayList<Any>()
            val requestLine = readLine(inStream)
            Logger.d("HttpHeaderParser", "requestLine $requestLine")
            if (TextUtils.isEmpty(requestLine)) {
                throw IOException("Invalid Request Line")
            }

            val idx1 = requestLine.indexOf(' ')
            if (idx1 == -1) {
                throw IOException("Invalid Request Line")
            }
            val method = requestLine.substring(0, idx1)
            if (!TextUtils.isEmpty(method)) {
                affix.suffix = method
            }

            val subRequestLine = requestLine.substring(idx1 + 1)
            val idx2 = subRequestLine.indexOf(' ')
            affix.prefix = subRequestLine.substring(0, idx2)
            return affix
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseHeaders(inStream: InputStream, affix: AffixPair): ArrayList<HeaderEntry> {
            val headers = ArrayList<HeaderEntry>()
            var line = readLine(inStream)
            while (line.isNotEmpty()) {
                val idx = line.indexOf(':')
                val name = line.substring(0, idx).trim { it <= ' ' }
                val value = line.substring(idx + 1).trim { it <= ' ' }
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    if ("x-tt-origin-scheme" == name) {
                        val target = affix.prefix
                        val scheme = Uri.parse(target).scheme
                        if (!TextUtils.isEmpty(scheme) && (scheme != value)) {
                            affix.prefix = target.replaceFirst(Regex(scheme!!), value)
                        }
                    } else {
                        headers.add(HeaderEntry(name, value))
                    }
                }
                line = readLine(inStream)
                LogUtils.logWithPrefix("header line ", line, "HttpHeaderParser")
            }
            return headers
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readLine(inStream: InputStream): String {
            val builder = StringBuilder()
            while (true) {
                val next = inStream.read()
                if (next < 0) {
                    break
                }

                if (next == '\r'.code) {
                    val nextNext = inStream.read()
                    if (nextNext < 0 || nextNext == '\n'.code) {
                        break
                    }
                } else {
                    builder.append(next.toChar())
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun buildDatabase(
            context: ContextWrapper,
            name: String?
        ): v_2 {
            require(!StringChecks.isBlank(name)) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            require(name != ":memory:") {
                "Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            return v_2(context, name)
        }

        @JvmStatic
        fun executeInTransaction(
            db: RoomDatabase, inTransaction: Boolean,
            isReadOnly: Boolean, block: UnaryCallback
        ): Any? {
            db.assertNotMainThread()
            db.assertNotSuspendingTransaction()

            return CompatUtils.runBlockingCoroutine(TransactionTask(block, db, null, isReadOnly, inTransaction))
        }

        /**
         * Splits the buffer into entries: a header byte, an optional extra byte and,
         * when flagged, a varint length; otherwise the entry takes the rest of the buffer.
         */
        @JvmStatic
        fun parseFrames(frames: ByteBuffer): ArrayList<Frame> {
            val buffer = frames.asReadOnlyBuffer()
            val result = ArrayList<Frame>()
            while (buffer.hasRemaining()) {
                val value = buffer.get().toInt()
                val type = (value shr 3) and 0x0F

                if (((value shr 2) and 0x01) != 0) {
                    buffer.get()
                }

                var subLen: Int

                if (((value shr 1) and 0x01) != 0) {
                    subLen = 0
                    for (bodyLen in 0..7) {
                        val next = buffer.get().toInt()
                        subLen = subLen or ((next and 0x7F) shl (7 * bodyLen))

                        if ((next and 0x80) == 0) {
                            break
                        }
                    }
                } else {
                    subLen = buffer.remaining()
                }
                val byteBuffer = buffer.duplicate()
                byteBuffer.limit(buffer.position() + subLen)
                result.add(Frame(type, byteBuffer))
                buffer.position(buffer.position() + subLen)
            }
            return result
        }

        @JvmStatic
        fun withTransportPrefix(s: String): String {
            return "TransportRuntime.$s"
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readResponseBody(tag: String, request: CronetUrlRequest, queue: ByteQueue): ByteArray? {
            request.B()
            try {
                queue.openReader().use { reader ->
                    return if (reader.isEmpty()) {
                        ByteArray(0)
                    } else if (reader.isSuccessful()) {
                        reader.readBytes()
                    } else {
                        throw IOException(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + reader.code +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + reader.message() +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tag
                        )
                    }
                }
            } finally {
                request.c()
            }
        }

        @JvmStatic
        fun startCoroutineOrFail(
            callback: BinaryCallback, receiver: ResumeTarget,
            completion: ResumeTarget
        ) {
            try {
                val intercepted = Interceptors.intercepted((callback as BaseContinuation).create(receiver, completion))
                DispatchHelper.resumeCancellable(intercepted, Empty.INSTANCE, null)
            } catch (t: Throwable) {
                completion.resumeWith(CompatUtils.toFailure(t))
                throw t
            }
        }

        @JvmStatic
        fun hasPermission(context: Context?, permission: String): Boolean {
            return ((context != null)
                    && (context.checkPermission(
                        permission,
                        Process.myPid(), Process.myUid()
                    )
                    == PackageManager.PERMISSION_GRANTED))
        }

        @JvmStatic
        fun bindPairAdapter(
            context: Context?, dataList: MutableList<PairItem>?, targetPair: String?,
            dropdown: AutoCompleteTextView, listener: PairSelectListener?
        ) {
            val adapter = PairAdapter(context, dataList)

            if (!dataList.isNullOrEmpty()) {
                val targetItem =
                    if (TextUtils.isEmpty(targetPair)) {
                        // 默认选中第一项
                        val first: PairItem? = dataList[0]
                        listener!!.onSelect(first!!.value)
                        first
                    } else {
                        PairItem.findPairByValue(dataList, targetPair)
                    }

                if (targetItem == null) {
                    dropdown.setText("")
                } else {
                    adapter.selected = WeakReference<PairItem?>(targetItem)
                    dropdown.setText(targetItem.name)
                }
            }

            dropdown.setAdapter(adapter)
            dropdown.setOnItemClickListener(PairItemClickListener(listener, adapter))
        }

        @JvmStatic
        fun createBuffer(): GrowableList {
            return GrowableList(10)
        }

        @JvmField
        var cachedBoolean: Boolean? = null
    }
}
