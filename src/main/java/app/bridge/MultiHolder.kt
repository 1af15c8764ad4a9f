/*
 * MultiHolder keeps three untyped slots, primary, secondary and tertiary, whose meaning depends on
 * which constructor or setup method filled them, and each method casts them to the types it
 * expects. Because of this, a method called on a holder built for another role fails with a
 * ClassCastException. One holder may read styled attributes, detect and segment emoji against a
 * metadata trie, filter queued entries by code, forward connection events for a RealCall, write
 * media samples and caption tracks, post tasks, or cache an install id. Some methods also replace
 * slots as they run: initTrack must run before writeSample, createCaptionTracks fills the array
 * that the list constructor allocates, and drainList swaps in a fresh list.
 */
package app.bridge

import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View

import com.google.firebase.encoders.EncodingException

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.Socket
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.Hashtable
import java.util.LinkedHashSet
import java.util.Queue
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import analyzer.Measure
import async.Dispatch
import callbacks.ResultCallbackHolder
import colors.ColorLoader
import compat.Api33Impl
import compat.Api34Impl
import compat.ViewCallback
import connection.CallReference
import connection.ConnectPlan
import connection.RealCall
import connection.RealConnection
import content.ContentSource
import core.BackgroundTask
import core.CallbackExecutors
import core.ConnectionObserver
import speech.resource.DeferredAction
import core.EmojiMetadataSource
import speech.resource.FailureCallback
import core.TaskRunnable
import coreutil.Pair
import emoji.EmojiEntry
import emoji.EmojiMetadataNode
import emoji.EmojiSpan
import emoji.GlyphChecker
import emoji.GraphemeState
import emoji.SegmentCallback
import encoders.ObjectEncoderImpl
import entries.DataEntry
import entries.Entry
import eventstore.EventStore
import extractor.ExtractorOutput
import extractor.TrackOutput
import glyph.PaintApi23
import http.InterceptorChain
import inject.InstanceFactory
import di.provider.Provider2
import media.Format
import media.FormatBuilder
import media.MimeTypes
import mediautil.Assertions
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster
import model.Model
import okhttp.Connection
import okhttp.Protocol
import okhttp.Route
import paint.PaintCompat
import protobuf.DataEncoder
import providers.ValueProvider
import queue.EntryQueue
import queue.EntryWrapper
import res.FontResolver
import resources.StringDecoder
import scheduling.JobInfoScheduler
import scheduling.SchedulerConfig
import sei.DataStore
import serializers.ValueSerializer
import sink.SampleSink
import source.EntrySource
import support.TrackFormats
import support.WidgetHelper
import tasks2.HandlerTaskRunner
import tasks2.TaskRunner2
import ts.TrackIdGenerator
import ts.TrackInitializer
import widget.FontCallback
import widget.ResourceCache
import widgets.Widget
import widgets.WidgetContainer

/**
 * The three slots are public and mutable, and nothing checks their types when they are set, so the
 * casts in each method decide which construction paths that method can be used with.
 */
class MultiHolder(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var tertiary: Any?,
) : ContentSource, SampleSink, Provider2, TrackInitializer, ConnectionObserver, TaskRunner2 {

    /** The offline engine's app context (OfflineTtsSession sets it). */
    @JvmField
    var contextRef: java.lang.ref.WeakReference<android.content.Context>? = null

    companion object {
        @JvmField
        @Volatile
        var instance: MultiHolder? = null

        /**
         * Double-checked lazy creation: the volatile read skips the lock once the instance exists,
         * and the second check inside the lock keeps two racing threads from each creating a
         * holder. The singleton's primary is a Hashtable, which getOrCreateInstallId uses as its
         * map from keys to Installation records.
         */
        @JvmStatic
        fun getInstance(): MultiHolder {
            return instance ?: synchronized(MultiHolder::class.java) {
                instance ?: MultiHolder(Hashtable<Any, Any>(), null, null).also { instance = it }
            }
        }

        /**
         * Pairs the context with the TypedArray it produced, so the attribute getters below can
         * resolve resource ids through that context; recycle() releases the array afterwards.
         */
        @JvmStatic
        fun obtainStyledAttributes(context: android.content.Context, set: AttributeSet?, ints: IntArray): MultiHolder =
            MultiHolder(context, context.obtainStyledAttributes(set, ints), null)

        /**
         * defStyle is passed as the default style attribute, with 0 as the default style resource.
         */
        @JvmStatic
        fun obtainStyledAttributesWithDefault(context: android.content.Context, set: AttributeSet?, ints: IntArray, defStyle: Int): MultiHolder =
            MultiHolder(context, context.obtainStyledAttributes(set, ints, defStyle, 0), null)

        /**
         * Removes a whole EmojiSpan with one key press instead of a single char. Example: a span
         * covers 3..5 and the cursor sits at 5; a backward delete sees spanEnd == selStart, so
         * chars 3..5 are deleted and the method returns true.
         */
        @JvmStatic
        fun shouldRenderAsEmojiDeleteSpan(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Any modifier key held down leaves the key to default handling.
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) return false
            val selStart = Selection.getSelectionStart(editable)
            val selEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor qualifies; a missing selection or a range returns false, so
            // normal deletion handles the selected text.
            if (selStart == -1 || selEnd == -1 || selStart != selEnd) return false
            val spans = editable.getSpans(selStart, selEnd, EmojiSpan::class.java) ?: return false
            // The first span that matches wins, and only that one span is deleted.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                val deletesForwardIntoSpan = forwardDelete && spanStart == selStart
                val deletesBackwardIntoSpan = !forwardDelete && spanEnd == selStart
                val cursorInSpan = selStart > spanStart && selStart < spanEnd
                if (deletesForwardIntoSpan || deletesBackwardIntoSpan || cursorInSpan) {
                    editable.delete(spanStart, spanEnd)
                    return true
                }
            }
            return false
        }
    }

    constructor() : this(null, null, null)

    /**
     * Caption setup: primary holds one Format per channel, and secondary gets an equally sized
     * array of empty TrackOutput slots that createCaptionTracks fills. tertiary is the DataStore
     * that handleInbandData feeds.
     */
    constructor(list: List<*>) : this(null, null, null) {
        primary = list
        secondary = arrayOfNulls<TrackOutput>(list.size)
        val ref = ResultCallbackHolder(this, 27)
        val dataStore = DataStore(ref)
        tertiary = dataStore
        dataStore.setMaxSize(3)
    }

    /**
     * Entry filtering setup: tertiary keeps the codes read by isInCodeList, and primary collects
     * the wrapped matches that drainList hands out.
     */
    constructor(source: EntrySource, vararg codes: Int) : this(null, null, null) {
        secondary = EntryQueue(source)
        tertiary = codes
        primary = ArrayList<Any>()
    }

    /**
     * Builds a transport-stream Format with the given sample MIME type; initTrack later publishes
     * it to the track output.
     */
    constructor(s: String) : this(null, null, null) {
        val m = FormatBuilder(); m.containerMimeType = MimeTypes.normalizeMimeType("video/mp2t"); m.sampleMimeType = MimeTypes.normalizeMimeType(s)
        primary = Format(m)
    }

    constructor(callback: ViewCallback, view: View) : this(null, null, null) {
        val sdk = Build.VERSION.SDK_INT
        // Chooses Api34Impl on SDK 34 and above and Api33Impl on 33; on older releases primary
        // stays null.
        primary = if (sdk >= 34) Api34Impl() else if (sdk >= 33) Api33Impl() else null
        secondary = callback; tertiary = view
    }

    constructor(context: Context, typedArray: TypedArray) : this(null, null, null) {
        primary = context; secondary = typedArray
    }

    /**
     * Runnable setup: secondary is a copy-on-write list and tertiary a map, and the runnable
     * itself goes in primary.
     */
    constructor(runnable: Runnable) : this(null, null, null) {
        secondary = CopyOnWriteArrayList<Any>()
        tertiary = HashMap<Any, Any>(); primary = runnable
    }

    /**
     * Same layout as the EntrySource constructor, except the caller supplies the queue directly.
     */
    constructor(queue: ArrayDeque<*>, vararg codes: Int) : this(null, null, null) {
        secondary = queue; tertiary = codes; primary = ArrayList<Any>()
    }

    /**
     * Needs an InterceptorChain in tertiary; the comparison is exact, so any method other than
     * "GET" gives true.
     */
    fun isNotGetMethod() = (tertiary as InterceptorChain).request().method != "GET"

    /**
     * Looks up the encoder registered for Model in the primary map and passes both maps and the
     * tertiary serializer to DataEncoder. If no Model encoder is registered, it throws
     * EncodingException and writes nothing.
     */
    @Throws(IOException::class)
    fun encodeToStream(value: Model, stream: ByteArrayOutputStream) {
        val defaultEncoder = DataEncoder.DEFAULT_ENCODER
        val encoders = primary as HashMap<*, *>
        val context = DataEncoder(stream, encoders, secondary as HashMap<*, *>, tertiary as ValueSerializer)
        val encoder = (encoders[Model::class.java] as ObjectEncoderImpl?)
            ?: throw EncodingException("No encoder for " + Model::class.java)
        encoder.encode(value, context)
    }

    /**
     * A resource reference is tried through ColorLoader first; if that yields null, or the
     * attribute holds no reference, the TypedArray's own color state list is returned.
     */
    fun getColorStateListAttr(index: Int): ColorStateList? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                ColorLoader.getColor(primary as Context, resourceId)?.let { return it }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /**
     * Unlike the color getter, a non-zero resource id returns StringDecoder's result as it is,
     * even null, with no fallback to the TypedArray.
     */
    fun getDrawableAttr(index: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                return StringDecoder.loadDrawable(primary as Context, resourceId)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Loads through the shared ResourceCache while holding that cache's monitor, so it waits on
     * other callers locking the same instance. When the attribute is absent or is not a reference,
     * it returns null instead of reading the TypedArray.
     */
    fun getCachedDrawableAttr(index: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = ResourceCache.getInstance()
                val context = primary as Context
                synchronized(manager) {
                    return manager.cache.loadDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Returns null when the attribute has no font reference or the context is restricted.
     */
    fun getFontAttr(index: Int, style: Int, callback: FontCallback?): Typeface? {
        val intValue = (secondary as TypedArray).getResourceId(index, 0)
        if (intValue == 0) return null
        // One TypedValue per holder is created lazily into tertiary and reused, so tertiary must
        // be null or a TypedValue on this path.
        val obj = tertiary ?: TypedValue().also { tertiary = it }
        val context = primary as Context
        return if (!context.isRestricted) {
            FontResolver.resolve(context, intValue, obj as TypedValue, style, callback, true, false)
        } else {
            null
        }
    }

    /**
     * The outcome is cached in the entry: bit value 1 in flags means no glyph and 2 means glyph.
     * The measuring below therefore runs once per entry, and the method returns true only when the
     * cached bits equal 2.
     */
    fun shouldRenderAsEmoji(sequence: CharSequence, start: Int, end: Int, entry: EmojiEntry): Boolean {
        if ((entry.flags and 3) == 0) {
            val checker = tertiary as GlyphChecker
            val item = entry.table()
            // An offset of 0 means the field is absent; sdkAdded is then 0, which never exceeds
            // the running SDK.
            val fieldOffset = item.offset(8)
            val sdkAdded: Short = if (fieldOffset != 0) (item.byteBuffer as ByteBuffer).getShort(fieldOffset + item.position) else 0
            val sdk = Build.VERSION.SDK_INT
            // From SDK 23 on the text is always measured; on older releases, an entry whose
            // sdkAdded is above the running SDK is marked as having no glyph without measuring.
            val hasGlyph: Boolean = if (sdk >= 23 || sdkAdded <= sdk) {
                val builders = GlyphChecker.stringBuilders
                if (builders.get() == null) {
                    builders.set(StringBuilder())
                }
                // The shared builder is reused and cleared first, so text left from an earlier
                // check cannot mix into this one.
                val builder = builders.get() as StringBuilder
                builder.setLength(0)
                for (index in start until end) {
                    builder.append(sequence[index])
                }
                val paint = checker.paint
                val text = builder.toString()
                if (Build.VERSION.SDK_INT >= 23) {
                    PaintApi23.hasGlyph(paint, text)
                } else {
                    // The older-release check relies on widths. A lone whitespace char counts as
                    // drawable, and zero width means no glyph. A multi-code-point text wider than
                    // two "m" glyphs, or at least as wide as its parts added together, is not one
                    // glyph.
                    run check@{
                        val length = text.length
                        if (length == 1 && Character.isWhitespace(text[0])) {
                            return@check true
                        }
                        val tofuWidth = paint.measureText("\udb3f\udffd")
                        val mWidth = paint.measureText("m")
                        val textWidth = paint.measureText(text)
                        var sum = 0.0f
                        if (textWidth == 0.0f) {
                            return@check false
                        }
                        // Example: two code points of 10px each give sum 20; a drawn width of 20
                        // returns false, while 12 means the parts were drawn combined, and the
                        // check goes on.
                        if (text.codePointCount(0, text.length) > 1) {
                            // a sequence wider than two "m" glyphs is drawn as separate glyphs
                            if (textWidth > mWidth * 2.0f) {
                                return@check false
                            }
                            var index = 0
                            while (index < length) {
                                val next = Character.charCount(text.codePointAt(index)) + index
                                sum += paint.measureText(text, index, next)
                                index = next
                            }
                            if (textWidth >= sum) {
                                return@check false
                            }
                        }
                        // Any width other than the probe string's width counts as a real glyph.
                        if (textWidth != tofuWidth) {
                            return@check true
                        }
                        // same width as the missing-glyph box: compare the drawn bounds
                        val pairs = PaintCompat.rectPairs
                        // The pair of Rects is reused and emptied before bounds are measured into
                        // it.
                        var rects = pairs.get() as Pair<Rect, Rect>?
                        if (rects == null) {
                            rects = Pair(Rect(), Rect())
                            pairs.set(rects)
                        } else {
                            rects.first?.setEmpty()
                            rects.second?.setEmpty()
                        }
                        val tofuBounds = rects.first
                        paint.getTextBounds("\udb3f\udffd", 0, 2, tofuBounds)
                        val textBounds = rects.second
                        paint.getTextBounds(text, 0, length, textBounds)
                        // Equal bounds mean the text is drawn exactly like the probe string, so
                        // only differing bounds count as a glyph.
                        tofuBounds != textBounds
                    }
                }
            } else {
                false
            }
            // Bit value 4 is carried over; for example, flags 4 with a glyph become 6, and (6 and
            // 3) == 2 yields true.
            val kept = entry.flags and 4
            entry.flags = if (hasGlyph) kept or 2 else kept or 1
        }
        return (entry.flags and 3) == 2
    }

    fun isPending(): Boolean = (primary as RealCall).canceled

    /**
     * Only entries of type 2 are matched, by their DataEntry code against the tertiary IntArray;
     * null and other types give false.
     */
    fun isInCodeList(entry: Entry?): Boolean {
        if (entry != null && entry.type() == 2) {
            val dataEntry = entry as DataEntry
            return (tertiary as IntArray).any { dataEntry.code == it }
        }
        return false
    }

    /**
     * An entry that doesn't match is returned as it is. A matching entry is wrapped into primary,
     * and then the queue head is drained while it keeps matching. An empty queue peeks null, which
     * ends the loop. Example: codes [5], entry 5, queue [5, 7]: both 5s are collected, null is
     * returned and 7 stays queued.
     */
    fun pollMatching(entry: Entry?): Entry? {
        if (entry != null) {
            if (!isInCodeList(entry)) {
                return entry
            }
            (primary as ArrayList<Any?>).add(EntryWrapper(entry as DataEntry))
        }
        while (true) {
            val queue = secondary as Queue<*>
            if (!isInCodeList(queue.peek() as Entry?)) {
                return null
            }
            (primary as ArrayList<Any?>).add(EntryWrapper(queue.poll() as DataEntry))
        }
    }

    /**
     * When pollMatching absorbed everything, the next unmatched queue entry is polled and
     * returned, or null when the queue is empty.
     */
    fun nextMatching(entry: Entry?): Entry? {
        return pollMatching(entry) ?: (secondary as Queue<*>).poll() as Entry?
    }

    /**
     * Copies the widget's behaviours and size into the Measure kept in secondary, lets measurer
     * fill in results, and writes them back to the widget. It returns whether the measurer asked
     * for a solver pass.
     */
    fun measureWidget(strategy: Int, measurer: WidgetHelper, widget: Widget): Boolean {
        val behaviors = widget.dimensionBehaviors
        val horizontal = behaviors[0]
        val measure = secondary as Measure
        measure.horizontalBehavior = horizontal
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        // Cleared before measuring so a flag from the previous widget cannot leak into this reused
        // Measure.
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatch = measure.horizontalBehavior == 3
        val verticalMatch = measure.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val resolvedDefaults = widget.resolvedMatchConstraintDefault
        // A dimension with behaviour 3, a positive ratio and resolved default 4 is passed to the
        // measurer as behaviour 1.
        if (horizontalUseRatio && resolvedDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && resolvedDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.setBaselineDistance(measure.measuredBaseline)
        // The strategy is reset after measuring so it doesn't linger in the reused Measure.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    fun onConnectionEmpty(connection: RealConnection) {}

    /**
     * Walks code points through the emoji metadata trie and reports each finished sequence to
     * callback. It stops at end, after maxEmojiCount reports, or when the callback returns false.
     */
    fun segmentGraphemes(sequence: CharSequence, start: Int, end: Int, maxEmojiCount: Int, processAll: Boolean, callback: SegmentCallback): Any? {
        val graphemeState = GraphemeState((secondary as EmojiMetadataSource).rootNode as EmojiMetadataNode)
        var spanStart = start
        // The first code point is read before any bounds check, so start must index a char of
        // sequence even when start equals end.
        var codePoint = Character.codePointAt(sequence, start)
        var emojiCount = 0
        var keepGoing = true
        var position = start
        while (position < end && emojiCount < maxEmojiCount && keepGoing) {
            val emojiMetadataNode = graphemeState.currentNode.children?.get(codePoint) as EmojiMetadataNode?
            // 1: not an emoji here, 2: keep reading, 3: an emoji ends here
            val action: Int
            // Outside a sequence, a code point with a child node starts a sequence at depth 1; one
            // without a child resets the state.
            if (graphemeState.state != 2) {
                if (emojiMetadataNode == null) {
                    graphemeState.reset()
                    action = 1
                } else {
                    graphemeState.state = 2
                    graphemeState.currentNode = emojiMetadataNode
                    graphemeState.depth = 1
                    action = 2
                }
            } else if (emojiMetadataNode != null) {
                graphemeState.currentNode = emojiMetadataNode
                graphemeState.depth++
                action = 2
            } else if (codePoint == 65038) {
                graphemeState.reset()
                action = 1
            } else if (codePoint != 65039) {
                val emojiMetadataNode2 = graphemeState.currentNode
                // A node with an entry is reported when the sequence is deeper than one code
                // point, or when its single code point prefers emoji presentation. flushNode keeps
                // the matched node across reset().
                if (emojiMetadataNode2.entry != null) {
                    if (graphemeState.depth == 1) {
                        if (!graphemeState.prefersEmojiPresentation()) {
                            graphemeState.reset()
                            action = 1
                        } else {
                            graphemeState.flushNode = graphemeState.currentNode
                            graphemeState.reset()
                            action = 3
                        }
                    } else {
                        graphemeState.flushNode = emojiMetadataNode2
                        graphemeState.reset()
                        action = 3
                    }
                } else {
                    graphemeState.reset()
                    action = 1
                }
            } else {
                // Code point 65039 without a child is consumed, and the sequence goes on.
                action = 2
            }
            graphemeState.lastCodePoint = codePoint
            if (action != 1) {
                // Advances by one or two UTF-16 units; continue skips the spanStart update, so the
                // span keeps growing.
                if (action == 2) {
                    position += Character.charCount(codePoint)
                    if (position < end) {
                        codePoint = Character.codePointAt(sequence, position)
                    }
                    continue
                }
                if (action != 3) {
                    continue
                }
                // Action 3 does not advance position: the emoji spans spanStart..position, and the
                // code point that ended it is examined again from a reset state. It is reported
                // when processAll is set or the glyph check says the font cannot draw it.
                if (processAll || !shouldRenderAsEmoji(sequence, spanStart, position, graphemeState.flushNode!!.entry!!)) {
                    keepGoing = callback.handleEmoji(sequence, spanStart, position, graphemeState.flushNode!!.entry!!)
                    emojiCount++
                }
            } else {
                // A failed sequence restarts one code point after spanStart, not at position.
                // Example: after reading two code points from 0, scanning resumes at the second
                // one.
                position = Character.charCount(Character.codePointAt(sequence, spanStart)) + spanStart
                if (position < end) {
                    codePoint = Character.codePointAt(sequence, position)
                }
            }
            spanStart = position
        }
        // A sequence still open when input ends is reported under the same conditions, and the
        // callback's return value is ignored here.
        if (graphemeState.state == 2 && graphemeState.currentNode.entry != null && (graphemeState.depth > 1 || graphemeState.prefersEmojiPresentation()) && emojiCount < maxEmojiCount && keepGoing && (processAll || !shouldRenderAsEmoji(sequence, spanStart, position, graphemeState.currentNode.entry!!))) {
            callback.handleEmoji(sequence, spanStart, position, graphemeState.currentNode.entry!!)
        }
        return callback.getResult()
    }

    /**
     * After this call the TypedArray must not be read, so the attribute getters can't be used
     * again.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    fun getSocket(): Socket? = (primary as RealCall).releaseConnectionNoEvents()

    fun removeConnectPlan(connectPlan: ConnectPlan) {
        (primary as RealCall).plansToCancel.remove(connectPlan)
    }

    /**
     * The minimums are zeroed around the size setters and then restored with negatives clamped, so
     * minWidth -5 comes back as 0. After that, the container in tertiary is laid out with the
     * given pass.
     */
    fun setWidgetDimensions(container: WidgetContainer, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        val constrained = tertiary as WidgetContainer
        constrained.pass = pass
        constrained.layout()
    }

    /**
     * Rebuilds primary with the children that have behaviour 3 in either direction, then marks the
     * dependency graph for rebuilding.
     */
    fun collectMatchConstraints(container: WidgetContainer) {
        val list = primary as ArrayList<Any?>
        list.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children[index] as Widget
            val behaviors = widget.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                list.add(widget)
            }
        }
        container.dependencyGraph.needsBuild = true
    }

    /**
     * Removal happens under the route database's lock; a route that isn't in the failed set leaves
     * the set unchanged.
     */
    fun forgetRoute(route: Route) {
        val routeDatabase = (primary as RealCall).client.routeDatabase
        synchronized(routeDatabase) { (routeDatabase.failedRoutes as LinkedHashSet<Any?>).remove(route) }
    }

    override fun getSourceUri(): Uri? = primary as Uri?
    override fun getLabel(): String = ""

    /**
     * Requires initTrack to have run first: the adjuster in secondary, the track output in
     * tertiary and the format in primary.
     */
    override fun writeSample(data: ParsableByteArray) {
        Assertions.checkStateNotNull(secondary as TimestampAdjuster?)
        val adjuster = secondary as TimestampAdjuster
        // Under the adjuster's lock, the last unadjusted time plus the offset is used; when that
        // time is the sentinel value, the first sample timestamp is used instead.
        val sampleTimeUs = synchronized(adjuster) {
            val lastUnadjustedUs = adjuster.lastUnadjustedTimestampUs
            if (lastUnadjustedUs != -9223372036854775807L) lastUnadjustedUs + adjuster.timestampOffsetUs else adjuster.getFirstSampleTimestampUs()
        }
        val offsetUs = (secondary as TimestampAdjuster).getTimestampOffsetUs()
        // While either time is still the sentinel, the sample is dropped without writing anything.
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = primary as Format
            // The format is republished only when the offset changes, and primary is replaced so
            // the next comparison sees the new value.
            if (offsetUs != format.subsampleOffsetUs) {
                val builder = format.buildUpon()
                builder.subsampleOffsetUs = offsetUs
                val updated = Format(builder)
                primary = updated
                (tertiary as TrackOutput).format(updated)
            }
            // All remaining bytes form one sample, written with flag value 1 and offset 0.
            val sampleSize = data.bytesLeft()
            (tertiary as TrackOutput).sampleData(sampleSize, data)
            (tertiary as TrackOutput).sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null)
        }
    }

    /**
     * Task types 6, 7 and 8 pick the primary, secondary and tertiary runner; any other type throws
     * RuntimeException.
     */
    override fun post(taskType: Int, runnable: Runnable) {
        when (taskType) {
            6 -> primary as HandlerTaskRunner
            7 -> secondary as HandlerTaskRunner
            8 -> tertiary as HandlerTaskRunner
            else -> throw RuntimeException()
        }.postTask(runnable)
    }

    override fun onReset() {}

    override fun getLinkUri(): Uri? = tertiary as Uri?

    override fun isIdle(): Boolean {
        // Runs the runner's pending dispatch under its lock, then asks the native side when a
        // handle is set. With no handle, or a null native answer, it compares the handler's looper
        // thread with the calling thread.
        val runner = secondary as HandlerTaskRunner
        synchronized(runner.pendingLock) {
            runner.dispatch()
        }
        val belongs: Boolean? = if (runner.nativeHandle == 0L) null else J.N_2.MdFi6sVQ(runner.nativeHandle)
        return belongs ?: (runner.handler.looper.thread === Thread.currentThread())
    }

    /**
     * Each call builds a new JobInfoScheduler, reading the factory value and both providers again.
     */
    override fun get(): Any {
        val context = (primary as InstanceFactory).value as Context?
        val eventStore = (secondary as ValueProvider).get() as EventStore?
        val config = (tertiary as ValueProvider).get() as SchedulerConfig?
        return JobInfoScheduler(context, eventStore, config)
    }

    override fun getClipDescription(): ClipDescription? = secondary as ClipDescription?

    override fun getDefaultValue(): Any? = null

    /**
     * A call holds at most one connection, and a second acquire throws IllegalStateException. The
     * call is also registered in connection.calls along with its creation stack trace.
     */
    fun acquireConnection(connection: RealConnection) {
        val call = primary as RealCall
        if (call.connection != null) {
            throw IllegalStateException("Check failed.")
        }
        call.connection = connection
        connection.calls.add(CallReference(call, call.callStackTrace))
    }

    fun addConnectPlan(connectPlan: ConnectPlan) {
        (primary as RealCall).plansToCancel.add(connectPlan)
    }

    /**
     * Returns null once the referenced context has been collected.
     */
    fun getContext(): Context? {
        return (secondary as WeakReference<*>).get() as Context?
    }

    fun reportConnectEnd(route: Route, protocol: Protocol?) {
        val call = primary as RealCall
        call.eventListener.connectEnd(call, route.socketAddress, route.proxy, protocol)
    }

    fun getConnection(): RealConnection? = (primary as RealCall).connection

    /**
     * The protocol is passed as null because the connection failed.
     */
    fun reportConnectFailed(route: Route, exception: IOException) {
        val call = primary as RealCall
        val listener = call.eventListener
        val proxy = route.proxy
        listener.connectFailed(call, route.socketAddress, proxy, null, exception)
    }

    fun reportConnectStart(route: Route) {
        val call = primary as RealCall
        call.eventListener.connectStart(call, route.socketAddress, route.proxy)
    }

    /**
     * Runs the BackgroundTask in primary and then posts exactly one follow-up task to the callback
     * executor. On an exception that task wraps a FailureCallback; otherwise it wraps this holder.
     * The return in the catch keeps the success task from being posted as well.
     */
    override fun run() {
        try {
            (primary as BackgroundTask).run()
        } catch (exception: Exception) {
            val failure = FailureCallback(this, exception)
            val deferred = DeferredAction(TaskRunnable(failure, 2), 1)
            val task = TaskRunnable(deferred, 2)
            Dispatch.execute(CallbackExecutors.executor, task)
            return
        }
        val done = TaskRunnable(this, 0)
        val deferred = DeferredAction(done, 1)
        val task = TaskRunnable(deferred, 2)
        Dispatch.execute(CallbackExecutors.executor, task)
    }

    fun reportConnectionAcquired(connection: Connection) {
        val call = primary as RealCall
        call.eventListener.connectionAcquired(call, connection)
    }

    fun onConnectionReleased(connection: RealConnection) {}

    fun onConnectionIdle(connection: RealConnection) {}

    /**
     * Hands out the current list and installs a fresh one in finally, so the caller owns the
     * returned list and later additions go to the new one.
     */
    fun drainList(): List<*>? {
        return try {
            primary as ArrayList<*>?
        } finally {
            primary = ArrayList<Any>()
        }
    }

    fun handleInbandData(timeUs: Long, data: ParsableByteArray) {
        // The header needs 9 bytes: two ints and one byte; shorter data is left unread.
        if (data.bytesLeft() < 9) {
            return
        }
        val userDataStartCode = data.readInt()
        val userDataIdentifier = data.readInt()
        val userDataTypeCode = data.readUnsignedByte()
        // Only a payload with this exact header reaches the DataStore with its timestamp; any
        // other payload is dropped after its 9 header bytes are consumed.
        if (userDataStartCode == 434 && userDataIdentifier == 1195456820 && userDataTypeCode == 3) {
            (tertiary as DataStore).add(timeUs, data)
        }
    }

    /**
     * For each channel it creates a track with type 3 and a fresh id, and copies selection flags,
     * language, accessibility channel and initialization data from the channel's Format. The new
     * output goes into the matching secondary slot.
     */
    fun createCaptionTracks(output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        for (index in (secondary as Array<TrackOutput?>).indices) {
            idGenerator.generateNewId()
            idGenerator.maybeThrowUninitializedError()
            val trackOutput = output.track(idGenerator.trackId, 3)

            val channelFormat = (primary as List<*>)[index] as Format
            val sampleMimeType = channelFormat.sampleMimeType
            val mimeType =
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType
            // Any MIME type other than the two caption types throws IllegalArgumentException
            // before a format is output.
            Assertions.checkArgument(mimeType, "Invalid closed caption MIME type provided: $sampleMimeType")
            val m = FormatBuilder()
            idGenerator.maybeThrowUninitializedError()
            m.id = idGenerator.formatId
            m.containerMimeType = MimeTypes.normalizeMimeType("video/mp2t")
            m.sampleMimeType = MimeTypes.normalizeMimeType(sampleMimeType)
            m.selectionFlags = channelFormat.selectionFlags
            m.language = channelFormat.language
            m.accessibilityChannel = channelFormat.accessibilityChannel
            m.initializationData = channelFormat.initializationData
            TrackFormats.output(m, trackOutput)

            (secondary as Array<TrackOutput?>)[index] = trackOutput
        }
    }

    /**
     * Caches the id in tertiary. When it is empty, the secondary weak reference, or else
     * contextRef, is used as the key into the primary Hashtable, which gets one Installation per
     * key with a random UUID. On an exception tertiary is set to null, so the next call tries
     * again.
     */
    fun getOrCreateInstallId(): String? {
        if (TextUtils.isEmpty(tertiary as String?)) {
            var id: String? = null
            try {
                val weakRef = secondary as WeakReference<*>? ?: contextRef
                val installation = if (weakRef == null) null else {
                    val hashtable = primary as Hashtable<Any, Installation>
                    var existing = hashtable[weakRef]
                    if (existing == null) {
                        existing = Installation()
                        hashtable[weakRef] = existing
                    }
                    existing
                }
                if (installation != null) {
                    if (installation.id == null) {
                        installation.id = UUID.randomUUID().toString()
                    }
                    id = installation.id
                }
            } catch (e: Exception) {
                // on failure no id is stored
            }
            tertiary = id
        }
        return tertiary as String?
    }

    /**
     * Stores the adjuster and a new type-5 track output that writeSample uses, then publishes the
     * primary Format to that output.
     */
    override fun initTrack(adjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        secondary = adjuster
        idGenerator.generateNewId()
        idGenerator.maybeThrowUninitializedError()
        val trackOutput = output.track(idGenerator.trackId, 5)
        tertiary = trackOutput
        trackOutput.format(primary as Format)
    }
}
