/*
 * Joins several framework callbacks in one class whose kind picks how the view-model factory
 * methods behave, while most other members return fixed answers. As a SampleStream it is always
 * ready, skips nothing and yields only an end-of-stream flag, and as a SubtitleParser.Factory it
 * accepts no format. The companion holds a binary search for a dotted name in a sorted,
 * newline-separated byte table, plus a one-segment Path builder.
 */
package app.ui.util

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Path
import android.os.Build
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import extras.Extras as CreationExtras
import handles.HandlesViewModel
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.decoder.DecoderInputBuffer
import androidx.media3.exoplayer.FormatHolder
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.extractor.text.SubtitleParser
import com.bytedance.ttnet.retrofit.SsRetrofitClient
import java.io.File
import kotlin.reflect.KClass
import okio.ByteString
import retained.RetainedStateModel

open class ResourceHelper(@JvmField val kind: Int) :
    SampleStream,
    ViewModelProvider.Factory,
    SubtitleParser.Factory {

    /**
     * Fixes kind at 12, which takes the else branch of both create switches.
     */
    constructor(view: View) : this(12) {
        // Only the controller's construction matters here; the instance is not kept.
        if (Build.VERSION.SDK_INT >= 30) {
            view.windowInsetsController
        } else {
            // Below API 30 the compat controller only keeps the view: nothing to make
        }
    }

    override fun isReady(): Boolean = true

    override fun supportsFormat(format: Format): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        16 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
        18 -> ViewModelProvider.NewInstanceFactory().create(modelClass)
        else -> RetainedStateModel(true) as T
    }

    @Suppress("UNCHECKED_CAST")
    fun format(value: Any?): String? {
        val elements = value as Array<StackTraceElement>
        val builder = StringBuilder(256)
        val text: String?
        if (elements.isEmpty()) {
            text = null
        } else if (elements.size == 1) {
            text = "" + elements[0].toString()
        } else {
            val last = elements.size - 1
            for (index in elements.indices) {
                builder.append("")
                builder.append(elements[index].toString())
                if (index != last) {
                    builder.append(System.lineSeparator())
                }
            }
            text = builder.toString()
        }
        return text
    }

    /**
     * Marks every requested buffer as end of stream, so a renderer reading this stream sees it end
     * at once.
     */
    override fun readData(formatHolder: FormatHolder, buffer: DecoderInputBuffer, readFlags: Int): Int {
        buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM)
        return C.RESULT_BUFFER_READ
    }

    fun matches(file: File): Boolean = false

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = when (kind) {
        16 -> HandlesViewModel() as T
        18 -> create(modelClass.java, extras)
        else -> create(modelClass.java, extras)
    }

    fun get(): SsRetrofitClient = SsRetrofitClient()

    fun adjust(time: Long): Long = time

    fun nameFor(time: Long): String = "log"

    fun now(): Long = System.currentTimeMillis()

    override fun maybeThrowError() {}

    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = create(modelClass)

    override fun skipData(positionUs: Long): Int = 0

    override fun create(format: Format): SubtitleParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun getCueReplacementBehavior(format: Format): Int = 1

    fun isEnabled(): Boolean = false

    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSigningSignatures(manager: PackageManager, packageName: String): Array<Signature>? =
        manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

    open fun test(text: CharSequence): Boolean = false

    companion object {

        @JvmField
        var instance: ResourceHelper? = null

        /**
         * Binary search over newline-separated entries in [data] for the line equal to
         * the labels from [labelIndex] on, joined with dots.
         */
        @JvmStatic
        fun lookupLine(data: ByteString, labels: Array<ByteString>, labelIndex: Int): String? {
            // low and high are byte offsets, and each round moves one of them past or before a
            // whole line.
            var low = 0
            var high = data.size
            while (low < high) {
                // Back up from the midpoint to the start of its line.
                var lineBreak = (low + high) / 2
                // Backs up to the previous newline (byte 10), or to -1 on the first line, which
                // makes lineStart 0.
                while (lineBreak > -1 && data[lineBreak].toInt() != 10) {
                    lineBreak--
                }
                val lineStart = lineBreak + 1
                var step = 1
                var lineEnd: Int
                // Starting at step 1 assumes non-empty lines, and reading data[lineEnd] relies on
                // the last line also ending in a newline.
                while (true) {
                    lineEnd = lineStart + step
                    if (data[lineEnd].toInt() == 10) {
                        break
                    }
                    step++
                }
                val lineLength = lineEnd - lineStart

                var currentLabel = labelIndex
                var expectDot = false
                var byteInLabel = 0
                var byteInLine = 0
                var compareResult: Int
                // Walks the name byte by byte against the line, putting a dot (byte 46) between
                // labels, and stops at the first difference, at the end of the line, or after the
                // last label's final byte.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = 46
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabel][byteInLabel].toInt() and 0xff
                    }
                    val lineByte = data[lineStart + byteInLine].toInt() and 0xff
                    compareResult = labelByte - lineByte
                    if (compareResult != 0) {
                        break
                    }
                    byteInLine++
                    byteInLabel++
                    if (byteInLine == lineLength) {
                        break
                    }
                    if (labels[currentLabel].size != byteInLabel) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // The dot round also increments byteInLabel, so -1 makes the next label start
                    // at index 0.
                    byteInLabel = -1
                }

                // Positive means the name sorts after this line, so the search continues after it;
                // negative falls through to high = lineBreak.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // On an equal prefix the shorter side sorts first: labels ["b","c"] against
                    // line "b.c" leave 0 and 0 bytes and return the line, while ["b"] leaves 0
                    // against 2 and searches before it.
                    val lineBytesLeft = lineLength - byteInLine
                    var labelBytesLeft = labels[currentLabel].size - byteInLabel
                    for (next in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[next].size
                    }
                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return data.substring(lineStart, lineLength + lineStart).string(Charsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                high = lineBreak
            }
            return null
        }

        @JvmStatic
        fun linePath(x1: Float, y1: Float, x2: Float, y2: Float) = Path().apply {
            moveTo(x1, y1)
            lineTo(x2, y2)
        }
    }
}
