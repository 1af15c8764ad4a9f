package app.speech.misc

import codec.StringDecoder
import android.content.Context
import android.location.LocationManager
import android.media.AudioTrack
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

import audio.CapabilitiesReceiver
import audio.RoutingListener

import app.selmevex.callback.MultiplexedCallback

import clock.TimeSource

import codec.LoudnessListener
import codec.ParameterUpdater

import com.autonavi.jni.tts.IAudioTaskEventCallback
import com.google.common.util.concurrent.MoreExecutors
import com.vivo.speechsdk.api.SpeechError

import cue.Cue

import app.db.schema.EntityBinder
import dao.EntityUpdateBinder
import app.db.schema.TtsDataQuery
import app.db.schema.VoiceItemDao

import di.EventDatabaseProvider

import engine.TtsEngine

import events.Priority

import extractor.ExtractorOutput
import extractor.TrackOutput

import formatting.TokenFormatter

import app.util.StringHelper

import inject.Provider2

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock

import media.Format
import media.FormatBuilder
import media.MimeTypes

import app.dispatch.BundleTask
import app.dispatch.ModeTask

import ordering.MultiplexedComparator
import ordering.SeiQueue

import org.fenvobex.selmevex.db.AppDatabase_Impl

import prefs.SpeechSettingsAlt

import runtime.ObserverRegistry
import speech.resource.SupportUtils
import runtime.TaskExecutor
import runtime.TerminalEvent
import runtime.WorkEvent

import scheduling.Scheduler
import scheduling.SchedulerProvider

import app.tts.TtsSettingsRepository

import app.bridge.Dispatcher

import stats.KeyStats


import subtitle.Subtitle

import synthesis.SynthesisRequest

import tasks.ErrorTask
import tasks.EventTask

import timing.TimedCue

import app.locator.EventContext
import app.locator.ServiceLocator

import ts.TrackIdGenerator

import twilight.LocationState

import upload.EventDatabase
import upload.WorkStarter

import app.util4.AndroidUtil
import util.Util

class MultiRoleHolder : IAudioTaskEventCallback, VoiceItemDao, Provider2, Subtitle {

    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var holder: Any? = null

    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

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

    constructor(executor: TaskExecutor) {
        kind = 16
        extra = executor
        holder = ObserverRegistry(false)
        payload = ObserverRegistry(true)
    }

    constructor(database: AppDatabase_Impl) {
        kind = 1
        holder = database
        payload = EntityBinder(2)
        extra = EntityUpdateBinder(4)
    }

    constructor(timedCues: ArrayList<*>) {
        kind = 13
        holder = Collections.unmodifiableList(ArrayList(timedCues))
        // Start and end time of each cue, side by side
        val times = LongArray(timedCues.size * 2)
        payload = times
        for (i in timedCues.indices) {
            val timedCue = timedCues[i] as TimedCue
            times[i * 2] = timedCue.startTimeUs
            times[i * 2 + 1] = timedCue.endTimeUs
        }
        val sortedTimes = Arrays.copyOf(times, times.size)
        extra = sortedTimes
        Arrays.sort(sortedTimes)
    }

    constructor(formats: List<*>) {
        kind = 14
        holder = formats
        payload = arrayOfNulls<TrackOutput>(formats.size)
        extra = SeiQueue(MultiplexedCallback(this, 26))
    }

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

    constructor(context: Context, locationManager: LocationManager) {
        kind = 11
        extra = LocationState()
        holder = context
        payload = locationManager
    }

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
                val updater = ParameterUpdater.DEFAULT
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

    constructor(engine: TtsEngine, request: SynthesisRequest, latch: CountDownLatch?, unused: String) {
        kind = 3
        payload = engine
        holder = request
        extra = latch
    }

    constructor(looper: Looper?, dispatcher: Dispatcher?) {
        kind = 10
        payload = dispatcher
        extra = looper ?: Looper.getMainLooper()
        holder = Handler(looper ?: Looper.getMainLooper())
    }

    constructor(node: AudioTrack, callback: CapabilitiesReceiver) {
        kind = 19
        this.holder = node
        payload = callback
        extra = RoutingListener(this)
        node.addOnRoutingChangedListener(extra as RoutingListener, Handler(Looper.myLooper()!!))
    }

    fun cancelAll(event: WorkEvent) {
        val iterator = (holder as ObserverRegistry).observers.values.iterator()
        if (iterator.hasNext()) {
            throw StringHelper.unexpectedEntry(iterator)
        }
        val isTerminal = event is TerminalEvent
        (extra as TaskExecutor).execute(EventTask(24, this, event))
    }

    override fun cuesAt(timeUs: Long): List<Cue> {
        val cues = ArrayList<Cue>()
        val cuesWithNoSize = ArrayList<TimedCue>()

        val timedCues = holder as List<TimedCue>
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

        Collections.sort(cuesWithNoSize, MultiplexedComparator(18))
        for (i in cuesWithNoSize.indices) {
            val cue = cuesWithNoSize[i].cue
            cues.add(
                Cue(
                    cue.text,
                    cue.textAlignment,
                    cue.multiRowAlignment,
                    cue.bitmap,
                    (-1 - i).toFloat(),
                    1,
                    cue.lineAnchor,
                    cue.position,
                    cue.positionAnchor,
                    cue.textSizeType,
                    cue.textSize,
                    cue.size,
                    cue.bitmapHeight,
                    cue.windowColorSet,
                    cue.windowColor,
                    cue.verticalType,
                    cue.shearDegrees,
                    cue.zIndex
                )
            )
        }

        return cues
    }

    /**
     * Returns the index of the next event time for the specified time, or -1 if there is none.
     */
    override fun findIndex(timeUs: Long): Int {
        val times = extra as LongArray
        val index = Util.binarySearchCeil(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * Returns the [Subtitle] start time specified by the given `index`.
     *
     * @param index the index to query.
     * @return the specified subtitle time.
     */
    override fun timeAt(index: Int): Long {
        AndroidUtil.checkArgument(index >= 0)
        val times = extra as LongArray
        AndroidUtil.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * Returns the number of event times included in this subtitle.
     */
    override fun size(): Int {
        return (extra as LongArray).size
    }

    fun notifyEvent(state: Int, progress: Int, message: Bundle?) {
        if ((payload as Dispatcher?) != null) {
            if (Looper.myLooper() == extra as Looper?) {
                (payload as Dispatcher).onSpeechInfo(state, progress, message)
            } else {
                val uniqueData = BundleTask(this, state, message, progress)
                (holder as Handler).post(uniqueData)
            }
        }
    }

    fun buildConfig(): EventContext {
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
        return EventContext(holder as String, payload as ByteArray?, extra as Priority)
    }

    fun notifyError(error: SpeechError, progress: Int) {
        if ((payload as Dispatcher?) != null) {
            if (Looper.myLooper() == extra as Looper?) {
                (payload as Dispatcher).onSpeechError(error, progress)
            } else {
                (holder as Handler).post(ErrorTask(this, error, progress, 3, false))
            }
        }
    }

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

    fun applyClosedCaptions(extractorOutput: ExtractorOutput, ref: TrackIdGenerator) {
        val outputs = payload as Array<TrackOutput?>
        for (i in outputs.indices) {
            ref.generateNewId()
            ref.checkInitialized()
            val associatedBuffer = extractorOutput.track(ref.trackId, 3)
            val metadata = (holder as List<Format>)[i]

            val sampleMimeType: String? = metadata.sampleMimeType
            AndroidUtil.checkArgumentWithMessage(
                "application/cea-608" == sampleMimeType || "application/cea-708" == sampleMimeType,
                "Invalid closed caption MIME type provided: $sampleMimeType"
            )
            var accessibilityChannel = metadata.id
            if (accessibilityChannel == null) {
                ref.checkInitialized()
                accessibilityChannel = ref.formatId
            }
            val format = FormatBuilder()
            format.id = accessibilityChannel
            format.containerMimeType = MimeTypes.normalize("video/mp2t")
            format.sampleMimeType = MimeTypes.normalize(sampleMimeType)
            format.selectionFlags = metadata.selectionFlags
            format.language = metadata.language
            format.accessibilityChannel = metadata.accessibilityChannel
            format.initializationData = metadata.initializationData
            StringHelper.applyFormat(format, associatedBuffer)
            outputs[i] = associatedBuffer
        }
    }

    fun runDatabaseQuery(channelId: String) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val task = TtsDataQuery(channelId, 9)
        SupportUtils.executeInTransaction((holder as AppDatabase_Impl), false, true, task)
    }

    override fun get(): Any {
        val ttsEngineDataModel = TimeSource(28)
        val defaultSdkInit = com.bytedance.ttnet.config.i()
        val firstPartyStore = (holder as SchedulerProvider).get() as Scheduler
        val tts = (payload as EventDatabaseProvider).get() as EventDatabase
        val settingsRepository = (extra as TtsSettingsRepository).get() as WorkStarter
        return ServiceLocator(ttsEngineDataModel, defaultSdkInit, firstPartyStore, tts, settingsRepository)
    }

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
            extra = BufferedWriter(FileWriter(logFile, true))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            closeWriter()
            return false
        }
    }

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

    override fun onStart(taskId: Long): Boolean {
        return true
    }

    override fun onMiddle(taskId: Long, progress: Int) {
    }

    override fun onEnd(taskId: Long, result: Int, detail: Int) {
        (extra as CountDownLatch?)?.countDown()
    }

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
                var entry = stats[key]
                if (entry == null) {
                    // At most 256 keys are tracked; further keys only count as rejected
                    if (stats.size >= 256) {
                        rejected.incrementAndGet()
                        return
                    }
                    entry = KeyStats(1, key)
                    stats[key] = entry
                }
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

    fun removeCodec(codec: MediaCodec) {
        if ((holder as HashSet<MediaCodec>).remove(codec)) {
            val controller = extra as LoudnessCodecController?
            if (controller != null) {
                controller.removeMediaCodec(codec)
            }
        }
    }

    fun setAudioSessionId(sessionId: Int) {
        val current = extra as LoudnessCodecController?
        if (current != null) {
            current.close()
            extra = null
        }
        val controller = LoudnessCodecController.create(
            sessionId,
            MoreExecutors.directExecutor(),
            LoudnessListener(this)
        )
        extra = controller
        val iterator = (holder as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec(iterator.next())) {
                iterator.remove()
            }
        }
    }

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        holder = backendName
    }

    fun removeEntry() {
        val registry = extra as SpeechSettingsAlt
        val activeKeys = registry.activeKeys

        val backendName = holder as String?
        if (!activeKeys.contains(backendName)) {
            val code = registry.keyToCode.remove(backendName) as Int?
            if (code != null) {
                registry.codeToKey.remove(code)
            }
        }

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

        @JvmStatic
        fun assertPreApi29() {
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
