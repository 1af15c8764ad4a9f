/*
 * Speech engine that turns text into audio through two network requests per sentence. start()
 * makes a session token and builds the encrypt and decrypt ciphers and the digest from companion
 * values, setting ready only when all succeed. speak() refuses to run until ready is set. For each
 * sentence it encrypts a payload carrying the sentence's hex digest, posts it, decrypts a Base64
 * field of the JSON reply, and uses two of its fields with voice, pitch, rate and the sentence as
 * query parameters of a second request whose stream goes to the callback. release() drops the
 * crypto objects and clears ready, so start() must run again before speaking.
 */
package app.tts

import codec.StringDecoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import app.log.AppUtils
import app.net.UrlRequestBuilder
import app.speech.CronetFetcher
import app.speech.SynthesisCallback2
import emoji.SentenceSplitter
import emoji.TextHelper
import org.chromium.net.impl.CronetUrlRequestContext
import org.json.JSONObject
import org.fenvobex.selmevex.tts.speaker.Speaker
import org.fenvobex.selmevex.ui.common.ExtendUI
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

class EncryptedTtsEngine(context: Context, speaker: Speaker) : CronetFetcher(context) {
    /**
     * The three crypto objects are created together in start() and nulled in release(). The !!
     * uses in speak() and digestHex rely on speak() checking ready first.
     */
    var messageDigest: MessageDigest? = null
    var encryptCipher: Cipher? = null
    var decryptCipher: Cipher? = null
    /**
     * A new token is made on every start() and sent as a header on both requests of every
     * sentence.
     */
    var sessionId: String? = null
    var ready = false
    /**
     * Resolved once in init from speaker.param. It is null when param is empty or its first part
     * trims to nothing.
     */
    val voiceName: String?

    init {
        val parseExtendParams = ExtendUI.parseExtendParams(speaker.extendUI)
        var voiceName: String? = null
        if (!TextUtils.isEmpty(speaker.param)) {
            // Trailing empty parts are dropped. The first trimmed part names the voice, and a
            // leading '@' makes it a key into the speaker's extend parameters: '@v1' is looked up
            // there, while a plain name is used as is.
            val split = speaker.param.split(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex())
                .dropLastWhile { it.isEmpty() }
            val str = TextHelper.trimWhitespace(split[0])
            if (!TextUtils.isEmpty(str)) {
                voiceName = if (str[0] == '@') parseExtendParams[str] else str
                if (split.size >= 2) {
                    val str2 = TextHelper.trimWhitespace(split[1])
                    if (!TextUtils.isEmpty(str2) && str2[0] == '@') {
                        parseExtendParams[str2]
                    }
                }
            }
        }
        this.voiceName = voiceName
        // The handler is built once here, and speak() points its listener at the current callback
        // on every call.
        delegate = createHandler(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun start() {
        super.start()
        this.sessionId = CronetFetcher.randomToken()
        try {
            val secretKeySpec = SecretKeySpec(keyMaterial.toByteArray(utf8), keyAlgorithm)
            val transform = cipherTransform
            val cipher = Cipher.getInstance(transform)
            this.encryptCipher = cipher
            // Mode 1 is ENCRYPT_MODE and mode 2 is DECRYPT_MODE, both on the same key spec and
            // transform, so replies are decrypted with the key that encrypted the request.
            cipher.init(1, secretKeySpec)
            val cipher2 = Cipher.getInstance(transform)
            this.decryptCipher = cipher2
            cipher2.init(2, secretKeySpec)
            this.messageDigest = MessageDigest.getInstance(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // ready turns true only after all three objects exist. Any of the three caught
            // exceptions leaves it false and is logged, while other exceptions propagate out of
            // start().
            this.ready = true
        } catch (e: InvalidKeyException) {
            this.ready = false
            AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
        } catch (e2: NoSuchAlgorithmException) {
            this.ready = false
            AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e2)
        } catch (e3: NoSuchPaddingException) {
            this.ready = false
            AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e3)
        }
    }

    override fun speak(speed: Float, pitch: Float, text: String, callback: SynthesisCallback2) {
        // Without a successful start() the callback is failed and no request is made.
        if (!ready) {
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            (callback as SynthesisCallback2).onSpeakFailed(message)
            return
        }
        delegate.setListener(callback)
        // Linear map centred on 50: speed 50 gives 0, 100 gives 200, 25 gives -100.
        val rateParam = (4.0f * speed - 200.0f).toInt()
        // Pitch 50 gives 0, 100 gives 20 and 0 gives -20. toInt truncates toward zero, so pitch 1
        // gives -19.6 and then -19.
        val pitchParam = (pitch * 0.4 - 20.0).toInt()
        try {
            // Cleared so an earlier stop doesn't abort this call. It is checked before each
            // sentence and again after the first request returns.
            this.cancelled = false
            val delegatingCallback = callback as SynthesisCallback2
            delegatingCallback.onSpeakStart()
            for (str in SentenceSplitter.split(text) as List<String>) {
                if (this.cancelled) {
                    break
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // the payload carries the sentence's digest, not the sentence itself
                val l2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + digestHex(str) +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val prefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Base64 flag 2 is NO_WRAP, so the encrypted payload enters the body without line
                // breaks.
                val byte2 = encryptCipher!!.doFinal(l2.toByteArray(utf8))
                val string = prefix + Base64.encodeToString(byte2, 2) +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val transformConfig = UrlRequestBuilder(
                    endpointPath,
                    newStream(),
                    CronetFetcher.executor,
                    engine as CronetUrlRequestContext
                )
                transformConfig.method = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                transformConfig.setUploadDataProvider(CronetFetcher.encodeKey(string), CronetFetcher.executor)
                transformConfig.addHeader(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                transformConfig.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sessionId)
                transformConfig.addHeader(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                // This is the first request's reply body, which holds the values the audio request
                // needs.
                val data = fetchBytes(endpointPath, transformConfig.build())
                if (this.cancelled) {
                    break
                }
                val str2 = String(data, utf8)
                // An empty reply ends the whole call with a failure instead of skipping to the
                // next sentence.
                if (TextUtils.isEmpty(str2)) {
                    delegatingCallback.onSpeakFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    return
                }
                // The reply is JSON whose named field is Base64 without wrapping. Decrypting it
                // gives a second JSON object whose fields feed the audio URL.
                val decryptedBytes = Base64.decode(
                    JSONObject(str2).getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())), 2
                )
                val decryptedJsonBytes = decryptCipher!!.doFinal(decryptedBytes)
                val jSONObject = JSONObject(String(decryptedJsonBytes, utf8))
                var urlEntry: HttpUrl? = null
                try {
                    // The base URL is parsed again for each sentence.
                    val builder = baseUrl.toHttpUrl().newBuilder()
                    urlEntry = builder.build()
                } catch (e: IllegalArgumentException) {
                    // an unparsable base URL leaves urlEntry null
                }
                val replaceRequestSection = urlEntry!!.newBuilder()
                // Query parameters are appended in order. The first two carry values from the
                // decrypted reply, and the later ones carry voice, pitch, rate and the sentence
                // text.
                replaceRequestSection.addQueryParameter(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    jSONObject.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                replaceRequestSection.addQueryParameter(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    jSONObject.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                replaceRequestSection.addQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "")
                replaceRequestSection.addQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()), voiceName)
                replaceRequestSection.addQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pitchParam.toString())
                replaceRequestSection.addQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()), rateParam.toString())
                replaceRequestSection.addQueryParameter(StringDecoder.decode(byteArrayOf(), byteArrayOf()), str)
                replaceRequestSection.addQueryParameter(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                val concatReverse = replaceRequestSection.build().toString()
                val transformConfig2 = UrlRequestBuilder(
                    concatReverse,
                    newStream(),
                    CronetFetcher.executor,
                    engine as CronetUrlRequestContext
                )
                transformConfig2.method = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                transformConfig2.addHeader(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                transformConfig2.addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sessionId)
                // readStream feeds the audio to the callback. A false result ends speak() here
                // without reaching resetState().
                if (!readStream(concatReverse, transformConfig2.build(), delegatingCallback)) {
                    return
                }
            }
            // Reached when every sentence has been read or when a cancel check breaks the loop.
            delegatingCallback.resetState()
        } catch (e: Exception) {
            AppUtils.logException(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
            (callback as SynthesisCallback2).onSpeakFailed(e.toString())
        }
    }

    /**
     * Returns null for null or empty input. Otherwise it hashes the UTF-8 bytes of the text, since
     * Kotlin's toByteArray() defaults to UTF-8, and formats the digest byte by byte.
     */
    fun digestHex(str: String?): String? {
        if (str == null || str.isEmpty()) {
            return null
        }
        messageDigest!!.update(str.toByteArray())
        // digest() also resets the MessageDigest, so each sentence is hashed independently of the
        // previous one.
        val bArr = messageDigest!!.digest()
        val sb = StringBuilder()
        for (b in bArr) {
            sb.append(String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), b))
        }
        return sb.toString()
    }

    /**
     * Only the crypto state is cleared here. voiceName and the handler from init stay, so a later
     * start() can reuse this instance.
     */
    override fun release() {
        super.release()
        this.messageDigest = null
        this.encryptCipher = null
        this.decryptCipher = null
        this.ready = false
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Computed once when the class loads and shared by all instances. start() and speak() read
     * them on every call.
     */
    companion object {
        val keyMaterial = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val keyAlgorithm = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val cipherTransform = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val endpointPath = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val baseUrl = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val TAG: String = EncryptedTtsEngine::class.java.simpleName
        val utf8: Charset = StandardCharsets.UTF_8
    }
}
