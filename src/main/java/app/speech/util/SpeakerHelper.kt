/*
 * Keeps the app's stored text-to-speech speakers in step with config files and voice engines. Each
 * speaker gets an id built from its group, code and type. Speaker lists are read and written as
 * YAML through a loader that accepts only two classes. Stored speakers are read and written
 * through getDatabase, and every method here that opens the database closes it after its query.
 * Methods that change stored speakers queue a ConfigExportTask through notifyDataChanged, and file
 * writes and speaker updates lock on the SpeakerHelper class object. Unrelated helpers for views,
 * theme attributes, Bundles, durations, argument checks, TTNet provider data and emoji font
 * requests sit alongside.
 */
package app.speech.util

import codec.StringDecoder
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.speech5.SpeechSynthesizerEngine
import com.bytedance.common.utility.Logger
import com.google.gson.Gson
import com.bytedance.ttnet.TTNetInit
import app.tts.CloudTtsClient
import app.tts.SpeechVoiceLoader
import app.tts.TtsStreamClient
import app.tts.RemoteSpeakerProvider
import app.tts.CronetSpeechEngine
import app.tts.CloudTtsEngine
import app.net.UrlRequestBuilder
import app.speech.CronetFetcher
import app.speech4.TtsEngineSession
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.Serializable
import java.io.Writer
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import tts.google.GoogleTtsEngine
import algorithm.AlgorithmRepository
import app.background.ConfigExportTask
import app.background.ConfigFilter
import app.background.EngineRepository
import app.log.TtsHolder
import app.speech.SpeechCache
import app.tts.SynthesisEngine
import app.tts.SpeakerListInitListener
import androidx.sqlite.SQLiteConnection
import androidx.core.provider.FontRequest
import androidx.transition.TransitionSet
import dao.SpeakerDao
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import org.chromium.net.impl.CronetUrlRequestContext
import org.json.JSONException
import org.fenvobex.selmevex.AppContext
import org.fenvobex.selmevex.R
import org.fenvobex.selmevex.db.AppDatabase
import org.fenvobex.selmevex.tts.engine.Config
import org.fenvobex.selmevex.tts.speaker.Speaker
import org.fenvobex.selmevex.ui.common.ExtendUI
import org.fenvobex.selmevex.ui.common.PairItem
import org.xmlpull.v1.XmlPullParserException
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.Constructor
import settings.AppSettings
import app.log.AppUtils

abstract class SpeakerHelper {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Searches only the direct children of parent and their subtrees, in child order, and
         * returns the first match; parent's own id is never tested, and a parent that is not a
         * ViewGroup gives null.
         */
        @JvmStatic
        fun findChildViewById(parent: View, id: Int): View? {
            if (parent !is ViewGroup) {
                return null
            }

            val childCount = parent.childCount
            for (index in 0 until childCount) {
                val child: View = parent.getChildAt(index)
                val v: View? = child.findViewById(id)
                if (v != null) {
                    return v
                }
            }
            return null
        }

        /**
         * Builds the id as group, then a string from StringDecoder.decode, then code; a type other
         * than 0 also appends a second decoded string and the type number. For group g, code c and
         * type 2 the id is g + X + c + Y + 2, and type 0 gives g + X + c. The same scheme is
         * repeated inline in groupSpeakersByEngine, hasSpeakerKey, saveSpeakersForGroup and
         * mergeSpeakers, so changing it here alone would make ids disagree.
         */
        @JvmStatic
        fun buildSpeakerKey(speaker: Speaker): String {
            val type = speaker.type.toInt()
            return ("${speaker.group}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                    when (type) {
                        0 -> {
                            speaker.code
                        }
                        else -> {
                            "${speaker.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${speaker.type.toInt()}"
                        }
                    })
        }

        /**
         * Walks the engines from EngineRepository, not the map keys, so groups in speakerMap with
         * no matching engine code are dropped. Each Speaker is changed in place: group, default
         * sample rate and id are written onto it. Two speakers that build the same id leave only
         * the later one in the result.
         */
        @JvmStatic
        fun groupSpeakersByEngine(speakerMap: HashMap<String, List<Speaker>>): HashMap<String, Speaker> {
            val groupSpeaker = HashMap<String, Speaker>()
            val engines = EngineRepository.getAllEngines()
            for (engine in engines) {
                val speakers = speakerMap[engine.code]
                val engineType = engine.code
                if (speakers.isNullOrEmpty()) {
                    continue
                }
                speakers.forEach {
                    it.group = engineType
                    // A sample rate of 0 counts as unset and becomes 16000 Hz.
                    if (it.sampleRate == 0) it.sampleRate = 16000
                    it.id = "${engineType}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                            when (it.type.toInt()) {
                                0 -> {
                                    it.code
                                }
                                else -> {
                                    "${it.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${it.type.toInt()}"
                                }
                            }
                    groupSpeaker[it.id] = it
                }
            }
            return groupSpeaker
        }

        /**
         * Parses with OkHttp's toMediaType, which throws IllegalArgumentException on malformed
         * input; parseLanguageTagOrNull turns that into null.
         */
        @JvmStatic
        fun parseLanguageTag(languageTag: String): MediaType = languageTag.toMediaType()

        /**
         * Block style with pretty flow sets the output layout, and the loader from createLoader
         * means the same class limit applies when this Yaml instance reads files back.
         */
        @JvmStatic
        fun createSerializer(): Yaml {
            val builder = DumperOptions()
            builder.isPrettyFlow = true
            builder.defaultFlowStyle = DumperOptions.FlowStyle.BLOCK
            val options = ConfigFilter(builder, 4)
            return Yaml(createLoader(), options, builder)
        }

        // Speaker config files may name the config and speaker classes in their tags, and no other class.
        @JvmStatic
        fun createLoader(): Constructor = object : Constructor() {
            // Any other tag name fails with ClassNotFoundException, so load throws and callers
            // such as importSpeakerConfig end up in their exception handling.
            override fun getClassForName(name: String): Class<*> =
                if (name == Config::class.java.name || name == Speaker::class.java.name) super.getClassForName(name)
                else throw ClassNotFoundException(name)
        }

        /**
         * Returns null when no row has this id; the database is closed before the group is read
         * from the loaded speaker.
         */
        @JvmStatic
        fun getSpeakerGroup(id: String): String? {
            val database = getDatabase()
            val speaker = database.speakerDao().findById(id)
            database.close()

            return speaker?.group
        }

        /**
         * Three cases: a null or empty engineCode lists every stored speaker, in HashMap order of
         * groups; one special engine code gives two fixed items made from decoded strings and
         * string resources; any other code lists that group's stored speakers. Each PairItem pairs
         * the speaker's shortName with its id.
         */
        @JvmStatic
        fun getSpeakerItems(engineCode: String?): ArrayList<PairItem> {
            val list = ArrayList<PairItem>()
            if (TextUtils.isEmpty(engineCode)) {
                val speakerMap = getSpeakersByGroup()
                for (speakers in speakerMap.values) {
                    if (speakers.isNotEmpty()) {
                        for (speaker in speakers) {
                            list.add(PairItem(speaker.shortName, speaker.id))
                        }
                    }
                }
            } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == engineCode) {
                // This engine code has no database speakers; its two entries are built from fixed
                // strings.
                val context = AppContext.getContext()
                list.add(PairItem(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + context.getString(R.string.sogou_translate),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                list.add(PairItem(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + context.getString(R.string.google_translate),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } else {
                // The !! cannot fail here, since TextUtils.isEmpty already returned true for null.
                val speakers = loadSpeakersForGroup(engineCode!!)
                if (!speakers.isNullOrEmpty()) {
                    for (each in speakers) {
                        list.add(PairItem(each.shortName, each.id))
                    }
                }
            }
            return list
        }

        /**
         * SQLite's changes() gives the rows changed by the most recent INSERT, UPDATE or DELETE on
         * this same connection, so this must run on that connection right after the statement. The
         * Long is narrowed to Int.
         */
        @JvmStatic
        fun getChangesCount(connection: SQLiteConnection): Int {
            // use closes the prepared statement even when step or getLong throws.
            val changes = connection.prepare("SELECT changes()").use { statement ->
                statement.step()
                statement.getLong(0)
            }
            return changes.toInt()
        }

        /**
         * Returns true as soon as any speaker of any known engine has its id, built as in
         * buildSpeakerKey, among keyMap's keys. Speakers are not changed here. Groups without a
         * matching engine are ignored, and an empty map gives false.
         */
        @JvmStatic
        fun hasSpeakerKey(keyMap: HashMap<String, Any>, speakerMap: HashMap<String, List<Speaker>>): Boolean {
            val engines = EngineRepository.getAllEngines()
            for (engine in engines) {
                val group: String = engine.code
                val speakers = speakerMap[group]
                if (speakers.isNullOrEmpty()) {
                    continue
                }
                speakers.forEach {
                    val speakerKey = "${group}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                            when (it.type.toInt()) {
                                0 -> {
                                    it.code
                                }
                                else -> {
                                    "${it.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${it.type.toInt()}"
                                }
                            }
                    if (keyMap.containsKey(speakerKey)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * The Nothing return type lets callers use this in expressions such as x ?:
         * throwMissingSavedState(key), and the compiler treats code after the call as unreachable.
         */
        @JvmStatic
        fun throwMissingSavedState(key: String): Nothing {
            val message = buildString {
                append("No valid saved state was found for the key '")
                append(key)
                append("'. It may be missing, null, or not of the expected type. ")
                append("This can occur if the value was saved with a different type or ")
                append("if the saved state was modified unexpectedly.")
            }
            throw IllegalArgumentException(message)
        }

        /**
         * Reads the speaker config file under the app's external files dir and replaces every
         * stored speaker with its contents. A missing file returns false before the database is
         * touched. The YAML root may be a Config, turned into a map by configToMap, or a plain map
         * of group to list, handled by convertSpeakerMap. Locales of the saved speakers become the
         * favorites setting. Returns true only when at least one speaker was stored.
         */
        @JvmStatic
        fun importSpeakerConfig(context: Context): Boolean {
            val externalPath = context.getExternalFilesDir(StringDecoder.decode(byteArrayOf(), byteArrayOf()))!!.absolutePath
            val filePath = "$externalPath${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            val file = File(filePath)
            if (!file.exists()) {
                return false
            }
            val serializer = Yaml(createLoader())
            try {
                FileInputStream(file).use {
                    System.currentTimeMillis()
                    val config = serializer.load<Any?>(it)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    System.currentTimeMillis()
                    it.close()
                    if (config == null) {
                        return false
                    }

                    // Any root that is neither a Config nor a Map fails the cast with
                    // ClassCastException, which the general catch below logs and reports with a
                    // toast.
                    val speakers: Map<String, List<Speaker>?> =
                        if (config is Config) configToMap(config) else convertSpeakerMap(config as Map<*, *>)

                    val database = getDatabase()
                    val speakerDao = database.speakerDao()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val localeSet = HashSet<String>()
                    var speakerCount = 0
                    // Clear all stored speakers before importing, in one transaction, so that a failed import keeps them.
                    database.runInTransaction(Runnable {
                        speakerDao.deleteAll()

                        // Only groups whose key equals an engine code are stored; other groups in
                        // the file are skipped. If a save throws, runInTransaction rolls back, so
                        // deleteAll is undone as well.
                        val enabledEngines = EngineRepository.getAllEngines()
                        for (enabledEngine in enabledEngines) {
                            val engineCode: String = enabledEngine.code
                            val groupSpeakers = speakers[engineCode]
                            speakerCount += saveSpeakersForGroup(speakerDao, groupSpeakers, engineCode, localeSet)
                        }
                    })
                    database.close()

                    // Starts empty; it gathers ISO 3 tags built from the locales collected during
                    // the save.
                    val selectedLocaleSet = HashSet<String>(mutableListOf<String>())
                    for (localeTag in localeSet) {
                        // Each tag must split into at least two parts. Otherwise parts[1] throws,
                        // the tag is logged and skipped. An unknown code makes isO3Language or
                        // isO3Country throw, and that tag is skipped the same way. For
                        // Locale("en", "US") the result is eng + a decoded string + USA.
                        val parts = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf())).split(localeTag)
                        val iso3Tag = try {
                            val locale = Locale(parts[0], parts[1])
                            locale.isO3Language + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + locale.isO3Country
                        } catch (e: Exception) {
                            AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                            continue
                        }
                        selectedLocaleSet.add(iso3Tag)
                    }
                    // The favorites are replaced, not merged, even when the set ends up empty.
                    AppSettings.instance.setFavorites(selectedLocaleSet)
                    // False when nothing was stored, which covers a file whose groups matched no
                    // engine, even though the transaction already cleared the old speakers.
                    return speakerCount != 0
                }
            } catch (ex: FileNotFoundException) {
                AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), ex)
                return false
            } catch (e: Exception) {
                AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                Toast.makeText(context, context.getString(R.string.speaker_config_failed), Toast.LENGTH_LONG).show()
                return false
            }
        }

        /**
         * Fills in defaults and the id on every speaker in place, then inserts the whole list.
         * Each final locale is added to the caller's set. Returns how many speakers were passed
         * in; a null or empty list inserts nothing and returns 0.
         */
        @JvmStatic
        fun saveSpeakersForGroup(dao: SpeakerDao, list: List<Speaker>?, group: String, set: HashSet<String>): Int {
            if (list.isNullOrEmpty()) {
                return 0
            }
            // Three group keys derive a missing locale from the speaker code. Since it depends
            // only on the group, it is worked out once per call.
            val localeFromCode = StringDecoder.decode(byteArrayOf(), byteArrayOf()) == group ||
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) == group ||
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) == group
            for (speaker in list) {
                // Set speaker group.
                speaker.group = group
                if (speaker.sampleRate == 0) {
                    speaker.sampleRate = 16000
                }
                // A pitch of 0 counts as unset and becomes 1.0.
                if (speaker.pitch == 0.0f) {
                    speaker.pitch = 1.0f
                }
                // Only a missing locale is filled in. For the three groups the code is split and
                // its first two parts are joined, so a code with fewer than two parts throws
                // ArrayIndexOutOfBoundsException. Other groups get one fixed locale when the name
                // matches a decoded pattern and another fixed locale when it does not.
                if (speaker.locale.isNullOrEmpty()) {
                    if (localeFromCode) {
                        val items = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf())).split(speaker.code)
                        speaker.locale = "${items[0]}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${items[1]}"
                    } else {
                        if (speaker.name.isNullOrEmpty().not() &&
                                speaker.name.matches(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex())) {
                            speaker.locale = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } else {
                            speaker.locale = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                    }
                }
                set.add(speaker.locale)

                // The id is built after the group is set, in the buildSpeakerKey format with this
                // group.
                speaker.id = "${group}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                        when (speaker.type.toInt()) {
                            0 -> {
                                speaker.code
                            }
                            else -> {
                                "${speaker.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${speaker.type.toInt()}"
                            }
                        }
            }
            dao.insertAll(list)
            return list.size
        }

        /**
         * @return Newly added speaker count
         */
        @JvmStatic
        fun mergeSpeakers(
                newSpeakerList: MutableList<Speaker>,
                speakerList: List<Speaker>?,
                engineCode: String,
                speakerIdMap: HashMap<String, Speaker>,
                keepExisting: Boolean
        ): Int {
            // Rebuilds each incoming speaker's id for engineCode and looks it up in speakerIdMap.
            // An unknown id is appended to newSpeakerList and counted. A known id is left alone
            // when keepExisting is true. Otherwise the stored entry in newSpeakerList is swapped
            // for the incoming speaker, which keeps the stored volume, speed and pitch.
            // speakerIdMap is never updated, so two incoming speakers with the same new id are
            // both added and both counted. For 3 incoming speakers with 1 known id, the result is
            // 2.
            if (speakerList.isNullOrEmpty()) {
                return 0
            }
            var newSpeakerCount = 0
            for (speaker in speakerList) {
                speaker.id = "${engineCode}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                        when (speaker.type.toInt()) {
                            0 -> {
                                speaker.code
                            }
                            else -> {
                                "${speaker.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${speaker.type.toInt()}"
                            }
                        }
                val speakerFromDatabase = speakerIdMap[speaker.id]
                if (speakerFromDatabase != null) {
                    if (!keepExisting) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        // indexOf depends on Speaker.equals; when the stored object is not in
                        // newSpeakerList nothing is replaced and nothing is counted.
                        val index = newSpeakerList.indexOf(speakerFromDatabase)
                        if (index >= 0) {
                            speaker.volume = speakerFromDatabase.volume
                            speaker.speed = speakerFromDatabase.speed
                            speaker.pitch = speakerFromDatabase.pitch
                            newSpeakerList[index] = speaker
                        }
                    }
                } else {
                    newSpeakerList.add(speaker)
                    newSpeakerCount++
                }
            }
            return newSpeakerCount
        }

        /**
         * Interleaves the characters of [a] and [b], starting with [a]; [a] may be at most one character longer.
         */
        @JvmStatic
        fun interleaveStrings(a: String, b: String): String {
            // a must be the same length as b or one longer. For a = "ace" and b = "bd" the result
            // is "abcde", while a = "ab" and b = "xyz" throws.
            val delta = a.length - b.length
            if (delta < 0 || delta > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val sb = StringBuilder(a.length + b.length)
            for (i in a.indices) {
                sb.append(a[i])
                // When a is one longer, its last character is appended with no partner from b.
                if (b.length > i) {
                    sb.append(b[i])
                }
            }

            return sb.toString()
        }

        /**
         * Only IllegalArgumentException is turned into null; any other exception propagates.
         */
        @JvmStatic
        fun parseLanguageTagOrNull(languageTag: String): MediaType? {
            return try {
                parseLanguageTag(languageTag)
            } catch (exception: IllegalArgumentException) {
                null
            }
        }

        /**
         * Copies the set in its iteration order and puts element last. If element is already
         * present, its position and the size stay the same. Capacity is presized to set.size + 1.
         */
        @JvmStatic
        fun <T> plusElement(set: Set<T>, element: T): LinkedHashSet<T> {
            val result: LinkedHashSet<T> = LinkedHashSet<T>(set.size + 1)
            result.addAll(set)
            result.add(element)
            return result
        }

        /**
         * resolveRefs is true, so attribute references are followed to the final value; null means
         * the theme does not define the attribute.
         */
        @JvmStatic
        fun resolveThemeAttribute(context: Context, attrRes: Int): TypedValue? {
            val typedValue = TypedValue()
            return if (context.theme.resolveAttribute(attrRes, typedValue, true)) {
                typedValue
            } else {
                null
            }
        }

        /**
         * Only a value of type TYPE_INT_BOOLEAN is read, with any nonzero data meaning true. An
         * attribute set to another type, such as a plain integer, falls back to defaultValue.
         */
        @JvmStatic
        fun resolveThemeBoolean(context: Context, attrRes: Int, defaultValue: Boolean): Boolean {
            val typedValue: TypedValue? = resolveThemeAttribute(context, attrRes)
            return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
                typedValue.data != 0
            } else defaultValue
        }

        /**
         * If both target and ids are not null, the mapped items are added to target.
         * If target is null and ids has one element, returns the single mapped item.
         * If target is null and ids has more than one element, creates a combined item.
         * If target is null and ids is null, returns null; if target is not null and ids is null, returns target.
         */
        @JvmStatic
        fun combineFilters(target: TransitionSet?, ids: Array<String>?, filterMap: Map<String, TransitionSet>): TransitionSet? {
            // Further edge cases: with a null target, an empty ids array returns null, and a
            // single id returns the TransitionSet from filterMap itself, not a copy, so adding to
            // the result changes the map's entry. With a non-null target, an empty array returns
            // target unchanged. Any id missing from filterMap throws NullPointerException through
            // the !! when it is added.
            if (target == null) {
                if (ids == null) {
                    return null
                } else if (ids.size == 1) {
                    return filterMap[ids[0]]
                } else if (ids.size > 1) {
                    val combined = TransitionSet()
                    ids.forEach { combined.addTransition(filterMap[it]!!) }
                    return combined
                }
            } else {
                if (ids != null && ids.size == 1) {
                    target.addTransition(filterMap[ids[0]]!!)
                    return target
                }
                if (ids != null && ids.size > 1) {
                    ids.forEach { target.addTransition(filterMap[it]!!) }
                }
            }
            return target
        }

        /**
         * The message fills %1$s with errMsgTitle and %2$s with the attribute's resource name;
         * getResourceName throws Resources.NotFoundException if attrRes is not a valid resource
         * id.
         */
        @JvmStatic
        fun requireThemeAttribute(context: Context, errMsgTitle: String, attrRes: Int): TypedValue {
            val typedValue: TypedValue? = resolveThemeAttribute(context, attrRes)
            if (typedValue == null) {
                val errorMessage =
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. " +
                            "You can either set the attribute in your theme or update your " +
                            "theme to inherit from Theme.MaterialComponents (or a descendant)."
                throw IllegalArgumentException(
                    String.format(errorMessage, errMsgTitle, context.resources.getResourceName(attrRes))
                )
            }

            return typedValue
        }

        /**
         * Returns an empty map when the file does not exist, null when the file holds an empty
         * YAML document or an IOException occurs, and the grouped speakers otherwise. YAML parse
         * errors, rejected class tags and failed casts are not IOExceptions, so they reach the
         * caller.
         */
        @JvmStatic
        fun loadSpeakersFromFile(serializer: Yaml, filePath: String): HashMap<String, List<Speaker>?>? {
            if (!File(filePath).exists()) {
                return HashMap()
            }
            var speakerMap: HashMap<String, List<Speaker>?>? = null
            try {
                val content = FileInputStream(filePath)
                val yaml = serializer.load<Any?>(content)
                if (yaml != null) {
                    speakerMap = if (yaml is Config) {
                        configToMap(yaml)
                    } else {
                        convertSpeakerMap(yaml as Map<*, *>)
                    }
                }
                content.close()
            } catch (ex: IOException) {
                AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), ex)
            }
            return speakerMap
        }

        /**
         * Dumps every stored speaker, grouped by getSpeakersByGroup, to a fixed path under the
         * external files dir, replacing the file. It holds the same class lock as the other
         * writers and updateSpeaker, so exports do not interleave. An IOException is swallowed,
         * and the caller gets no failure signal.
         */
        @JvmStatic
        fun exportSpeakersToFile() {
            synchronized(SpeakerHelper::class.java) {
                try {
                    val externalPath = AppContext.getContext()
                        .getExternalFilesDir(StringDecoder.decode(byteArrayOf(), byteArrayOf()))!!.absolutePath
                    val filePath = "$externalPath${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
                    val writer = FileWriter(filePath)
                    val bufferedWriter = BufferedWriter(writer)

                    val serializer = createSerializer()
                    // Groups appear in HashMap iteration order, so their order in the file can
                    // differ between runs.
                    serializer.dump(getSpeakersByGroup(), bufferedWriter)

                    // Closing the BufferedWriter flushes it and also closes the FileWriter it
                    // wraps.
                    bufferedWriter.close()
                } catch (e: IOException) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    e.toString()
                }
            }
        }

        /**
         * Thin wrapper over kotlin.time's Int.toDuration for Java callers.
         */
        @JvmStatic
        fun toDuration(value: Int, unit: DurationUnit): Duration = value.toDuration(unit)

        /**
         * Thin wrapper over kotlin.time's Long.toDuration for Java callers.
         */
        @JvmStatic
        fun toDurationLong(value: Long, unit: DurationUnit): Duration = value.toDuration(unit)

        /**
         * Writes the speaker to the database before notifyDataChanged queues the export.
         * SpeakerCache is refreshed only when it already holds this id, so no new cache entries
         * are made here. The id is then added to SpeechCache.pendingQueue. Everything runs under
         * the class lock.
         */
        @JvmStatic
        fun updateSpeaker(speaker: Speaker) {
            synchronized(SpeakerHelper::class.java) {
                val database = getDatabase()
                database.speakerDao().update(speaker)
                database.close()

                notifyDataChanged()

                val cachedSpeakers = SpeakerCache.cache
                if (cachedSpeakers.containsKey(speaker.id)) {
                    cachedSpeakers.put(speaker.id, speaker)
                }
                SpeechCache.pendingQueue.add(speaker.id)
            }
        }

        /**
         * Returns at once; the ConfigExportTask runs later on the TtsHolder executor.
         */
        @JvmStatic
        fun notifyDataChanged() {
            TtsHolder.getExecutor().execute(ConfigExportTask(4))
        }

        /**
         * Types 1 to 6 each read one TTNet provider key, and saveProviderData writes the same keys
         * for the same types. Any other type, a non-String result or any exception gives an empty
         * string.
         */
        @JvmStatic
        fun getProviderString(context: Context, type: Int): String {
            var data = ""
            try {
                var result: Any? = ""

                when (type) {
                    1 -> result = TTNetInit.getTTNetDepend()
                        .getProviderString(context, "ssids", "")

                    2 -> result = TTNetInit.getTTNetDepend()
                        .getProviderString(context, "dns", "")

                    3 -> result = TTNetInit.getTTNetDepend()
                        .getProviderString(context, "https_dns", "")

                    4 -> result = TTNetInit.getTTNetDepend()
                        .getProviderString(context, "tnc_config", "")

                    5 -> result = TTNetInit.getTTNetDepend()
                        .getProviderString(context, "", "")

                    6 -> result = TTNetInit.getTTNetDepend()
                        .getProviderString(context, "tnc_abtest", "")
                }

                if (result is String) {
                    data = result.toString()
                }
            } catch (e: Exception) {
            }
            return data
        }

        /**
         * A null or empty list leaves the group's stored speakers as they are, but an export is
         * still queued. Otherwise the group is deleted and the new list inserted.
         */
        @JvmStatic
        fun replaceSpeakers(group: String, speakers: List<Speaker>?) {
            val database = getDatabase()
            val speakerDao = database.speakerDao()
            if (!speakers.isNullOrEmpty()) {
                speakerDao.deleteByGroup(group)
                speakerDao.insertAll(speakers)
            }
            database.close()

            notifyDataChanged()
        }

        /**
         * Runs on the calling thread. The class lock taken here is taken again inside
         * updateSpeaker, which works because JVM monitors are reentrant.
         */
        @JvmStatic
        fun updateSpeakerAsync(speaker: Speaker) {
            synchronized(SpeakerHelper::class.java) {
                updateSpeaker(speaker)
            }
        }

        /**
         * Dispatches on source by comparing it with decoded keys in order; the first equal key
         * wins, and an unknown source gives an empty list. Several branches block the calling
         * thread: synchronous HTTP calls and waits of up to 10 seconds per installed engine.
         */
        @JvmStatic
        fun loadSpeakersForSource(source: String): List<Speaker> {
            when (source) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    return CronetSpeechEngine(context).loadVoices() as List<Speaker>
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    AppContext.getContext()
                    return SpeechSynthesizerEngine().fetchVoices() as List<Speaker>
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    return CloudTtsEngine(context).loadVoices() as List<Speaker>
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    return SpeechVoiceLoader(context).fetchVoices() as List<Speaker>
                }
                // Builds an OkHttp GET with two headers, one carrying TtsStreamClient.apiKey. The
                // client is started before the call and released in finally whatever the outcome.
                // IO and JSON errors are logged and give an empty list, and other exceptions
                // propagate after the release.
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    AppContext.getContext()
                    val engine = TtsStreamClient()
                    val builder = Request.Builder()
                    builder.url(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    builder.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    builder.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TtsStreamClient.apiKey)
                    builder.method("GET", null)
                    val request = builder.build()
                    try {
                        engine.start()
                        // execute() blocks until the response arrives, and bytes() reads the whole
                        // body into memory before parsing.
                        val bytes = engine.client.newCall(request).execute().body.bytes()
                        // parseVoices fills a LinkedHashMap, so the returned list keeps the parse
                        // order.
                        return ArrayList(LinkedHashMap<String, Speaker>().also { TtsStreamClient.parseVoices(it, String(bytes, StandardCharsets.UTF_8)) }.values)
                    } catch (e: IOException) {
                        AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                    } catch (e: JSONException) {
                        AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                    } finally {
                        engine.release()
                    }
                    return Collections.emptyList()
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    return RemoteSpeakerProvider(context).getSpeakers() as List<Speaker>
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    return CloudTtsClient(context).fetchSpeakers()
                }
                // Builds speakers from the voices TtsEngineSession reports. All of them share one
                // extendUI JSON, whose options map each voice file name to itself. Before
                // returning, this branch deletes the stored speakers of one fixed group and queues
                // an export, but it does not insert the new list.
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    AppContext.getContext()
                    val speakers = ArrayList<Speaker>()
                    val options: MutableMap<String, String> = LinkedHashMap()
                    for (option in TtsEngineSession.listVoiceFiles() as List<String>) {
                        options[option] = option
                    }
                    val extendUI = ExtendUI.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), options).toJsonArrayString()
                    val usedCodes = HashSet<String>()
                    val localeMap = AppUtils.getLanguageMap()
                    for (voice in TtsEngineSession.synthesizer.getAvailableVoices()) {
                        val speaker = Speaker(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        speaker.type = 0
                        var code = voice.name
                        // Make the code unique by appending a counter.
                        if (usedCodes.contains(code)) {
                            var candidate = code
                            // Tries suffixes 0 to 99 and keeps the first unused one. Three voices
                            // named A give A, then A + X + 0, then A + X + 1. If all 100 are
                            // taken, the code ends with suffix 99.
                            for (index in 0 until 100) {
                                candidate = "$code${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$index"
                                if (!usedCodes.contains(candidate)) {
                                    break
                                }
                            }
                            code = candidate
                        }
                        usedCodes.add(code)
                        speaker.code = code
                        speaker.name = voice.name
                        // These voices always get 22050 Hz, unlike the 16000 Hz default used
                        // elsewhere.
                        speaker.sampleRate = 22050
                        speaker.extendUI = extendUI
                        speaker.param = voice.identifier + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        // Voice gender 1 maps to 1; every other value maps to 0.
                        speaker.gender = (if (voice.gender == 1) 1 else 0).toShort()
                        speaker.locale = AppUtils.buildLocaleTag(voice.locale, localeMap)
                        speakers.add(speaker)
                    }
                    val group = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val database = getDatabase()
                    database.speakerDao().deleteByGroup(group)
                    database.close()
                    notifyDataChanged()
                    return speakers
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    AppContext.getContext()
                    return GoogleTtsEngine().listSpeakers() as List<Speaker>
                }
                // Starts the client, sends a Cronet request through UrlRequestBuilder on
                // CronetFetcher's executor, and parses the returned bytes as UTF-8. The client is
                // released in finally. IO and JSON errors give an empty list.
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    val engine = CloudTtsClient(context)
                    try {
                        engine.start()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val cronetEngine = engine.engine
                        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val callback = engine.newStream()
                        val executor = CronetFetcher.getExecutor()
                        val requestContext = cronetEngine as CronetUrlRequestContext
                        val builder = UrlRequestBuilder(url, callback, executor, requestContext)
                        builder.method = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        for (entry in HashMap<String, String>().entries) {
                            builder.addHeader(entry.key as String, entry.value as String)
                        }
                        val request = builder.build()
                        val response = engine.fetchBytes(StringDecoder.decode(byteArrayOf(), byteArrayOf()), request)
                        return CloudTtsClient.parseSpeakers(String(response, StandardCharsets.UTF_8)) as List<Speaker>
                    } catch (e: IOException) {
                        AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                    } catch (e: JSONException) {
                        AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                    } finally {
                        engine.release()
                    }
                    return Collections.emptyList()
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    AppContext.getContext()
                    return TtsStreamClient().loadSpeakers()
                }
                // Queries every TTS engine installed on the device, one at a time, except this
                // app's own. For each engine a TextToSpeech is bound with a
                // SpeakerListInitListener that adds to the shared speakers list and counts down
                // the latch. Because engine.tts is reassigned for each engine, they must run one
                // after another.
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val context = AppContext.getContext()
                    val engine = SynthesisEngine(context)
                    val speakers = ArrayList<Speaker>()
                    val engines = TtsHolder.getTextToSpeech().engines
                    val packageName = context.packageName
                    for (info in engines) {
                        // Skip this app's own engine.
                        if (packageName == info.name) {
                            continue
                        }
                        val latch = CountDownLatch(1)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val listener = SpeakerListInitListener(engine, info, speakers, latch)
                        engine.tts = TextToSpeech(context, listener, info.name)
                        try {
                            // The result of await is ignored, so after a 10-second timeout the
                            // loop shuts this engine down and moves to the next.
                            latch.await(10L, TimeUnit.SECONDS)
                        } catch (e: InterruptedException) {
                            AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                        }
                        engine.tts.shutdown()
                    }
                    return speakers
                }
                else -> {
                    return Collections.emptyList()
                }
            }
        }

        /**
         * Throws instead of returning null, so AlgorithmRepository must be initialized before this
         * is called.
         */
        @JvmStatic
        fun getAlgorithmRepository(): AlgorithmRepository {
            return AlgorithmRepository.instance ?: throw RuntimeException("Please initialize AlgorithmRepository first!")
        }

        /**
         * Wraps data in a one-entry map under the key for type 1 to 6, the same keys
         * getProviderString reads. Any other type saves an empty map. The data is logged only when
         * Logger.debug() is on, and any exception is swallowed.
         */
        @JvmStatic
        fun saveProviderData(context: Context, data: String?, type: Int) {
            try {
                val returnData: MutableMap<String, String?> = LinkedHashMap()
                when (type) {
                    1 -> returnData["ssids"] = data
                    2 -> returnData["dns"] = data
                    3 -> returnData["https_dns"] = data
                    4 -> returnData["tnc_config"] = data
                    5 -> returnData[""] = data
                    6 -> returnData["tnc_abtest"] = data
                }

                if (Logger.debug()) {
                    Logger.d("PushService", "saveData = $data")
                }
                TTNetInit.getTTNetDepend().saveMapToProvider(context, returnData)
            } catch (e: Exception) {
            }
        }

        /**
         * Maps a view's alpha and visibility to a state code: 2 visible, 3 gone, 4 invisible or fully transparent.
         */
        @JvmStatic
        fun getViewVisibilityCompat(view: View): Int {
            return when {
                // The alpha test comes first because a visible, fully transparent view would
                // otherwise match the VISIBLE branch. Any visibility value other than the three
                // constants throws.
                view.alpha == 0f && view.visibility == View.VISIBLE -> 4
                view.visibility == View.VISIBLE -> 2
                view.visibility == View.INVISIBLE -> 4
                view.visibility == View.GONE -> 3
                else -> throw IllegalArgumentException("Unknown visibility ${view.visibility}")
            }
        }

        /**
         * Throws IllegalArgumentException when TTNet has no host suffix, so TTNet must be set up
         * before this is called.
         */
        @JvmStatic
        fun getHostSuffix2(): String {
            val hostSuffix = TTNetInit.getTTNetDepend()
                .hostSuffix
            if (hostSuffix == null || TextUtils.isEmpty(hostSuffix)) {
                throw IllegalArgumentException("hostSuffix is not init !!!")
            }
            return hostSuffix
        }

        /**
         * A non-empty set is returned as the same instance, and an empty one is swapped for the
         * shared emptySet() instance.
         */
        @JvmStatic
        fun <E> emptyToDefault(elements: Set<E>): Set<E> {
            return if (elements.isNotEmpty()) elements else emptySet()
        }

        /**
         * The order of checks decides the put method used. A String matches CharSequence and goes
         * through putCharSequence. Bundle is checked before Parcelable, which it also is. Object
         * arrays are sorted by component type before the general Serializable check. A null value
         * is stored with putString, and any other type throws IllegalArgumentException. The Bundle
         * is presized to the number of pairs.
         */
        @JvmStatic
        fun toBundle(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                val value = pair.second
                when (value) {
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)

                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)

                    is Array<*> -> {
                        // The !! cannot fail: every Array<*> has a component type.
                        val valueType = value.javaClass.componentType!!
                        when {
                            Parcelable::class.java.isAssignableFrom(valueType) -> {
                                @Suppress("UNCHECKED_CAST")
                                bundle.putParcelableArray(key, value as Array<out Parcelable?>)
                            }

                            // String is tested before CharSequence, so String arrays go through
                            // putStringArray, not putCharSequenceArray.
                            String::class.java.isAssignableFrom(valueType) -> {
                                @Suppress("UNCHECKED_CAST")
                                bundle.putStringArray(key, value as Array<out String?>)
                            }

                            CharSequence::class.java.isAssignableFrom(valueType) -> {
                                @Suppress("UNCHECKED_CAST")
                                bundle.putCharSequenceArray(key, value as Array<out CharSequence?>)
                            }

                            // Java arrays are Serializable, so an array of Serializable elements
                            // is stored whole with putSerializable.
                            Serializable::class.java.isAssignableFrom(valueType) -> {
                                bundle.putSerializable(key, value as Serializable)
                            }

                            else -> {
                                val valueTypeCanonicalName = valueType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueTypeCanonicalName for key \"$key\"",
                                )
                            }
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        val valueTypeCanonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueTypeCanonicalName for key \"$key\""
                        )
                    }
                }
            }

            return bundle
        }

        /**
         * Turns a raw YAML map of group to list into Speaker lists. A null list becomes an empty
         * list, and an empty list becomes a null value. If any item is already a Speaker, the raw
         * list is kept as is and items converted before it are thrown away. Otherwise every item
         * is converted. A key that is not a String, or a value that is not a List, throws
         * ClassCastException.
         */
        @JvmStatic
        fun convertSpeakerMap(map: Map<*, *>): HashMap<String, List<Speaker>?> {
            val speakers = HashMap<String, List<Speaker>?>()
            for ((group, speakerList) in map) {
                val key = group as String
                val list = speakerList as List<*>?
                if (list == null) {
                    speakers[key] = ArrayList<Speaker>()
                    continue
                }
                var converted: ArrayList<Speaker>? = null
                var result: List<*>?
                val iterator = list.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        result = converted
                        break
                    }
                    val item = iterator.next()
                    // A list that already holds speakers is kept as it is.
                    if (item is Speaker) {
                        result = list
                        break
                    }
                    if (converted == null) converted = ArrayList(list.size)
                    @Suppress("UNCHECKED_CAST")
                    converted.add(Gson().let { it.fromJson(it.toJsonTree(item), Speaker::class.java) })
                }
                @Suppress("UNCHECKED_CAST")
                speakers[key] = result as List<Speaker>?
            }
            return speakers
        }

        /**
         * @throws IllegalArgumentException if the given expression is `false`.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: String) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        /**
         * Zero passes; the exception thrown for a negative value has no message.
         */
        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) throw IllegalArgumentException()
        }

        /**
         * Returns t1 when it is set and t2 otherwise, and throws when t1 is set but differs from
         * t2. t1 = null with t2 = X gives X, t1 = X with t2 = X gives X, and t1 = X with t2 = Y
         * throws with the attribute, typeStr and value.data in the message.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun <T> checkTypeMatch(
            value: TypedValue,
            t1: T?,
            t2: T,
            attribute: String,
            typeStr: String,
        ): T {
            if (t1 != null && t1 != t2) {
                throw XmlPullParserException(
                    "Type is $attribute but found $typeStr: ${value.data}"
                )
            }
            return t1 ?: t2
        }

        /**
         * @throws [NullPointerException]
         * if the given argument is `null`.
         */
        @JvmStatic
        fun checkNotNull(obj: Any?, errorMessage: String) {
            if (obj == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * Maps the six Config lists to fixed decoded group keys. A null field becomes an empty
         * list, so every key has a non-null value, unlike the null values convertSpeakerMap can
         * give.
         */
        @JvmStatic
        fun configToMap(config: Config): HashMap<String, List<Speaker>?> {
            val speakers = HashMap<String, List<Speaker>?>()
            speakers[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = config.sougou ?: arrayListOf()
            speakers[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = config.msctts ?: arrayListOf()
            speakers[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = config.bdetts ?: arrayListOf()
            speakers[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = config.vcstts ?: arrayListOf()
            speakers[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = config.bdotts ?: arrayListOf()
            speakers[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = config.xfpeiyin ?: arrayListOf()
            return speakers
        }

        /**
         * Finds a content provider for the LOAD_EMOJI_FONT action that belongs to a system-image
         * app, reads that package's signing certificates, and builds a FontRequest for it. Returns
         * null when no system provider exists or the package cannot be found. A null package
         * manager throws NullPointerException through checkNotNull.
         */
        @JvmStatic
        fun createEmojiFontRequest(context: Context): FontRequest? {
            val emojiCompatConfig: Boolean =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            var request: FontRequest? = null

            val packageManager = context.packageManager
            checkNotNull(packageManager, "Package manager required to locate emoji font provider")

            val queryIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            // try to find a provider that is installed in the system image
            val resolveInfos = packageManager.queryIntentContentProviders(queryIntent, 0)

            var providerInfo: ProviderInfo? = null
            for (resolveInfo in resolveInfos) {
                val info = resolveInfo.providerInfo ?: continue
                val appInfo = info.applicationInfo
                // Providers from apps without FLAG_SYSTEM are skipped; the first system one found
                // is used.
                if (appInfo != null &&
                    (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                ) {
                    providerInfo = info
                    break
                }
            }
            if (providerInfo != null) {
                try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    // API 28 and later read apkContentsSigners from GET_SIGNING_CERTIFICATES, and
                    // older releases read the signatures from GET_SIGNATURES.
                    val signatures = if (emojiCompatConfig) packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo!!.apkContentsSigners else packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!!
                    val setOfSignatures = ArrayList<ByteArray>()
                    signatures.forEach {
                        setOfSignatures.add(it.toByteArray())
                    }
                    // FontRequest takes a list of certificate sets, so all signers' bytes go into
                    // one set wrapped in a single-element list.
                    request = FontRequest(
                        authority,
                        packageName,
                        "emojicompat-emoji-font",
                        Collections.singletonList<List<ByteArray>>(setOfSignatures),
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    request = null
                }
            }

            return request
        }

        /**
         * Every caller in this object closes the returned database once its queries are done.
         */
        @JvmStatic
        fun getDatabase(): AppDatabase {
            return EngineRepository.getDatabase()
        }

        /**
         * Shifts left by one and adds 1, so the result is always odd: 5 gives 11. Values of 2^62
         * or more lose their top bit in the shift.
         */
        @JvmStatic
        fun toDurationRaw(value: Long): Long = (value shl 1) + 1

        /**
         * Writes the speakers to a file.
         *
         * @param engine   the engine type
         * @param filename the file name
         * @throws IOException if an I/O error occurs
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeGroupConfig(engine: String, filename: String) {
            // FileWriter truncates an existing file. The map holds the one group with its stored
            // speakers, which may be null if the DAO returns no list.
            synchronized(SpeakerHelper::class.java) {
                val writer: Writer = FileWriter(filename)
                val bufferedWriter = BufferedWriter(writer)
                val serializer = createSerializer()
                val map = Collections.singletonMap(engine, loadSpeakersForGroup(engine))
                serializer.dump(map, bufferedWriter)

                bufferedWriter.close()
                writer.close()
            }
        }

        /**
         * Writes a speaker to a file.
         *
         * @param speaker  the speaker
         * @param filename the file name
         * @throws IOException if an I/O error occurs
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeSpeakerConfig(speaker: Speaker, filename: String) {
            // The list is written under the speaker's own group as the single key, the same
            // group-to-list shape used for the full export.
            synchronized(SpeakerHelper::class.java) {
                val writer: Writer = FileWriter(filename)
                val bufferedWriter = BufferedWriter(writer)
                val speakers: List<Speaker> = Collections.singletonList(speaker)
                val serializer = createSerializer()
                val map: Map<String, List<Speaker>> = Collections.singletonMap(speaker.group, speakers)
                serializer.dump(map, bufferedWriter)

                bufferedWriter.close()
                writer.close()
            }
        }

        /**
         * Writes a list of speakers to a file.
         *
         * @param speakers the speakers
         * @param filename the file name
         * @throws IOException if an I/O error occurs
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeSpeakersConfig(speakers: ArrayList<Speaker>, filename: String) {
            // The group of the first speaker is the key for the whole list, so an empty list
            // throws IndexOutOfBoundsException, and speakers from other groups are written under
            // that key as well.
            synchronized(SpeakerHelper::class.java) {
                val writer: Writer = FileWriter(filename)
                val bufferedWriter = BufferedWriter(writer)
                val serializer = createSerializer()
                val map: Map<String, ArrayList<Speaker>> = Collections.singletonMap(speakers[0].group, speakers)
                serializer.dump(map, bufferedWriter)

                bufferedWriter.close()
                writer.close()
            }
        }

        /**
         * Reads every stored speaker and groups them by group. Runs of the same group reuse the
         * current list, and a change of group looks the group up in the map again, so rows of one
         * group that are not next to each other still end up in one list. No rows gives an empty
         * map.
         */
        @JvmStatic
        fun getSpeakersByGroup(): HashMap<String, MutableList<Speaker>> {
            val database = getDatabase()
            val speakerList = database.speakerDao().getAll()
            database.close()

            val speakerMap = HashMap<String, MutableList<Speaker>>()
            if (speakerList.isNullOrEmpty()) {
                return speakerMap
            }

            var group: String? = null
            var speakers: MutableList<Speaker>? = null
            var localeFromCode = false
            for (speaker in speakerList) {
                // On the first row group is null, so the else branch runs; the !! is safe because
                // a matching group means speakers was already set.
                if (speaker.group.equals(group)) {
                    speakers!!.add(speaker)
                } else {
                    val currentGroup = speaker.group
                    group = currentGroup
                    speakers = speakerMap[currentGroup]
                    if (speakers == null) {
                        speakers = ArrayList<Speaker>()
                        speakerMap[currentGroup] = speakers
                    }
                    speakers.add(speaker)
                    // Recomputed only when the group changes, since it depends on the group alone.
                    localeFromCode = StringDecoder.decode(byteArrayOf(), byteArrayOf()) == currentGroup ||
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) == currentGroup ||
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) == currentGroup
                }

                // Missing locales are filled with the same rules as saveSpeakersForGroup, but only
                // on the returned objects; the database rows are not updated.
                if (speaker.locale.isNullOrEmpty()) {
                    if (localeFromCode) {
                        val items = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf())).split(speaker.code)
                        speaker.locale = "${items[0]}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${items[1]}"
                    } else {
                        if (speaker.name.isNullOrEmpty().not() &&
                                speaker.name.matches(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex())) {
                            speaker.locale = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } else {
                            speaker.locale = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                    }
                }
            }
            return speakerMap
        }

        /**
         * Returns whatever the DAO's findByGroup gives for the group. The database is closed
         * before returning.
         */
        @JvmStatic
        fun loadSpeakersForGroup(group: String): List<Speaker>? {
            val database = getDatabase()
            val speakerDao = database.speakerDao()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val speakers = speakerDao.findByGroup(group)
            database.close()

            return speakers
        }
    }
}
