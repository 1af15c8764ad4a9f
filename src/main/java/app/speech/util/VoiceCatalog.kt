/*
 * Turns a JSON array of voice entries from one engine into Speaker objects, and when the setting
 * is on keeps only entries whose cleaned locale text matches the device language or country.
 * parseSpeakers builds three lookup tables once per call: a label table, an alias table from
 * buildLocaleAliases, and an ordered style map. It then passes each kept entry to
 * buildSpeakerParams, which assembles a parameter string and an extendUI text out of ExtendUI
 * option groups. buildNameMap translates an entry's arrays through a table and adds every key it
 * cannot translate to unmappedNames. That set and displayNameCache persist across calls on the
 * same instance.
 */
package app.speech.util

import codec.StringDecoder
import android.content.Context
import android.os.Bundle
import android.util.Pair
import app.util.StringHelper
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.fenvobex.selmevex.tts.speaker.Speaker
import org.fenvobex.selmevex.ui.common.ExtendUI
import settings.AppSettings

/**
 * Parses an engine's voice list into speakers.
 */
class VoiceCatalog {
    /**
     * Set to 0 in the constructor and not read anywhere in this class.
     */
    @JvmField val kind: Int
    /**
     * Keys that buildNameMap found no label for. Every call on this instance adds to it, and
     * nothing here clears it.
     */
    @JvmField val unmappedNames: Any
    /**
     * Maps a language tag to its display name so that Locale.getDisplayName runs once per tag for
     * the life of this instance.
     */
    @JvmField var displayNameCache: Serializable
    /**
     * Engine identifier handed to the constructor of each Speaker that parseSpeakers creates.
     */
    @JvmField val engine: String
    /**
     * Resource string used as the title of the first option group in buildSpeakerParams.
     */
    @JvmField val primaryLabel: Any
    /**
     * Resource string used as the title of the second option group.
     */
    @JvmField val arguments: Any?
    @JvmField var styleLabel: Any
    /**
     * Resource string used as the title of the locale option group.
     */
    @JvmField val localeLabel: Any?
    @JvmField val unknownLocale: Any
    /**
     * Copied from AppSettings once, so changing the setting later does not affect an existing
     * instance.
     */
    @JvmField var filterEnabled: Boolean = false
    /**
     * Text built from the default locale's language that parseSpeakers looks for inside each
     * entry's locale text.
     */
    @JvmField val nameFilter: Any
    /**
     * A decoded prefix followed by the default locale's country code, also searched for in each
     * entry's locale text.
     */
    @JvmField val countryFilter: Any?

    constructor(context: Context, engine: String) {
        // Fixed value; no constructor argument changes it.
        kind = 0
        unmappedNames = HashSet<String>()
        displayNameCache = HashMap<String, String>()
        this.engine = engine
        // All labels are resolved once from the given context, so they keep the language that was
        // active at construction.
        primaryLabel = context.getString(2131886630)
        arguments = context.getString(2131886573)
        styleLabel = context.getString(2131886574)
        localeLabel = context.getString(2131886572)
        unknownLocale = context.getString(2131886369)
        filterEnabled = AppSettings.instance.filterVoicesByLocale
        // Both filters are taken from the default locale at this moment; a later locale change is
        // not picked up by this instance.
        val locale = Locale.getDefault()
        val builder = StringBuilder().append(locale.language)
        nameFilter = StringHelper.appendDecoded(byteArrayOf(), byteArrayOf(), builder)
        countryFilter = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + locale.country
    }

    /**
     * Reads one voice object and returns Pair(param, extendUI). Each optional array that is
     * present adds an ExtendUI group and a separator to extendUI and a fragment to param. When
     * either of the first two arrays is missing, param gets a fallback fragment instead. Throws
     * JSONException when a required key is absent or a value has the wrong type.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    fun buildSpeakerParams(
        o: JSONObject,
        names: HashMap<String, String>,
        args: HashMap<String, String>,
        styles: LinkedHashMap<String, String>
    ): Pair<String, String?> {
        // The parameter text starts from a required string field, so getString throws when that
        // field is missing.
        val param = StringBuilder(o.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        val extendUI = StringBuilder(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // JSONObject.isNull is true both when the key is absent and when its value is JSON null.
        if (o.isNull(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            param.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            val extendName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val nameArr = o.getJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The resulting option map lists the default key first, followed by the array's keys
            // in array order.
            val optionsMap = buildNameMap(nameArr, names)
            val extend = ExtendUI.create(extendName, primaryLabel as String, optionsMap)
            extendUI.append(extend.toJsonString())
            extendUI.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            param.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        if (o.isNull(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            param.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            val extendArgsName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val argArr = o.getJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // In parseSpeakers the table passed as args is the alias map from buildLocaleAliases,
            // not argsMap.
            val extendArgs = ExtendUI.create(extendArgsName, arguments as String, buildNameMap(argArr, args))
            extendUI.append(extendArgs.toJsonString())
            extendUI.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            // The style group is added only when the argument array exists. It shows the whole
            // styles map as passed in, because no array of the entry filters it.
            val extendStyle = ExtendUI.create(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                styleLabel as String,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                styles
            )
            extendUI.append(extendStyle.toJsonString())
            extendUI.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            param.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // This group is optional. Unlike the first two groups, param gets no fragment at all when
        // the array is missing.
        if (!o.isNull(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            val extendLocName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val localesArr = o.getJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The capacity includes one extra slot for the blank entry added first.
            val localeMap = LinkedHashMap<String, String?>(localesArr.length() + 1)
            // Inserted before the loop so the "unknown" choice under the empty key comes first in
            // the LinkedHashMap's order.
            localeMap[""] = unknownLocale as String
            val cache = displayNameCache as HashMap<String, String>
            for (i in 0 until localesArr.length()) {
                val loc = localesArr.getString(i)
                var displayName: String? = cache[loc]
                if (displayName == null) {
                    val locale = Locale.forLanguageTag(loc)
                    if (locale == null) {
                        displayName = loc
                    } else {
                        // Uses the locale's own language for its name; for example, the tag
                        // "de-DE" gives "Deutsch (Deutschland)".
                        displayName = locale.getDisplayName(locale)
                        cache[loc] = displayName
                    }
                }
                localeMap[loc] = displayName
            }
            val extendLoc = ExtendUI.create(extendLocName, localeLabel as String, localeMap)
            extendUI.append(extendLoc.toJsonString())
            extendUI.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            param.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // Turn a trailing separator into a blank.
        if (extendUI.length > 2 && extendUI[extendUI.length - 2] == ',') {
            // Only the character at length-2 is checked, so this changes a comma only when exactly
            // one character follows it. The length>2 guard keeps the index valid.
            extendUI[extendUI.length - 2] = ' '
        }
        extendUI.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val finalParam = param.toString()
        // If the finished text is shorter than 5 characters, the second element of the pair is
        // null instead of a string.
        val finalExtendUI = if (extendUI.length < 5) null else extendUI.toString()

        return Pair(finalParam, finalExtendUI)
    }

    /**
     * Parses the whole text as a JSON array and builds one Speaker per entry that passes the
     * locale filter. Any JSONException, from malformed text or a missing field, abandons the
     * entire list. Entries keep their JSON order.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    fun parseSpeakers(jsonStr: String): ArrayList<Speaker> {
        val jsonArray = JSONArray(jsonStr)

        // Table of labels for the values of the first option group; it feeds buildNameMap through
        // buildSpeakerParams.
        val nameMap = HashMap<String, String>().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            // When the device language differs from the decoded code, every label becomes its own
            // key, so an entry a→b turns into a→a. Replacing the values of existing keys inside
            // the keys loop is not a structural change, so it does not throw
            // ConcurrentModificationException.
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) != Locale.getDefault().language) {
                for (k in keys) put(k, k)
            }
        }

        // A new alias table is built on every call; it applies the same language rule as the label
        // table above.
        val localeMap = buildLocaleAliases()

        // A LinkedHashMap, so the order of these puts decides the order in which the style options
        // appear.
        val argsMap = LinkedHashMap<String, String>().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // Compiled once outside the loop; every match is stripped from each entry's locale text.
        val pattern = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val list = ArrayList<Speaker>(jsonArray.length())

        for (idx in 0 until jsonArray.length()) {

            val o = jsonArray.getJSONObject(idx)
            val code = o.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val name = o.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Gender is 0 only when the field equals the decoded value. Any other value, including
            // an empty one, gives 1.
            val gender = if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == o.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                0.toShort() else 1.toShort()
            val title = o.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Keeps the text between the first '(' and the last character. For "Anna (Warm)",
            // indexOf gives 5, so substring(6, 10) yields "Warm". With no '(', indexOf is -1, so
            // "Anna" becomes "Ann". An empty title throws StringIndexOutOfBoundsException.
            val desc = title.substring(title.indexOf('(') + 1, title.length - 1)
                .replace(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "")

            val phraseRaw = o.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            val phrases = pattern.matcher(phraseRaw).replaceAll("")

            // An entry is kept when filtering is off, or when its cleaned locale text contains the
            // language text, the country text or a third decoded text.
            if (!filterEnabled
                || phrases.contains(nameFilter as String)
                || phrases.contains(countryFilter as String)
                || phrases.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ) {
                // The argument order matters: the alias map fills the args parameter and argsMap
                // fills styles.
                val params = buildSpeakerParams(o, nameMap, localeMap, argsMap)
                val speaker = Speaker(engine).also {
                    // Every speaker gets the same fixed type, speed, volume and 24000 sample rate,
                    // whatever the JSON holds.
                    it.type = 1
                    it.speed = 1f
                    it.volume = 2f
                    it.sampleRate = 24000
                    it.code = code
                    it.name = name
                    it.gender = gender
                    it.desc = desc
                    it.param = params.first
                    it.extendUI = params.second
                    // The stored locale is the locale text after the pattern's matches were
                    // removed, not the raw field.
                    it.locale = phrases
                }
                list.add(speaker)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                speaker.toString()
            }
        }

        val missingNames = unmappedNames as HashSet<String>
        if (missingNames.isNotEmpty()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            missingNames.toString()
        }

        // The list can be empty when the array is empty or when the filter rejects every entry.
        return list
    }

    /**
     * Builds an ordered option map. A decoded default key comes first, paired with its label from
     * mapping, or null when mapping lacks it. Then each array string follows, paired with its
     * label or with itself when it has none, and such keys are added to unmappedNames. For
     * example, ["a","x"] with {a:"A"} gives {default, a→A, x→x} and records "x". A duplicate
     * string overwrites its earlier value but keeps the earlier position.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    fun buildNameMap(
        array: JSONArray,
        mapping: HashMap<String, String>
    ): LinkedHashMap<String, String?> {
        // The +1 leaves room for the default entry.
        val result = LinkedHashMap<String, String?>(array.length() + 1)
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = mapping[StringDecoder.decode(byteArrayOf(), byteArrayOf())]

        for (i in 0 until array.length()) {
            val key = array.getString(i)
            val value = if (mapping.containsKey(key)) {
                mapping[key]
            } else {
                (unmappedNames as HashSet<String>).add(key)
                key
            }
            result[key] = value
        }
        return result
    }

    /**
     * Holds helpers that need no instance state.
     */
    companion object {
        /**
         * Returns a new HashMap of aliases on every call, so callers may change it freely. As a
         * HashMap it keeps no insertion order.
         */
        @JvmStatic
        fun buildLocaleAliases(): HashMap<String, String> {
            val map = HashMap<String, String>()

            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            // Same rule as the label table: for any other device language, every alias maps to its
            // own key, so an entry k→v becomes k→k.
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) != Locale.getDefault().language) {
                for (key in map.keys) {
                    map[key] = key
                }
            }

            return map
        }
    }

}
