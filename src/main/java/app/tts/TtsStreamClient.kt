/*
 * Synthesizes speech by streaming each sentence of the input over its own WebSocket and piping the
 * received audio into a player, and separately fetches a voice list with HTTP POST requests. In
 * speak, each sentence gets a URL built from speakerCode, the integer rate and sessionId.
 * openWebSocket waits for StreamListener to report the socket open, two messages are sent, and the
 * player reads a PipedInputStream while the thread blocks on the finished latch given to the
 * listener. The session id is set by start and replaced after a run of sentences or on any
 * failure, and the token is read once at construction. cancel sets a volatile flag and closes the
 * active socket, so the sentence loop stops before the next sentence.
 */
package app.tts

import codec.StringDecoder
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import app.background.EngineRepository
import app.log.AppUtils
import app.log.HttpPoolHolder
import app.media.source.PrepareWaiter
import app.speech.SynthesisCallback2
import app.speech.Synthesizer
import emoji.SentenceSplitter
import emoji.TextHelper
import app.util.StringHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import org.json.JSONException
import org.json.JSONObject
import org.fenvobex.selmevex.tts.speaker.Speaker
import app.util.StringBuilderFactory
import java.io.IOException
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TtsStreamClient : Synthesizer {

    /**
     * Volatile so that a write from cancel on another thread is seen by the loop in speak, which
     * checks it before each sentence.
     */
    @Volatile
    @JvmField
    var cancelled = false
    /**
     * Holds the socket of the sentence now streaming. speak sets it after the open succeeds and
     * clears it in its finally, and cancel and release close it when it is non-null.
     */
    var webSocket: WebSocket? = null
    /**
     * Persists across speak calls; it is not reset by start, only by the rotation inside speak.
     */
    var requestCount = 0
    var sessionId: String? = null
    /**
     * Null with the no-arg constructor; speak and cancel dereference player with !!, so they need
     * the Context constructor, while release checks player for null.
     */
    val speakerCode: String?
    val player: PrepareWaiter?
    val token: String?
    val client: OkHttpClient

    /**
     * The token is loaded once here, so a later change to the stored engine params needs a new
     * instance; if it is empty, every speak fails at once through the callback.
     */
    constructor(context: Context, speaker: Speaker) {
        speakerCode = speaker.code
        token = loadToken()
        player = PrepareWaiter(context)
        val builder = OkHttpClient.Builder()
        // Prefers HTTP/2 with HTTP/1.1 as fallback, uses a 5-second connect timeout and shares the
        // pool from HttpPoolHolder with other clients.
        builder.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        builder.connectTimeout(5L, TimeUnit.SECONDS)
        builder.connectionPool(HttpPoolHolder.connectionPool())
        client = builder.build()
    }

    /**
     * Same client setup as the Context constructor, but with no player or speaker, which suits
     * loadSpeakers.
     */
    constructor() {
        speakerCode = null
        player = null
        token = loadToken()
        val builder = OkHttpClient.Builder()
        builder.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        builder.connectTimeout(5L, TimeUnit.SECONDS)
        builder.connectionPool(HttpPoolHolder.connectionPool())
        client = builder.build()
    }

    /**
     * Returns only once the listener has reported a successful open; timing out or a failed open
     * throws IOException to the caller.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun openWebSocket(url: String, finished: CountDownLatch, stream: PipedOutputStream): WebSocket {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.addHeader(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        requestBuilder.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), apiKey)
        // token!! throws when the token is null; speak rejects an empty token before it gets here.
        requestBuilder.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), token!!)
        val request = requestBuilder.build()
        // Released by the listener once the socket is open
        val openLatch = CountDownLatch(1)
        // The latch only shows that the listener answered; opened must also be true, so a release
        // without it is treated as a failed open.
        val opened = AtomicBoolean(false)
        val listener = StreamListener(this, opened, openLatch, stream, finished, 0)
        val socket = client.newWebSocket(request, listener)
        // Waits at most 5 seconds for the handshake; both the timeout and a false opened flag lead
        // to the same IOException.
        if (!openLatch.await(5L, TimeUnit.SECONDS) || !opened.get()) {
            throw IOException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        return socket
    }

    /**
     * Issues five POST requests in sequence and merges their voices into one insertion-ordered
     * map, so the returned list keeps first-seen order. An IOException or JSONException on any
     * page logs it and returns an empty list, which drops earlier pages too; release runs in every
     * case.
     */
    fun loadSpeakers(): List<Speaker> {
        try {
            start()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The two values of each pair fill the body template in order: the first request uses
            // 1 and an empty string, and the other four use 10 with their own strings.
            val pages = listOf(
                Pair(1, ""),
                Pair(10, StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                Pair(10, StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                Pair(10, StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                Pair(10, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            )
            val map = LinkedHashMap<String, Speaker>()
            for (page in pages) {
                val requestBuilder = Request.Builder()
                requestBuilder.url(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                requestBuilder.addHeader(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                requestBuilder.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), apiKey)
                // A null token returns an empty list straight from loadSpeakers; the finally block
                // still calls release.
                requestBuilder.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), token ?: return emptyList())
                val body = String.format(
                    Locale.US,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    page.first, page.second
                )
                val mediaType = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                requestBuilder.post(body.toRequestBody(mediaType.toMediaType()))
                val request = requestBuilder.build()
                // use closes the response after parsing; body!! throws outside the two caught
                // exception types, so that error propagates after release.
                client.newCall(request).execute().use { response ->
                    parseVoices(map, response.body!!.string())
                }
            }
            // Copies the values so callers get a list detached from the map; duplicate names
            // across pages were already skipped by parseVoices.
            return ArrayList(map.values)
        } catch (e: IOException) {
            AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
        } catch (e: JSONException) {
            AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
        } finally {
            release()
        }
        return emptyList()
    }

    /**
     * speak only replaces the id on rotation or failure, so calling start first gives the first
     * sentences a real id.
     */
    override fun start() {
        sessionId = generateSessionId()
    }

    /**
     * Sets the flag before closing, so the loop in speak breaks at its next check instead of
     * starting another sentence; 1000 is the WebSocket normal-closure code.
     */
    override fun cancel() {
        cancelled = true
        player!!.stop()
        val socket = webSocket
        if (socket != null) {
            socket.close(1000, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Sentences are sent one at a time, each over a fresh socket, and each must finish before the
     * next starts. Any exception reports failure and returns without resetState, while normal
     * completion or cancellation ends with resetState.
     */
    override fun speak(rate: Float, pitch: Float, text: String, callback: SynthesisCallback2) {
        if (TextUtils.isEmpty(token)) {
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            (callback as SynthesisCallback2).onSpeakFailed(message)
            return
        }
        // Cleared here so that a cancel from an earlier call does not stop this one.
        cancelled = false
        player!!.setListener(callback)
        val handler = callback as SynthesisCallback2
        handler.onSpeakStart()
        for (sentence in SentenceSplitter.split(text)) {
            if (cancelled) {
                break
            }
            // Periodically rotate the session id
            if (requestCount > 16) {
                // Starting from a count of 0, the first id serves 17 sentences: the 18th sees 17 >
                // 16, resets the count and takes a new id, and each later id then serves 18
                // sentences.
                requestCount = 0
                sessionId = generateSessionId()
            } else {
                requestCount++
            }
            // The rate is truncated to an int, so 1.9f becomes 1. pitch does not enter the URL.
            val url = String.format(
                Locale.US,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                speakerCode, rate.toInt(), sessionId
            )
            try {
                // The listener writes audio into this pipe; use closes it once the sentence has
                // finished or failed.
                PipedOutputStream().use { output ->
                    val finished = CountDownLatch(1)
                    val socket = openWebSocket(url, finished, output)
                    // Stored so that cancel and release, called from elsewhere, can close the
                    // active socket.
                    webSocket = socket
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // The sentence is wrapped between two decoded fragments, and a second, fixed
                    // message follows it.
                    socket.send(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sentence +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    socket.send(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    // The input end is connected to output before the player gets it. await has no
                    // timeout, so this thread blocks until the listener counts finished down.
                    PipedInputStream(output).use { input ->
                        player.setInputStream(input)
                        finished.await()
                    }
                }
            } catch (e: Exception) {
                // A new id after any failure means the next speak call does not reuse the failed
                // session.
                sessionId = generateSessionId()
                AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
                // The message is a fixed prefix followed by the exception's toString.
                handler.onSpeakFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e)
                return
            } finally {
                // Runs after every sentence, successful or not, so no socket outlives its sentence
                // and webSocket is null between sentences.
                val socket = webSocket
                if (socket != null) {
                    socket.close(1000, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    webSocket = null
                }
            }
        }
        // Reached after the last sentence or after a cancel break, but not after a failure, which
        // returns early.
        handler.resetState()
    }

    /**
     * Safe to call with either constructor, since the player is checked for null; the socket field
     * is closed but not cleared.
     */
    override fun release() {
        val player = this.player
        if (player != null) {
            player.release()
        }
        val socket = webSocket
        if (socket != null) {
            socket.close(1000, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    companion object {
        /**
         * Decoded once when the class initializes, then sent as a header value on every WebSocket
         * and HTTP request.
         */
        @JvmField
        val apiKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val TAG: String = TtsStreamClient::class.java.simpleName

        /**
         * Reads a JSON string from the stored engine params and returns one field of it. It
         * returns null, with a log entry, when the params are empty, when the JSON is invalid or
         * lacks the field (getString throws JSONException), or when the value is empty.
         */
        @JvmStatic
        fun loadToken(): String? {
            val param =
                EngineRepository.getEngine(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ).param
            if (TextUtils.isEmpty(param)) {
                AppUtils.logError(
                    TAG,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                return null
            }
            try {
                val params = JSONObject(param)
                val token =
                    params.getString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                if (TextUtils.isEmpty(token)) {
                    AppUtils.logError(
                        TAG,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    return null
                }
                return token
            } catch (e: JSONException) {
                AppUtils.logException(
                    TAG,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    e
                )
                return null
            }
        }

        /**
         * Appends one Speaker per array element to map, keyed by name; a name already present is
         * skipped, so the first page to list a voice wins. A missing key or wrong type throws
         * JSONException, leaving the map with the elements added before it.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseVoices(
            map: LinkedHashMap<String, Speaker>,
            responseBody: String
        ) {
            val json = JSONObject(responseBody)
            val data =
                json
                    .getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .getJSONArray(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
            val size = data.length()
            for (index in 0 until size) {
                val item = data.getJSONObject(index)
                val name =
                    item.getString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                if (map.containsKey(name)) {
                    continue
                }
                val speaker =
                    Speaker(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val shortName =
                    item.getString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                val categories = StringBuilder()
                val elements =
                    item.getJSONArray(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                // Starts at 0 and only ever moves to 1 within an element; it never goes back.
                var gender: Short = 0
                val eLength = elements.length()
                for (i in 0 until eLength) {
                    val block = elements.getJSONObject(i)
                    val type = block.getInt(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    val text = block.getString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    // Blocks of type 1 only decide gender, matching the text against two strings,
                    // the second ignoring case. Every other block adds its text and a separator to
                    // the description.
                    if (type == 1) {
                        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == text
                            || StringDecoder.decode(byteArrayOf(), byteArrayOf()).equals(text, true)
                        ) {
                            gender = 1
                        }
                    } else {
                        categories.append(text)
                        categories.append(
                            StringDecoder.decode(
                                byteArrayOf(), byteArrayOf()
                            )
                        )
                    }
                }
                // Drop the trailing separator
                if (categories.length > 2) {
                    categories.delete(categories.length - 2, categories.length)
                }
                // code is whitespace-trimmed, and avatar below is derived from it, so it must be
                // set first.
                speaker.code =
                    TextHelper.trimWhitespace(
                        item.getString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    )
                speaker.name =
                    TextHelper
                        .trimWhitespace(item.getString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        .replace(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""
                        ))
                speaker.avatar =
                    StringHelper
                        .appendDecoded(
                            byteArrayOf(),
                            byteArrayOf(),
                            StringBuilderFactory.create(speaker.code)
                        )
                // locale is shortName, a separator, then a suffix chosen by shortName, with a
                // shared fallback for unmatched values.
                speaker.locale =
                    StringBuilderFactory
                        .create(shortName)
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .append(
                            when (shortName) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) ->
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())

                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) ->
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())

                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) ->
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())

                                // This language uses the same suffix as the fallback
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) ->
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())

                                else ->
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            }
                        )
                        .toString()
                speaker.desc = categories.toString()
                speaker.gender = gender
                // Every parsed speaker gets a sample rate of 24000 and type 1, whatever the
                // response says.
                speaker.sampleRate = 24000
                speaker.type = 1
                // Keyed by name rather than code, so two entries with the same name and different
                // codes keep only the first.
                map[name] = speaker
            }
        }

        /**
         * Each number is nextDouble() in [0, 1) scaled into [100000000, 1000000000) and truncated,
         * so it always has nine digits. For example, 123456789 and 987654321 give the 18-digit
         * string 123456789987654321. That string is inserted three times around decoded text, and
         * the last call returns the built id.
         */
        @JvmStatic
        fun generateSessionId(): String? {
            val random = ThreadLocalRandom.current()
            val num1 = (random.nextDouble() * 900000000 + 100000000).toLong()
            val num2 = (random.nextDouble() * 900000000 + 100000000).toLong()
            val combined = num1.toString() + num2.toString()
            val builder = StringBuilder()
            StringHelper.appendDecoded(
                byteArrayOf(),
                byteArrayOf(),
                builder, combined
            )
            StringHelper.appendDecoded(
                byteArrayOf(),
                byteArrayOf(),
                builder, combined
            )
            StringHelper.appendDecoded(
                byteArrayOf(),
                byteArrayOf(),
                builder, combined
            )
            return StringHelper.appendDecoded(
                byteArrayOf(),
                byteArrayOf(),
                builder
            )
        }
    }
}
