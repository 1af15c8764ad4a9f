/*
 * Keeps three untyped slots (holder, payload and extra) whose meaning is set by the constructor
 * used, with kind recording which constructor ran. Each method casts the slots to the types one
 * particular constructor stored, so a method only works on an instance built that way. For
 * example, the WebVTT constructor stores cues and their times, which getCues and the event-time
 * methods read. The looper/dispatcher constructor stores a Handler that the notify methods use to
 * reach the dispatcher's thread. The kind-15 stats map is guarded by a read-write lock in
 * recordResult, and the kind-21 codec set is read by setAudioSessionId and removeCodec.
 */
package app.speech.misc

import codec.StringDecoder
import android.content.Context
import android.location.LocationManager
import android.media.AudioRouting
import android.media.AudioTrack
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver

import app.selmevex.callback.MultiplexedCallback

import com.google.android.datatransport.runtime.time.UptimeClock
import com.google.android.datatransport.runtime.time.WallTimeClock


import com.autonavi.jni.tts.IAudioTaskEventCallback
import com.google.common.util.concurrent.MoreExecutors
import com.vivo.speechsdk.api.SpeechError

import androidx.media3.common.text.Cue

import app.callbacks.UnaryCallback
import androidx.sqlite.SQLiteConnection
import app.db.schema.EntityBinder
import app.db.schema.KeyBinder
import app.db.schema.TtsDataQuery
import app.db.schema.VoiceItemDao


import app.speech.Synthesizer
import app.speech.SynthesisCallback2

import com.google.android.datatransport.Priority

import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.TrackOutput

import formatting.TokenFormatter


import di.provider.Provider2

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

import app.dispatch.BundleTask
import app.dispatch.ModeTask


import org.fenvobex.selmevex.db.AppDatabase_Impl
import org.fenvobex.selmevex.tts.role.VoiceItem

import prefs.SpeechSettingsAlt

import runtime.ObserverRegistry
import speech.resource.SupportUtils
import java.util.concurrent.Executor
import runtime.TerminalEvent
import runtime.WorkEvent

import com.google.android.datatransport.runtime.scheduling.Scheduler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer


import app.bridge.Dispatcher

import stats.KeyStats


import androidx.media3.extractor.text.Subtitle


import tasks.ErrorTask
import tasks.EventTask

import androidx.media3.extractor.text.webvtt.WebvttCueInfo

import com.google.android.datatransport.runtime.TransportContext
import app.locator.ServiceLocator

import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator

import twilight.LocationState


import app.util4.AndroidUtil
import androidx.media3.common.util.Util

class MultiRoleHolder : IAudioTaskEventCallback, VoiceItemDao, Provider2, Subtitle {

    /**
     * Tells which constructor filled the slots; only the kind-only constructor's branch and
     * toString read it, and 17 selects the deep-link-request text.
     */
    @JvmField
    val kind: Int

    /**
     * Holds, depending on kind, a binder, a times array, track outputs, a formatter, a dispatcher,
     * the stats map, an update function or a log File.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Holds, depending on kind, an executor, a sorted times array, a delimiter, a looper, a latch,
     * the rejected counter, a codec controller or the open log writer.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Holds, depending on kind, the database, the cue list, the formats, a Handler, the lock, the
     * codec set or a backend or log-file name.
     */
    @JvmField
    var holder: Any? = null

    // Voice settings of kind 2 (the remote speaker's voice, style and role)
    @JvmField
    var voice: String? = null

    @JvmField
    var style: String? = null

    @JvmField
    var role: String? = null

    /**
     * Sets only kind, and the Boolean is ignored; every slot stays null until it is assigned
     * directly.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the three slots exactly as passed; only the argument order differs from the
     * five-argument constructor.
     */
    constructor(extra: Any?, kind: Int, holder: Any?, payload: Any?) {
        this.kind = kind
        this.extra = extra
        this.holder = holder
        this.payload = payload
    }

    constructor(holder: Any?, payload: Any?, extra: Any?, kind: Int, unused: Boolean) {
        this.kind = kind
        this.holder = holder
        this.payload = payload
        this.extra = extra
    }

    /** Holds a resource config's cache settings. */
    constructor(settings: speech.resource.CacheSettings) {
        // Kind 22 keeps only the settings in holder; payload and extra stay null.
        kind = 22
        holder = settings
    }

    /**
     * Kind 16 gives cancelAll its inputs: holder's registry supplies the observers and extra runs
     * the posted task.
     */
    constructor(executor: Executor) {
        kind = 16
        extra = executor
        holder = ObserverRegistry(false)
        payload = ObserverRegistry(true)
    }

    /**
     * Kind 1 is the VoiceItem DAO, and deleteItem runs the KeyBinder kept in extra against
     * holder's database.
     */
    constructor(database: AppDatabase_Impl) {
        kind = 1
        holder = database
        payload = EntityBinder(2)
        extra = KeyBinder(4)
    }

    /**
     * Kind 13 stores times twice, e.g. cues [0s,2s] and [1s,3s] give payload [0,2,1,3] in cue
     * order and extra [0,1,2,3] sorted.
     */
    constructor(timedCues: ArrayList<*>) {
        kind = 13
        holder = Collections.unmodifiableList(ArrayList(timedCues))
        // Start and end time of each cue, side by side
        val times = LongArray(timedCues.size * 2)
        payload = times
        for (i in timedCues.indices) {
            val timedCue = timedCues[i] as WebvttCueInfo
            times[i * 2] = timedCue.startTimeUs
            times[i * 2 + 1] = timedCue.endTimeUs
        }
        // getCues needs payload unsorted so that pair i stays aligned with cue i, while the
        // event-time methods need the sorted copy for binary search.
        val sortedTimes = Arrays.copyOf(times, times.size)
        extra = sortedTimes
        Arrays.sort(sortedTimes)
    }

    /**
     * Kind 14 has one TrackOutput slot per caption format, and applyClosedCaptions fills them.
     */
    constructor(formats: List<*>) {
        kind = 14
        holder = formats
        payload = arrayOfNulls<TrackOutput>(formats.size)
        extra = MultiplexedCallback(this, 26)
    }

    /**
     * Kind 20 keeps the delimiter in extra for wrapWithDelimiter, and an empty parts list is
     * rejected with IllegalArgumentException.
     */
    constructor(parts: List<*>, formatter: TokenFormatter?, delimiter: Char?) {
        kind = 20
        val list = ArrayList<Any?>(4)
        holder = list
        if (parts.isEmpty()) {
            throw IllegalArgumentException()
        }
        list.addAll(parts)
        payload = formatter
        extra = delimiter
    }

    /**
     * Kind 11 starts with a fresh LocationState in extra.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 11
        extra = LocationState()
        holder = context
        payload = locationManager
    }

    /**
     * Kinds 15 and 21 prepare the slots that recordResult and setAudioSessionId later cast.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> {
                holder = ReentrantReadWriteLock(false)
                payload = HashMap<Any?, Any?>()
                extra = AtomicInteger()
                ArrayList<Any?>()
            }
            21 -> {
                // Identity update: the loudness listener returns the codec values it receives
                // unchanged.
                val updater: (Bundle) -> Bundle = { it }
                holder = HashSet<Any?>()
                payload = updater
            }
            else -> {
                payload = ""
                extra = ""
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }

    /**
     * Kind 3 waits on a synthesis task: onEnd counts down the latch in extra, and a null latch
     * makes onEnd do nothing.
     */
    constructor(engine: Synthesizer, request: SynthesisCallback2, latch: CountDownLatch?, unused: String) {
        kind = 3
        payload = engine
        holder = request
        extra = latch
    }

    /**
     * A null looper falls back to the main looper for both extra and the Handler, so the notify
     * methods compare against the same looper the Handler posts to.
     */
    constructor(looper: Looper?, dispatcher: Dispatcher?) {
        kind = 10
        payload = dispatcher
        extra = looper ?: Looper.getMainLooper()
        holder = Handler(looper ?: Looper.getMainLooper())
    }

    /**
     * Kind 19 must be built on a thread with a Looper, because Looper.myLooper()!! throws
     * otherwise; a change that reports no routed device is ignored.
     */
    constructor(node: AudioTrack, callback: AudioCapabilitiesReceiver) {
        kind = 19
        this.holder = node
        payload = callback
        extra = AudioRouting.OnRoutingChangedListener { router -> router.routedDevice?.let { callback.setRoutedDevice(it) } }
        node.addOnRoutingChangedListener(extra as AudioRouting.OnRoutingChangedListener, Handler(Looper.myLooper()!!))
    }

    fun cancelAll(event: WorkEvent) {
        val iterator = (holder as ObserverRegistry).observers.values.iterator()
        if (iterator.hasNext()) {
            throw ClassCastException()
        }
        val isTerminal = event is TerminalEvent
        (extra as Executor).execute(EventTask(24, this, event))
    }

    /**
     * Scans every cue linearly; a cue is active when start <= timeUs < end, so a cue [1s,3s] is
     * not active at exactly 3s.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val cues = ArrayList<Cue>()
        val cuesWithNoSize = ArrayList<WebvttCueInfo>()

        val timedCues = holder as List<WebvttCueInfo>
        val times = payload as LongArray
        for (i in timedCues.indices) {
            if (times[2 * i] <= timeUs && timeUs < times[2 * i + 1]) {
                val timedCue = timedCues[i]
                val cue = timedCue.cue
                // Cues without a line position are stacked below the positioned ones
                if (cue.line == -Float.MAX_VALUE) {
                    cuesWithNoSize.add(timedCue)
                } else {
                    cues.add(cue)
                }
            }
        }

        // Sorting by start time decides the stacking, e.g. unpositioned cues starting at 2s and 1s
        // get lines -1 for the 1s cue and -2 for the 2s cue.
        Collections.sort(cuesWithNoSize, compareBy<WebvttCueInfo> { it.startTimeUs })
        for (i in cuesWithNoSize.indices) {
            val cue = cuesWithNoSize[i].cue
            // Stacked below the positioned cues: line -1, -2, ... counted in lines
            cues.add(cue.buildUpon().setLine((-1 - i).toFloat(), Cue.LINE_TYPE_NUMBER).build())
        }

        return cues
    }

    /**
     * Returns the index of the next event time for the specified time, or -1 if there is none.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        // With inclusive false, the search finds the first time strictly greater than timeUs, e.g.
        // times [0,1,2,3]s at 1s give index 2, and at 3s give 4, which becomes -1.
        val times = extra as LongArray
        val index = Util.binarySearchCeil(times, timeUs, false, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * Returns the [Subtitle] start time specified by the given `index`.
     *
     * @param index the index to query.
     * @return the specified subtitle time.
     */
    override fun getEventTime(index: Int): Long {
        // Both bounds are checked through AndroidUtil.checkArgument before the sorted array is
        // read; valid indices run from 0 to twice the cue count minus one.
        AndroidUtil.checkArgument(index >= 0)
        val times = extra as LongArray
        AndroidUtil.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * Returns the number of event times included in this subtitle.
     */
    override fun getEventTimeCount(): Int {
        return (extra as LongArray).size
    }

    /**
     * A null dispatcher drops the event; otherwise it is delivered on extra's looper, directly
     * when already there and through a posted BundleTask when not.
     */
    fun notifyEvent(state: Int, progress: Int, message: Bundle?) {
        if ((payload as Dispatcher?) != null) {
            if (Looper.myLooper() == extra as Looper?) {
                (payload as Dispatcher).onEvent(state, progress, message)
            } else {
                val uniqueData = BundleTask(this, state, message, progress)
                (holder as Handler).post(uniqueData)
            }
        }
    }

    /**
     * Collects every missing property before throwing, e.g. both null gives "Missing required
     * properties: backendName priority"; extras may be null.
     */
    fun buildConfig(): TransportContext {
        var missing = ""
        if (holder as String? == null) {
            missing = " backendName"
        }
        if (extra as Priority? == null) {
            missing += " priority"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportContext.builder().setBackendName(holder as String).setExtras(payload as ByteArray?).setPriority(extra as Priority).build()
    }

    /**
     * Uses the same thread rule as notifyEvent, posting an ErrorTask when the caller is not on
     * extra's looper.
     */
    fun notifyError(error: SpeechError, progress: Int) {
        if ((payload as Dispatcher?) != null) {
            if (Looper.myLooper() == extra as Looper?) {
                (payload as Dispatcher).onSpeechError(error, progress)
            } else {
                (holder as Handler).post(ErrorTask(this, error, progress, 3, false))
            }
        }
    }

    /**
     * Reports utterance completion with the same direct-or-post rule, posting a ModeTask off the
     * looper.
     */
    fun notifyStatus(progress: Int) {
        if ((payload as Dispatcher?) != null) {
            if (Looper.myLooper() == extra as Looper?) {
                (payload as Dispatcher).onUtteranceDone(progress)
            } else {
                val uniqueData = ModeTask(this, progress, 4)
                (holder as Handler).post(uniqueData)
            }
        }
    }

    /**
     * One text track is created per caption format, and the output at index i matches format i;
     * generateNewId has to come first because TrackIdGenerator's trackId and formatId are only
     * valid after it.
     */
    fun applyClosedCaptions(extractorOutput: ExtractorOutput, ref: TrackIdGenerator) {
        val outputs = payload as Array<TrackOutput?>
        for (i in outputs.indices) {
            ref.generateNewId()
            val associatedBuffer = extractorOutput.track(ref.trackId, 3)
            val metadata = (holder as List<Format>)[i]

            val sampleMimeType: String? = metadata.sampleMimeType
            AndroidUtil.checkArgumentWithMessage(
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType,
                "Invalid closed caption MIME type provided: $sampleMimeType"
            )
            // A format without its own id takes the generator's current formatId.
            var accessibilityChannel = metadata.id
            if (accessibilityChannel == null) {
                accessibilityChannel = ref.formatId
            }
            val format = Format.Builder()
            format.setId(accessibilityChannel)
            format.setContainerMimeType(MimeTypes.normalizeMimeType("video/mp2t"))
            format.setSampleMimeType(MimeTypes.normalizeMimeType(sampleMimeType!!))
            format.setSelectionFlags(metadata.selectionFlags)
            format.setLanguage(metadata.language)
            format.setAccessibilityChannel(metadata.accessibilityChannel)
            format.setInitializationData(metadata.initializationData)
            associatedBuffer.format(format.build())
            outputs[i] = associatedBuffer
        }
    }

    /**
     * Passes the same two flags to executeInTransaction that runDatabaseQuery uses.
     */
    override fun deleteItem(item: VoiceItem) {
        // The row is deleted through this DAO's delete binder, in one write transaction
        SupportUtils.executeInTransaction((holder as AppDatabase_Impl), false, true, object : UnaryCallback {
            override fun invoke(t: Any?): Any? = (extra as KeyBinder).handle(t as SQLiteConnection, item)
        })
    }

    /**
     * Runs a TtsDataQuery for the channel on holder's database, using the same transaction helper
     * as deleteItem.
     */
    fun runDatabaseQuery(channelId: String) {
        val sql = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val task = TtsDataQuery(sql, channelId, 9)
        SupportUtils.executeInTransaction((holder as AppDatabase_Impl), false, true, task)
    }

    /**
     * Each call builds a new ServiceLocator with fresh wall and uptime clocks, and asks all three
     * providers again for the scheduler, uploader and work initializer.
     */
    override fun get(): Any {
        val ttsEngineDataModel = WallTimeClock()
        val defaultSdkInit = UptimeClock()
        val firstPartyStore = (holder as Provider2).get() as Scheduler
        val tts = (payload as Provider2).get() as Uploader
        val settingsRepository = (extra as Provider2).get() as WorkInitializer
        return ServiceLocator(ttsEngineDataModel, defaultSdkInit, firstPartyStore, tts, settingsRepository)
    }

    /**
     * holder and payload are set before any step that can fail, so closeWriter then clears them
     * along with the writer and the method returns false.
     */
    fun openLogFile(logFile: File): Boolean {
        holder = logFile.name
        payload = logFile
        if (!logFile.exists()) {
            try {
                val parentFile = logFile.parentFile
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                logFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
                closeWriter()
                return false
            }
        }
        try {
            // FileWriter in append mode keeps earlier log lines, and the buffered writer stays in
            // extra until closeWriter.
            extra = BufferedWriter(FileWriter(logFile, true))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            closeWriter()
            return false
        }
    }

    /**
     * A failed close is only printed, and the slots are cleared either way, so a second call finds
     * no writer and only clears the slots again.
     */
    fun closeWriter() {
        val writer = extra as BufferedWriter?
        if (writer != null) {
            try {
                writer.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        extra = null
        holder = null
        payload = null
    }

    /**
     * Adds the delimiter only to the ends that lack it; with '"', abc becomes "abc", "abc becomes
     * "abc", and a lone " is returned unchanged because its first and last characters are the
     * same.
     */
    fun wrapWithDelimiter(input: String): CharSequence {
        val delimiter = extra as Char?
        if (delimiter == null) {
            return input
        }
        if (input.isEmpty()) {
            return input
        }
        if (input[0] == delimiter && input[input.length - 1] == delimiter) {
            return input
        }
        val result = StringBuilder()
        if (input[0] != delimiter) {
            result.append(delimiter)
        }
        result.append(input)
        if (input[input.length - 1] != delimiter) {
            result.append(delimiter)
        }
        return result
    }

    /**
     * Returns true for every task id without checking it.
     */
    override fun onStart(taskId: Long): Boolean {
        return true
    }

    override fun onMiddle(taskId: Long, progress: Int) {
    }

    /**
     * Releases whoever waits on the latch given to the kind-3 constructor.
     */
    override fun onEnd(taskId: Long, result: Int, detail: Int) {
        (extra as CountDownLatch?)?.countDown()
    }

    /**
     * Known keys are recorded under the read lock only; a new key needs the write lock, and the
     * read lock is released first because a ReentrantReadWriteLock cannot upgrade a held read
     * lock.
     */
    fun recordResult(key: String, success: Boolean) {
        val lock = holder as ReentrantReadWriteLock
        lock.readLock().lock()
        val stats = payload as HashMap<String, KeyStats>
        val existing: KeyStats?
        try {
            existing = stats[key]
        } catch (e: Throwable) {
            lock.readLock().unlock()
            throw e
        }
        val rejected = extra as AtomicInteger
        if (existing == null) {
            lock.readLock().unlock()
            lock.writeLock().lock()
            try {
                // Looked up again because another thread may have inserted the key between the
                // read unlock and the write lock.
                var entry = stats[key]
                if (entry == null) {
                    // At most 256 keys are tracked; further keys only count as rejected
                    if (stats.size >= 256) {
                        rejected.incrementAndGet()
                        // Returning from inside try still runs the finally block, so the write
                        // lock is released.
                        return
                    }
                    entry = KeyStats(1, key)
                    stats[key] = entry
                }
                // A false result from record counts as rejected, just like a key refused by the
                // 256 limit.
                if (!entry.record(if (success) 1 else 0)) {
                    rejected.incrementAndGet()
                }
            } finally {
                lock.writeLock().unlock()
            }
        } else {
            try {
                if (!existing.record(if (success) 1 else 0)) {
                    rejected.incrementAndGet()
                }
            } catch (e: Throwable) {
                lock.readLock().unlock()
                throw e
            }
            lock.readLock().unlock()
        }
    }

    /**
     * Only codecs still in the set are removed from the controller, and a null controller leaves
     * just the set updated.
     */
    fun removeCodec(codec: MediaCodec) {
        if ((holder as HashSet<MediaCodec>).remove(codec)) {
            val controller = extra as LoudnessCodecController?
            if (controller != null) {
                controller.removeMediaCodec(codec)
            }
        }
    }

    /**
     * Replaces any previous controller with one for the new session, and the direct executor runs
     * the listener on the thread that delivers the update.
     */
    fun setAudioSessionId(sessionId: Int) {
        val current = extra as LoudnessCodecController?
        if (current != null) {
            current.close()
            extra = null
        }
        val controller = LoudnessCodecController.create(
            sessionId,
            MoreExecutors.directExecutor(),
            object : LoudnessCodecController.OnLoudnessCodecUpdateListener {
                override fun onLoudnessCodecUpdate(mediaCodec: MediaCodec, codecValues: Bundle): Bundle =
                    (payload as (Bundle) -> Bundle)(codecValues)
            }
        )
        extra = controller
        // Every tracked codec is offered to the new controller, and codecs it refuses are dropped
        // from the set so that removeCodec no longer forwards them.
        val iterator = (holder as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec(iterator.next())) {
                iterator.remove()
            }
        }
    }

    /**
     * A null name is rejected before holder is assigned, so buildConfig never sees it as set by
     * this method.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        holder = backendName
    }

    fun removeEntry() {
        val registry = extra as SpeechSettingsAlt
        val activeKeys = registry.activeKeys

        // The name to code mapping is removed in both directions only when the name is no longer
        // an active key.
        val backendName = holder as String?
        if (!activeKeys.contains(backendName)) {
            val code = registry.keyToCode.remove(backendName) as Int?
            if (code != null) {
                registry.codeToKey.remove(code)
            }
        }

        // The callback, parsed result and pending Bundle entry for the name are removed whether or
        // not the name is active.
        registry.keyToCallback.remove(backendName)

        val data = registry.parsedResults
        if (data.containsKey(backendName)) {
            val msg = data[backendName]
            msg.toString()
            data.remove(backendName)
        }

        val bundle = registry.pendingResults
        if (bundle.containsKey(backendName)) {
            val msg = bundle.getParcelable<Parcelable?>(backendName)
            msg.toString()
            bundle.remove(backendName)
        }

        val instances = registry.keyToContainer
        val instance = instances[backendName]
        if (instance != null) {
            throw ClassCastException()
        }
    }

    /**
     * Kind 17 lists only the non-null parts, e.g. a URI alone gives NavDeepLinkRequest{ uri=... };
     * every other kind uses Object's text.
     */
    override fun toString(): String {
        when (kind) {
            17 -> {
                val sb = StringBuilder("NavDeepLinkRequest{")
                val uri = holder as Uri?
                if (uri != null) {
                    sb.append(" uri=")
                    sb.append(uri.toString())
                }
                val action = payload as String?
                if (action != null) {
                    sb.append(" action=")
                    sb.append(action)
                }
                val mimeType = extra as String?
                if (mimeType != null) {
                    sb.append(" mimetype=")
                    sb.append(mimeType)
                }
                sb.append(" }")
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: MultiRoleHolder? = null

        @JvmField
        var cachedInstance: MultiRoleHolder? = null

        /**
         * Throws UnsupportedClassVersionError on API level 29 and above, and does nothing below
         * that.
         */
        @JvmStatic
        fun assertPreApi29() {
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
