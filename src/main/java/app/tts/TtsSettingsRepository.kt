/*
 * Keeps speech-engine settings in four untyped slots whose meaning depends on which path uses the
 * object. In the dialog path, it shows an engine edit dialog and merges JSON into that engine's
 * param. In the token path, it loads an account id and key from a stored engine's param JSON,
 * fetches a missing account id over Cronet, writes it back, and then posts both values to get a
 * token. Network and JSON failures are never thrown to the caller: the message goes into extra and
 * the method returns false.
 */
package app.tts

import codec.StringDecoder
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import app.background.EngineRepository
import app.log.AppUtils
import app.speech.CompletionListener
import app.ui.EngineDialogShowListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import app.net.BaseNetRequest
import app.net.UrlRequestBuilder
import app.speech.CronetFetcher
import http.ByteQueue
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.chromium.net.impl.CronetUrlRequest
import org.chromium.net.impl.CronetUrlRequestContext
import org.json.JSONException
import org.json.JSONObject
import org.fenvobex.selmevex.tts.engine.Engine

/** The engine editor dialog: primary is the context, secondary the engine, tertiary the listener told when done.
 * Made with no arguments it keeps the token of the engine SpeechVoiceLoader talks to: primary the token, secondary
 * the account id, tertiary the key, extra the last error. */
class TtsSettingsRepository {

    /**
     * Holds a Context in the dialog path, the token String after fetchToken, or the pool from
     * getExecutorService; each reader casts it to the type it expects.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Holds the Engine in the dialog path, or the account id String in the token path, which
     * requestToken writes and loadCredentials, fetchToken and ensureToken read.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Holds the CompletionListener in the dialog path, or the key String in the token path, which
     * is sent in a header and in the URL or request body.
     */
    @JvmField
    var tertiary: Any? = null
    /**
     * Holds the last error message in the token path; mergeParams instead casts it to the
     * TextInputEditText that shows the engine's param.
     */
    @JvmField
    var extra: Any? = null

    constructor(context: Context, engine: Engine, presenter: CompletionListener) {
        primary = context
        secondary = engine
        tertiary = presenter
    }

    constructor()

    /**
     * Adds the sizes of two deques under the instance lock; this needs both tertiary and extra to
     * hold ArrayDeque instances, or the casts throw.
     */
    fun getPendingCount(): Int {
        synchronized(this) {
            return (tertiary as ArrayDeque<*>).size + (extra as ArrayDeque<*>).size
        }
    }

    /**
     * Appends the key to a fixed URL prefix and to one header value, then reads the whole body
     * through CronetFetcher. It takes an integer field from the first element of an array nested
     * in an object, and its decimal string becomes the account id; for example, 12345 becomes
     * "12345".
     */
    @Synchronized
    fun requestToken(provider: BaseNetRequest): Boolean {
        return try {
            // Cronet fills this callback, and readResponseBody drains it once the request is
            // built.
            val callback = ByteQueue()
            val url = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String?)
            val executor: ThreadPoolExecutor = CronetFetcher.getExecutor()
            val context = provider as CronetUrlRequestContext
            val builder = UrlRequestBuilder(url, callback, executor, context)
            builder.method = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String?)
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val request: CronetUrlRequest = builder.build()
            val bs = CronetFetcher.readResponseBody(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                request,
                callback
            )
            // get(0) on an empty array throws JSONException, which the catch below turns into
            // false.
            secondary = (JSONObject(String(bs, StandardCharsets.UTF_8))
                .getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .getJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .get(0) as JSONObject)
                .getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .toString()
            // Persisting before returning true lets a later loadCredentials find the account id
            // and skip the network.
            saveCredentials()
            true
        } catch (e: IOException) {
            val j: String = SpeechVoiceLoader.tag
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Only the message is kept, for the caller to show; the exception is not rethrown.
            extra = e.localizedMessage
            false
        } catch (e: JSONException) {
            val j: String = SpeechVoiceLoader.tag
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        }
    }

    /**
     * Reads the account id and key from the param JSON of an engine looked up by a fixed code. An
     * empty param returns false without touching extra. A blank key or one failing the pattern
     * returns false with extra set. A missing account id is fetched through requestToken.
     */
    fun loadCredentials(api: BaseNetRequest): Boolean {
        val optional = EngineRepository.getEngine(StringDecoder.decode(byteArrayOf(), byteArrayOf())).param
        if (TextUtils.isEmpty(optional)) {
            return false
        }
        try {
            val json = JSONObject(optional)
            // isNull is true for both an absent field and JSON null, so either case leaves
            // secondary as it was instead of throwing.
            if (!json.isNull(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                secondary = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            // getString throws when the key field is absent, so such a param ends in the
            // JSONException branch.
            val string = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tertiary = string
            if (TextUtils.isEmpty(string)) {
                extra = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return false
            }
            // Regex matching here must cover the whole key, not just part of it.
            if (!(tertiary as String).matches(Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf())))) {
                extra = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String)
                return false
            }
            // The && short-circuits, so requestToken runs only when no account id was found.
            if (TextUtils.isEmpty(secondary as String?) && !requestToken(api)) {
                return false
            }
            return true
        } catch (e: JSONException) {
            AppUtils.logException(SpeechVoiceLoader.tag, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
            extra = e.localizedMessage
            return false
        }
    }

    /**
     * Writes the account id and key into the stored engine's param, keeping its other fields, and
     * saves the engine. An empty param starts a fresh object. A JSON failure is only logged.
     */
    fun saveCredentials() {
        val engine: Engine = EngineRepository.getEngine(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val optional: String? = engine.param
        try {
            val jSONObject = if (TextUtils.isEmpty(optional)) {
                JSONObject()
            } else {
                JSONObject(optional)
            }
            // org.json's put with a null value removes the field rather than storing null.
            jSONObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), secondary as String?)
            jSONObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tertiary as String?)
            // toString(2) stores the JSON indented by two spaces.
            engine.param = jSONObject.toString(2)
            EngineRepository.saveEngine(engine)
        } catch (e: JSONException) {
            AppUtils.logException(
                SpeechVoiceLoader.tag,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                e
            )
        }
    }

    /**
     * Copies every field of s into the engine's param as strings, replacing fields with the same
     * name, and shows the result in the field held in extra. For example, param {"a":"1"} with s
     * {"a":"2","b":3} becomes {"a":"2","b":"3"}.
     */
    fun mergeParams(s: String) {
        val engine = secondary as Engine
        // Without a field to show the result, nothing is merged and the engine stays unchanged.
        if (extra == null) {
            return
        }
        try {
            val json = if (TextUtils.isEmpty(engine.param)) {
                JSONObject()
            } else {
                JSONObject(engine.param)
            }
            // A malformed s throws here, before engine.param is assigned, so the old param
            // survives.
            val jSONObject = JSONObject(s)
            for (key in jSONObject.keys()) {
                json.put(key, jSONObject.getString(key))
            }
            val jSONObject2 = json.toString(2)
            engine.param = jSONObject2
            (extra as TextInputEditText).setText(jSONObject2)
            val code = engine.code
            // Dropping the cache entry by code makes later lookups stop returning the cached
            // engine; this method does not call saveEngine.
            EngineRepository.engineCache.remove(code)
        } catch (e: JSONException) {
            AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
        }
    }

    /**
     * Labels the dialog with the engine name, or a fallback string when the name is null. Both
     * buttons get null listeners, so EngineDialogShowListener can attach handlers after the dialog
     * shows. That listener is also told whether the engine code is empty.
     */
    fun showEditDialog() {
        val context = primary as Context
        val builder = MaterialAlertDialogBuilder(context, 2131952281)
        val view = LayoutInflater.from(context).inflate(2131492919, null)
        builder.setView(view)
        val engine = secondary as Engine
        val str = engine.name
        val str2 = if (str == null) context.getString(2131886413) else str
        val labelText = view.findViewById<TextView>(2131296491)!!
        labelText.setText(context.getString(2131886374, str2))
        builder.setPositiveButton(context.getString(2131886365), null)
        builder.setNegativeButton(context.getString(2131886359), null)
        val show = builder.create()
        val isEmpty = TextUtils.isEmpty(engine.code)
        // The user must pick a button, because back presses and outside touches cannot dismiss the
        // dialog.
        show.setCancelable(false)
        show.setOnShowListener(EngineDialogShowListener(this, view, isEmpty, show))
        show.show()
    }

    /**
     * Posts a JSON body holding the account id and key, with the key also in one header. It stores
     * a string field nested in the response object in primary, and returns true only if that
     * string is non-empty. Failures set extra and leave primary unchanged.
     */
    @Synchronized
    fun fetchToken(api: BaseNetRequest): Boolean {
        return try {
            val body = JSONObject()
            body.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), secondary as String?)
            body.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tertiary as String?)
            val callback = ByteQueue()
            val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val executor: ThreadPoolExecutor = CronetFetcher.getExecutor()
            val context = api as CronetUrlRequestContext
            val builder = UrlRequestBuilder(url, callback, executor, context)
            builder.method = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (tertiary as String?)
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // The upload provider and the request callbacks both run on CronetFetcher's executor.
            builder.setUploadDataProvider(CronetFetcher.encodeKey(body.toString()), CronetFetcher.getExecutor())
            val request: CronetUrlRequest = builder.build()
            val bs = CronetFetcher.readResponseBody(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                request,
                callback
            )
            // An empty token string is still stored in primary, but the method returns false for
            // it.
            val string = JSONObject(String(bs, StandardCharsets.UTF_8))
                .getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            primary = string
            !TextUtils.isEmpty(string)
        } catch (e: IOException) {
            val j: String = SpeechVoiceLoader.tag
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        } catch (e: JSONException) {
            val j: String = SpeechVoiceLoader.tag
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            extra = e.localizedMessage
            false
        }
    }

    /**
     * The outer check skips the class-wide lock when both values are present. The inner check
     * repeats it after locking, so only one thread across all instances loads credentials at a
     * time. A new token is fetched on each successful call.
     */
    @Synchronized
    fun ensureToken(api: BaseNetRequest): Boolean {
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

    /**
     * Creates a pool at most once per instance, and the instance lock keeps two callers from each
     * making one. It has no core threads, no practical maximum, a 60-second idle timeout and a
     * SynchronousQueue, so each task starts at once on an idle or new non-daemon thread.
     */
    @Synchronized
    fun getExecutorService(): ExecutorService {
        if (primary == null) {
            val name = "OkHttp" + " Dispatcher"
            val threadPoolExecutor = ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                ThreadFactory { runnable -> Thread(runnable, name).apply { isDaemon = false } }
            )
            // Putting the pool in primary means this only fits an instance whose primary is null
            // or already this pool.
            primary = threadPoolExecutor
        }
        return (primary as ThreadPoolExecutor?)!!
    }
}
