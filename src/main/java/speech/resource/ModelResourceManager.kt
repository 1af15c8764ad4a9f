/*
 * Keeps the TTS model resources on disk in step with the configured languages and voice types,
 * acting as the engine's SpeechResourceManager. initResourceManager must run first: it fixes the
 * canonical root directory and allocates the name lists. On the first successful call it also
 * builds a ResourceConfig and asks AlgorithmRepository's initializer to create the repository
 * instance. setTtsLanguage and setTtsVoiceType then turn plain names into prefixed resource names,
 * which the check, fetch and extract methods look up through the repository's model paths. Model
 * archives are unzipped into rootDir under the resource name, and names that fail the check
 * collect in pendingResources for fetchResource to download.
 */
package speech.resource

import algorithm.AlgorithmRepository
import android.content.Context
import android.os.Build
import android.util.Log
import com.bytedance.speech.speechengine.SpeechResourceManager
import com.bytedance.speech.speechengine.log_tracker.SpeechLogTracker
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.util3.WrappedDelegate
import synthesis.SynthesisResult
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ModelResourceManager : SpeechResourceManager {
    /**
     * Service domain for the resource config; when left empty, initResourceManager falls back to a
     * built-in default domain.
     */
    @JvmField
    var address: String = ""

    @JvmField
    var deviceId: String = ""

    @JvmField
    var appId: String = ""

    @JvmField
    var appVersion: String = ""

    /**
     * Becomes modelMode 2 when true and 1 when false in initResourceManager.
     */
    @JvmField
    var useOnlineModel: Boolean = true

    // Flag to mark the initialization status
    @JvmField
    var initialized: Boolean = false

    /**
     * Canonical form of the path given to initResourceManager; null until then, and the parent of
     * every extracted model directory.
     */
    @JvmField
    var rootDir: String? = null

    /**
     * Stays null until the first full initialisation, so every log call made before then is
     * skipped by the safe call.
     */
    @JvmField
    var logTracker: SpeechLogTracker? = null

    /**
     * Allocated afresh by each initResourceManager call; the setters and checks test isInitialized
     * to detect a manager that has not been initialised.
     */
    lateinit var ttsLanguages: ArrayList<String>
    lateinit var ttsVoiceTypes: ArrayList<String>
    /**
     * Resource names whose local check failed and still need fetching; trimmed to the current
     * languages and voice types before each check.
     */
    lateinit var pendingResources: ArrayList<String>

    override fun setAddress(address: String) {
        this.address = address
    }

    override fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun setAppId(appId: String) {
        this.appId = appId
    }

    override fun setAppVersion(appVersion: String) {
        this.appVersion = appVersion
    }

    override fun setUseOnlineModel(useOnlineModel: Boolean) {
        this.useOnlineModel = useOnlineModel
    }

    /**
     * The engine name is ignored.
     */
    override fun setEngineName(s: String) {
    }

    override fun setTtsLanguage(languages: Array<String>) {
        // Both the repository instance and the list must exist; a call before initResourceManager
        // only logs and leaves the languages unchanged.
        if (AlgorithmRepository.instance == null || !::ttsLanguages.isInitialized) {
            logTracker?.log(
                Log.INFO, ModelResourceManager::class.java.simpleName,
                "Invoke initResourceManager before set the language."
            )
            return
        }
        // Replaces the previous selection rather than adding to it; names that
        // buildLanguageResourceName cannot parse give an empty string and are dropped, and
        // duplicates such as CN_EN with ZH_CN collapse to one entry.
        ttsLanguages.clear()
        for (s in languages) {
            buildLanguageResourceName(s).takeIf { it.isNotEmpty() }?.also {
                if (it !in ttsLanguages) {
                    ttsLanguages.add(it)
                }
            }
        }
    }

    override fun setTtsVoiceType(voiceTypes: Array<String>) {
        if (AlgorithmRepository.instance == null || !::ttsVoiceTypes.isInitialized) {
            logTracker?.log(
                Log.INFO, ModelResourceManager::class.java.simpleName,
                "Invoke initResourceManager before set voice types."
            )
            return
        }
        ttsVoiceTypes.clear()
        // Each voice type only gets the aispeech_tts_ prefix, so "xyz" becomes "aispeech_tts_xyz";
        // unlike languages, no pattern check or case change is applied.
        for (s in voiceTypes) {
            "aispeech_tts_$s".also {
                if (it !in ttsVoiceTypes) {
                    ttsVoiceTypes.add(it)
                }
            }
        }
    }

    override fun checkResourceUpdate(listener: SpeechResourceManager.CheckResouceUpdateListener) {
        if (!::pendingResources.isInitialized) {
            listener.onCheckResult(false)
            return
        }
        // Checks every configured name, languages first, after dropping pending names that are no
        // longer configured.
        val resources = ttsLanguages + ttsVoiceTypes
        pendingResources.retainAll(resources)
        checkUpdates(resources.toTypedArray(), listener)
    }

    override fun initResourceManager(context: Context, path: String): Boolean {
        // Uses the values stored by the setters, so setDeviceId, setAppId, setAppVersion and
        // setUseOnlineModel must be called first to take effect.
        return initResourceManager(context, deviceId, appId, appVersion, useOnlineModel, path)
    }

    override fun initResourceManager(
        context: Context,
        deviceId: String,
        appId: String,
        appVersion: String,
        useOnlineModel: Boolean,
        path: String
    ): Boolean {
        // A path whose canonical form cannot be resolved aborts before the lists are allocated,
        // leaving the manager uninitialised.
        rootDir = try {
            File(path).canonicalPath
        } catch (e: IOException) {
            logTracker?.log(
                Log.WARN, ModelResourceManager::class.java.simpleName,
                "Speech Models root directory should be created in advance."
            )
            return false
        }
        // The lists are reset on every call, even when the repository already exists, so languages
        // and voice types must be set again after any re-initialisation.
        ttsVoiceTypes = arrayListOf()
        ttsLanguages = arrayListOf()
        pendingResources = arrayListOf()
        val initializer = AlgorithmRepository.initializer
        // A repeat call returns true here without touching the tracker, the initialized flag or
        // the config.
        if (AlgorithmRepository.instance != null) {
            logTracker?.log(
                Log.DEBUG, ModelResourceManager::class.java.simpleName,
                "ResourceManager already have been initialized."
            )
            return true
        }
        // Set only on the path that builds the repository; it later selects key 2667 instead of 0
        // for model lookups and fetches.
        initialized = true
        // Start init log tracker
        val tracker = SpeechLogTracker.INSTANCE
        logTracker = tracker
        tracker.appId = appId
        tracker.deviceId = deviceId
        tracker.init(context)
        val domain = address.ifEmpty { "https://sdk.bytespeech.com" }
        val builder = ResourceConfigBuilder()
        builder.headers = HashMap<String, String>()
        val archiveType = ArchiveType.ORIGIN
        builder.archiveType = archiveType
        builder.domain = domain
        builder.context = context
        builder.statsUrl = ""
        builder.env = "test"
        builder.sdkVersion = "1.1.7"
        builder.platform = "android"
        builder.deviceType = Build.MODEL
        builder.userId = deviceId
        builder.appKey = appId
        builder.modelMode = if (useOnlineModel) 2 else 1
        builder.appVersion = appVersion
        builder.algorithmName = context.filesDir.absolutePath
        builder.eventSink = SynthesisResult(appId, 3)
        builder.httpClient = WrappedDelegate(AudioSink(3))
        builder.resourceLoader = NetworkRequestHelper()
        builder.cacheConfig = CacheSettings(0)
        builder.archiveType = archiveType
        val speechApi = ResourceConfig(builder)
        // Engine creation is serialised on the AlgorithmRepository class object.
        synchronized(AlgorithmRepository::class.java) {
            initializer.initialize(speechApi)
        }
        // Success means initialize left a repository instance behind; the config itself is not
        // inspected.
        return AlgorithmRepository.instance != null
    }

    override fun checkResourceDownload(s: String): Boolean {
        logTracker?.log(
            Log.DEBUG, ModelResourceManager::class.java.simpleName,
            "checkresourcedownload: $s"
        )
        if (AlgorithmRepository.instance == null) {
            return false
        }
        val repository = AlgorithmRepository.instance
            ?: throw RuntimeException("Please initialize AlgorithmRepository first!")
        // The key is 2667 only after this manager built the repository, otherwise 0.
        val model = repository.getModelPath(if (initialized) 2667 else 0, s)
        // A null path or either asset sentinel string means there is no usable archive, so the
        // resource counts as missing.
        if (model == null || model == "asset://not_found" || model == "asset://md5_error") {
            logTracker?.log(
                Log.WARN, ModelResourceManager::class.java.simpleName,
                "Failed to find valid model under: $model"
            )
            return false
        }
        // An existing directory under rootDir counts as present without re-extraction; otherwise
        // the archive at the path after its scheme is unzipped there.
        return File(rootDir, s).let {
            it.exists() || unzip(File(model.stripScheme()), it).also { success ->
                if (!success) {
                    logTracker?.log(
                        Log.WARN, ModelResourceManager::class.java.simpleName,
                        "Unarchive mode $s failed!"
                    )
                }
            }
        }
    }

    override fun checkResourceDownload(): Boolean {
        if (!::pendingResources.isInitialized) {
            return false
        }
        val resources = ttsLanguages + ttsVoiceTypes
        pendingResources.retainAll(resources)
        for (s in resources) {
            // A passing name is not removed here, so the method returns true only when
            // pendingResources is empty after trimming and adding the new failures.
            if (!checkResourceDownload(s)) {
                if (s !in pendingResources) {
                    pendingResources.add(s)
                }
            }
        }
        return pendingResources.isEmpty()
    }

    override fun checkResourceUpdate(
        s: String,
        checkResouceUpdateListener: SpeechResourceManager.CheckResouceUpdateListener
    ) {
        // Checks just the one name, without consulting or changing pendingResources.
        checkUpdates(arrayOf(s), checkResouceUpdateListener)
    }

    override fun fetchResource(listener: SpeechResourceManager.FetchResourceListener) {
        if (!::pendingResources.isInitialized) {
            listener.onFailed("Resource manager has not initialized.")
            return
        }
        // checkResourceDownload refreshes pendingResources first, so only names still missing are
        // fetched, with ModelFetchListener wrapping the caller's listener.
        if (checkResourceDownload()) {
            listener.onSuccess()
            return
        }
        fetchResources(pendingResources.toTypedArray(), ModelFetchListener(this, listener))
    }

    override fun fetchResourceByName(
        s: String,
        listener: SpeechResourceManager.FetchResourceListener
    ) {
        // Fetches the given name as is, handing the caller's listener straight to the download
        // callback and bypassing pendingResources.
        fetchResources(arrayOf(s), listener)
    }

    override fun extractResource(resourceName: String): Boolean {
        var s = resourceName
        logTracker?.log(Log.DEBUG, ModelResourceManager::class.java.simpleName, "Resource name: $s")
        if (AlgorithmRepository.instance == null) {
            return false
        }
        // Add resource name mapping
        val voiceType = "aispeech_tts_$s"
        val name = buildLanguageResourceName(s)
        // The raw name is resolved against the configured lists, language form first: with ZH_CN
        // set as a language, "ZH_CN" resolves to "aispeech_tts_zh-cn"; an unmatched name is used
        // unchanged.
        s = when {
            name in ttsLanguages -> name
            voiceType in ttsVoiceTypes -> voiceType
            else -> s
        }
        logTracker?.log(Log.DEBUG, ModelResourceManager::class.java.simpleName, "Extract model name: $s")
        val repository = AlgorithmRepository.instance
            ?: throw RuntimeException("Please initialize AlgorithmRepository first!")
        // Unlike the other lookups, the key is 2667 here whether or not initialized is set.
        val model = repository.getModelPath(2667, s)
        if (model == null || model == "asset://not_found" || model == "asset://md5_error") {
            logTracker?.log(
                Log.WARN, ModelResourceManager::class.java.simpleName,
                "Failed to find valid model under: $model"
            )
            return false
        }
        val parent = model.stripScheme()
        val child = rootDir + File.separator + s
        // Make sure to remove all legacy files
        val cleared = File(child).run { !exists() || deleteRecursively() }
        if (!cleared) {
            logTracker?.log(
                Log.WARN, ModelResourceManager::class.java.simpleName,
                "Failed to clear old models."
            )
            return false
        }
        // Unlike checkResourceDownload(s), the target is always rebuilt, so a failed unzip after
        // the delete leaves the resource directory partial or absent.
        return unzip(File(parent), File(child)).also {
            if (!it) {
                logTracker?.log(
                    Log.WARN, ModelResourceManager::class.java.simpleName,
                    "Unarchive mode $s failed!"
                )
            }
        }
    }

    override fun getResourcePath(s: String): String {
        // Joins rootDir and the name without checking that anything exists; before initialisation
        // rootDir appears as "null" in the result.
        return "$rootDir${File.separator}$s"
    }

    /**
     * Builds JSON with the first language's path as "base" and one single-key object per voice
     * whose directory exists, e.g.
     * {"base":".../aispeech_tts_zh-cn","voice":[{"xyz":".../aispeech_tts_xyz"}]}; ttsLanguages
     * must hold at least one entry, since index 0 is read unconditionally.
     */
    override fun getResourcePath(): String {
        val root = JsonObject()
        root.addProperty("base", getResourcePath(ttsLanguages[0]))
        val voices = JsonArray()
        for (s in ttsVoiceTypes) {
            val file = File(rootDir, s)
            if (file.exists()) {
                val voice = JsonObject()
                // Strip the "aispeech_tts_" prefix
                voice.addProperty(s.substring(13), file.absolutePath)
                voices.add(voice)
            }
        }
        root.add("voice", voices)
        return Gson().toJson(root)
    }

    /**
     * Extracts every entry of from under to and returns true only when the stream reaches its end;
     * any break or caught exception leaves success false, and files already written stay in place.
     */
    fun unzip(from: File, to: File): Boolean {
        var success = false
        var stream: ZipInputStream? = null
        try {
            stream = ZipInputStream(BufferedInputStream(FileInputStream(from)))
            val buffer = ByteArray(8192)
            while (true) {
                val entry: ZipEntry? = stream.nextEntry
                if (entry == null) {
                    // It's success only when the whole zip file has been decompressed
                    success = true
                    break
                }
                val file = File(to, entry.name)
                val entryPath = file.canonicalPath
                val target = to.canonicalPath
                // Compares canonical paths, so an entry name such as "../x" that resolves outside
                // to stops extraction; an entry resolving to the root itself is allowed.
                if (entryPath != target && !entryPath.startsWith(target + File.separator)) {
                    logTracker?.log(
                        Log.WARN, ModelResourceManager::class.java.simpleName,
                        "Failed to mach path: $entryPath with: ${to.path}"
                    )
                    break
                }
                // Directory entries need their own directory and file entries their parent; either
                // is created on demand.
                val dir = if (entry.isDirectory) {
                    file
                } else {
                    file.parentFile
                }
                if (dir == null || !dir.isDirectory && !dir.mkdirs()) {
                    logTracker?.log(
                        Log.WARN, ModelResourceManager::class.java.simpleName,
                        "Failed to ensure directory: ${dir?.absolutePath ?: ""}"
                    )
                    break
                }
                if (entry.isDirectory) {
                    continue
                }
                // read returns -1 at the end of the current entry, not of the archive, so this
                // loop copies exactly one entry through the shared 8192-byte buffer.
                val output = FileOutputStream(file)
                try {
                    var size: Int
                    while (stream.read(buffer).also { size = it } != -1) {
                        output.write(buffer, 0, size)
                    }
                } catch (e: FileNotFoundException) {
                    break
                } finally {
                    output.close()
                }
            }
        } catch (e: FileNotFoundException) {
            // Reported as a failed decompression below
        } catch (e: IOException) {
        } catch (e: NullPointerException) {
        } finally {
            // Closing the zip stream also closes the wrapped file streams; a close failure is only
            // logged and does not change the result.
            stream?.apply {
                try {
                    close()
                } catch (e: Exception) {
                    logTracker?.log(
                        Log.WARN, ModelResourceManager::class.java.simpleName,
                        "Failed to close ZipInputStream."
                    )
                }
            }
        }
        logTracker?.log(
            Log.VERBOSE, ModelResourceManager::class.java.simpleName,
            "Decompress model status: $success"
        )
        return success
    }

    /**
     * Turns a language code into a resource name by matching letters, a dash or underscore,
     * letters, plus optional _x-y parts: "en_US_foo-bar" gives prefix "en-US" and suffix
     * "_foo-bar", hence "aispeech_tts_en-us_foo-bar"; a string with no match, such as "english",
     * yields "".
     */
    fun buildLanguageResourceName(language: String): String {
        var s = language
        logTracker?.log(
            Log.VERBOSE, ModelResourceManager::class.java.simpleName,
            "Origin language name: $s"
        )
        // CN_EN is rewritten first, so it ends up as "aispeech_tts_zh-cn".
        if (s == "CN_EN") {
            logTracker?.log(
                Log.VERBOSE, ModelResourceManager::class.java.simpleName,
                "Replace legacy language name."
            )
            s = "ZH_CN"
        }
        val matcher = Pattern.compile("([a-zA-Z]+(-|_)[a-zA-Z]+)(_[a-zA-Z]+-[a-zA-Z]+)*").matcher(s)
        return if (matcher.find()) {
            val prefix = matcher.group(1).replace("_", "-")
            // Swapping underscores for dashes keeps the length, so the suffix starts where group 1
            // ends.
            val suffix = s.substring(prefix.length)
            "aispeech_tts_" + prefix.lowercase(Locale.getDefault()) + suffix.lowercase(Locale.getDefault())
        } else {
            ""
        }
    }

    fun fetchResources(
        names: Array<String>,
        listener: SpeechResourceManager.FetchResourceListener
    ) {
        logTracker?.log(
            Log.DEBUG, ModelResourceManager::class.java.simpleName,
            "There are ${names.size} models need to be download. "
        )
        // Without a repository the listener fails at once instead of the call throwing.
        if (AlgorithmRepository.instance == null) {
            listener.onFailed("Resource manager has not initialized.")
        } else {
            val algorithmRepository = AlgorithmRepository.instance
                ?: throw RuntimeException("Please initialize AlgorithmRepository first!")
            algorithmRepository.fetchModels(
                if (initialized) 2667 else 0,
                names,
                ModelDownloadCallback(this, listener, names)
            )
        }
    }

    /**
     * Without a repository the listener receives false straight away and nothing is requested.
     */
    fun checkUpdates(
        names: Array<String>,
        listener: SpeechResourceManager.CheckResouceUpdateListener
    ) {
        if (AlgorithmRepository.instance == null) {
            logTracker?.log(
                Log.WARN, ModelResourceManager::class.java.simpleName,
                "Resource manager has not initialized."
            )
            listener.onCheckResult(false)
        } else {
            // Fixed request name; the names to check are handed to the callback
            val request = arrayOf("123189327619287461290782431488372412983472149837214")
            val algorithmRepository = AlgorithmRepository.instance
                ?: throw RuntimeException("Please initialize AlgorithmRepository first!")
            // Uses the same 2667-or-0 key as fetchResources.
            algorithmRepository.fetchModels(
                if (initialized) 2667 else 0,
                request,
                ModelCheckCallback(this, names, listener)
            )
        }
    }

    companion object {
        /**
         * One instance created when the companion is initialised; the constructor stays public, so
         * other instances can still exist.
         */
        @JvmField
        val instance = ModelResourceManager()

        @JvmStatic
        fun String.stripScheme(): String {
            return indexOf("://").let {
                // Take the path after protocol
                if (it >= 0) substring(it + 3) else ""
            }
        }

        @JvmStatic
        fun File?.deleteRecursively(): Boolean {
            if (this == null || !exists()) return true
            if (isDirectory) {
                listFiles()?.forEach {
                    if (!it.deleteRecursively()) {
                        return false
                    }
                }
            }
            // Delete the current file
            return delete()
        }
    }
}
