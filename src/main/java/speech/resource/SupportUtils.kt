/*
 * Collects unrelated helpers around one abstract class. Subclasses supply typeface creation from
 * provider fonts, while the class creates typefaces from a stream or raw resource by copying to a
 * temporary file, and picks the font closest to a requested style. Static functions do directional
 * focus geometry on rects, turn a TLS session into an OkHttp Handshake, and parse an HTTP request
 * line and headers from a raw InputStream. Further helpers wrap a Room blocking transaction, start
 * a coroutine, check a permission and bind a pair dropdown. The static helpers share no state
 * except the mutable cachedBoolean field.
 */
package speech.resource

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontFamilyEntry
import androidx.core.provider.FontsContractCompat.FontInfo as FontEntry
import app.common.util.AppUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.max
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.text.TextUtils
import android.widget.AutoCompleteTextView
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.adapter.PairAdapter
import app.callbacks.UnaryCallback
import app.callbacks.BinaryCallback
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import app.listener.PairSelectListener
import app.tts.session.AffixPair
import client.HeaderField
import com.bytedance.common.utility.Logger
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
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
        // Any subclass that does not override this throws on every call.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createTypefaceFromStream(
        context: Context?,
        `is`: InputStream
    ): Typeface? {
        // If no temporary file can be created, null is returned without reading the stream.
        val file = AppUtils.createTempFontFile(context)
            ?: return null
        try {
            if (AppUtils.copyStreamToFile(`is`, file)) {
                return Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The temporary file is deleted on every path, including after a typeface was created
            // from it.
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
            // A RuntimeException from the copy or from Typeface creation is swallowed, leaving the
            // null result below.
            if (AppUtils.copyRawResourceToFile(file, res, id)) {
                return Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
        } finally {
            file.delete()
        }
        return null
    }


    /**
     * Score is twice the weight gap plus one for an italic mismatch, so weight outweighs italics.
     * For BOLD, a 600 upright font scores 200 and a 700 italic scores 1, so the italic wins. An
     * empty array gives null.
     */
    open fun matchFontWeight(fonts: Array<FontEntry>, style: Int): FontEntry? {
        val targetWeight = if (style and Typeface.BOLD == 0) 400 else 700
        val targetItalic = style and Typeface.ITALIC != 0
        var bestMatch: FontEntry? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            var score: Int = abs(font.weight - targetWeight) * 2
            score += (if ((font.isItalic == targetItalic)) 0 else 1)
            // The strict comparison keeps the earliest font among equal scores.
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
            // For FOCUS_UP, a source top of 100, rect1 bottom 90 (gap 10) and rect2 top 20 (far
            // distance 80) give true.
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
            // Comparisons are inclusive, so rects that only touch, such as rect.bottom equal to
            // source.top, count as overlapping.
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
        @Throws(IOException::class)
        fun parseTlsSession(sslSession: SSLSession): Handshake {
            val cipherSuite = sslSession.cipherSuite
                ?: throw IllegalStateException("cipherSuite == null")

            // Sessions whose cipher suite or protocol is null or a NONE value are rejected before
            // any OkHttp lookup.
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL"
                || cipherSuite == "SSL_NULL_WITH_NULL_NULL"
            ) {
                throw IOException("cipherSuite == $cipherSuite")
            }

            val cipherSuiteV = CipherSuite.forJavaName(cipherSuite)

            val protocol = sslSession.protocol
                ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = TlsVersion.forJavaName(protocol)

            // An unverified peer gives an empty certificate list rather than an error.
            val peerCertificates: List<Certificate> = try {
                Collections.unmodifiableList(sslSession.peerCertificates.toList())
            } catch (e: SSLPeerUnverifiedException) {
                emptyList()
            }

            return Handshake.get(
                tlsVersion, cipherSuiteV,
                peerCertificates,
                sslSession.localCertificates?.toList() ?: emptyList()
            )
        }

        @JvmStatic
        fun singletonListOf(o: Any?): List<Any?> {
            return Collections.singletonList(o)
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
        fun parseHeaders(inStream: InputStream, affix: AffixPair): ArrayList<HeaderField> {
            val headers = ArrayList<HeaderField>()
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
                        headers.add(HeaderField(name, value))
                    }
                }
                line = readLine(inStream)
                Logger.d("HttpHeaderParser", "header line $line")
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
        fun executeInTransaction(
            db: RoomDatabase, isReadOnly: Boolean,
            inTransaction: Boolean, block: UnaryCallback
        ): Any? {
            return performBlocking(db, isReadOnly, inTransaction, block)
        }

        @JvmStatic
        fun withTransportPrefix(s: String): String {
            return "TransportRuntime.$s"
        }

        @JvmStatic
        fun startCoroutineOrFail(
            callback: BinaryCallback, receiver: Any?,
            completion: Continuation<Any?>
        ) {
            try {
                // The callback must also be a suspend function with a receiver; the coroutine is
                // intercepted through the completion's context before being resumed with Unit.
                val intercepted = (callback as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion).intercepted()
                intercepted.resume(Unit)
            } catch (t: Throwable) {
                // Any failure while creating or starting is reported to completion and rethrown,
                // so the caller sees it too.
                completion.resumeWith(Result.failure(t))
                throw t
            }
        }

        @JvmStatic
        fun hasPermission(context: Context?, permission: String): Boolean {
            // A null context gives false; the check is made for this process's own pid and uid.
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
                // With no target, the first item is selected and the listener is told, so the
                // listener must not be null then. A target with no matching value clears the text.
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
                    // The adapter holds the selection only through a WeakReference.
                    adapter.selected = WeakReference<PairItem?>(targetItem)
                    dropdown.setText(targetItem.name)
                }
            }

            // The adapter and click listener are set even when the list is null or empty.
            dropdown.setAdapter(adapter)
            dropdown.setOnItemClickListener(PairItemClickListener(listener, adapter))
        }

        @JvmField
        var cachedBoolean: Boolean? = null
    }
}
