/*
 * Routes calls from many interfaces to one object. Each method casts [target] to the type it needs
 * and works on it, and where one method serves several uses, [id] picks the branch. The class
 * keeps no state besides these two constructor fields, so calls can come in any order. A target of
 * the wrong type fails at the cast with ClassCastException. Methods without override, such as
 * upload, e, seekTo, timeUsToTargetTime and commitContent, are plain public entry points that take
 * the same target-and-id pairing.
 */
package app.selmevex.callback

import codec.StringDecoder
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.AutoCompleteTextView
import android.widget.EditText

import android.os.CancellationSignal
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import android.view.View
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.TrackOutput
import app.listener.PairSelectListener
import app.speech.misc.MultiRoleHolder
import com.bytedance.frameworks.baselib.network.http.BaseRequestContext
import com.bytedance.frameworks.baselib.network.http.ok3.impl.SsOkHttp3Client
import com.google.android.datatransport.runtime.logging.Logging
import events.EventSubscriber
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.JsonParser
import com.google.gson.internal.reflect.ReflectionHelper
import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.EncodingException
import host.AdapterHost
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import com.google.common.collect.ImmutableList

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PipedInputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import app.speech.SpeakerConsumer
import app.log.AppUtils
import org.fenvobex.selmevex.tts.engine.ITimeoutCallback
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.tools.shell.Global
import org.fenvobex.selmevex.service.TTSService
import org.fenvobex.selmevex.tts.speaker.Speaker
import org.fenvobex.selmevex.ui.other.LoginActivity
import playback.PipedDataSource
import ui.SpeakerFragment

/**
 * One object serving many callback interfaces; [id] selects the behaviour
 * and [target] is the object the selected callback works on.
 */
class MultiplexedCallback(
    @JvmField val target: Any,
    @JvmField val id: Int
) : SpeakerConsumer,
    DataSource.Factory,
    ObjectConstructor<Any>,
    ITimeoutCallback,
    AdapterHost,
    PairSelectListener,
    Authenticator,
    ListenerSet.Event<Player.Listener>,
    androidx.core.util.Consumer<Any?>,
    TabLayoutMediator.TabConfigurationStrategy,
    SynchronizationGuard.CriticalSection<Any?>,
    ContextAction<Any?>,
    CancellationSignal.OnCancelListener
{
    override fun authenticate(route: Route?, response: Response): Request? {
        // Hands the route and the challenge response, together with the target's credentials, to
        // the client's own static helper; its result is the retried request, or null to give up.
        return SsOkHttp3Client.Ok3SsCall.b(target as BaseRequestContext.AuthCredentials, route, response)
    }

    // The !! makes a null element fail with NullPointerException before it reaches the builder.
    override fun accept(obj: Any?) {
        (target as ImmutableList.Builder<Any>).add(obj!!)
    }

    // Starts a preview utterance for the chosen speaker with the fragment's current rate, pitch
    // and volume, replacing anything already being spoken.
    override fun handle(speaker: Speaker) {
        val fragment = target as SpeakerFragment
        // Stops speech still in progress so the preview is heard at once instead of after it.
        if (fragment.tts.isSpeaking) {
            fragment.tts.stop()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // The speaker's locale string is parsed once, and the result supplies both the ISO3
        // language and country parameters and the fallback preview text.
        val locale = AppUtils.parseLocale(speaker.locale)
        val bundle = Bundle()
        bundle.putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
        bundle.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), speaker.id)
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val settings = fragment.settings
        bundle.putInt(key, settings.speechRate)
        bundle.putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), settings.pitch)
        bundle.putFloat(StringDecoder.decode(byteArrayOf(), byteArrayOf()), settings.volume)
        bundle.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), locale.getISO3Language())
        bundle.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), locale.getISO3Country())
        // This value ends in the current time in milliseconds, so it differs on each call.
        bundle.putString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + System.currentTimeMillis()
        )
        val previewText = settings.previewText
        // An empty or null preview setting falls back to a localized default text for the
        // speaker's locale.
        val text = if (TextUtils.isEmpty(previewText)) AppUtils.getLocalizedString(fragment.requireContext(), locale) else previewText
        // The utterance id is the fragment class name plus a shared counter that increments on
        // every call, so no two previews share an id.
        fragment.tts.speak(
            text,
            0,
            bundle,
            SpeakerFragment::class.java.name + SpeakerFragment.utteranceCounter.getAndIncrement()
        )
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The target is the array of tab titles, indexed by tab position, so it needs an entry for
        // every position the mediator configures.
        val title = (target as Array<String>)[position]
        // The content description is set only when the title is non-empty, so a blank title leaves
        // any existing description in place.
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(title)) {
            tab.view.contentDescription = title
        }
        tab.text = title
    }

    override fun createDataSource(): DataSource {
        // Each created data source reads from the same piped stream held in the target.
        return PipedDataSource(target as PipedInputStream)
    }

    // The library's track-info classes are private to its track selector: one (renderer, format, support) triple per track
    fun e(
        rendererIndex: Int,
        mappedTrackInfo: androidx.media3.common.TrackGroup,
        formatSupports: IntArray
    ): ImmutableList<Triple<Int, androidx.media3.common.Format, Int>> {
        val builder = ImmutableList.builder<Triple<Int, androidx.media3.common.Format, Int>>()
        // Produces one triple per track in the group, each tagged with the same renderer index, so
        // formatSupports needs at least length entries. For example, a group of 3 tracks with
        // supports [4, 4, 0] gives (r, f0, 4), (r, f1, 4) and (r, f2, 0).
        for (i in 0 until mappedTrackInfo.length) {
            val trackSelectionOverride = formatSupports[i]
            builder.add(Triple(rendererIndex, mappedTrackInfo.getFormat(i), trackSelectionOverride))
        }
        return builder.build()
    }

    override fun execute(): Any? {
        val target = target
        // Id 20 runs the store's cleanup, 21 loads its client metrics, and any other id schedules
        // uploads for an event subscriber.
        when (id) {
            20 -> {
                val store = target as SQLiteEventStore
                return store.cleanUp()
            }
            21 -> {
                // The metrics query the library runs in this transaction, through its public entry point
                val store = target as SQLiteEventStore
                return store.loadClientMetrics()
            }
            else -> {
                // Every transport context with stored events (the store's own query) is scheduled for upload
                val initializer = target as EventSubscriber
                val x = initializer.store.loadActiveContexts()
                for (next in x) {
                    // Every active context is scheduled with the same arguments, 1 and false, and
                    // the section returns null because it produces no value.
                    initializer.scheduler.schedule(next, 1, false)
                }
                return null
            }
        }
    }

    override fun onTimeout(tts: String, error: String) {
        (target as TTSService).showError(tts, error)
    }

    override fun filter(callbackId: String?, url: String?) {
        // A null url is ignored, and the callback id is not used.
        if (url != null) (target as LoginActivity).webView.loadUrl(url)
    }

    fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = target as FlacStreamMetadata
        // Converts microseconds to a sample index and clamps it to the last sample. For example,
        // 2,000,000 µs at 44,100 Hz gives 2,000,000 × 44,100 / 1,000,000 = 88,200; with 50,000
        // total samples this clamps to 49,999. The multiplication happens before the division so
        // fractional seconds keep their precision.
        return Util.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun onSelect(str: String) {
        // Id 14 fills an auto-complete field, 24 stores the string in an atomic reference, and any
        // other id fills a plain EditText.
        when (id) {
            14 -> (target as AutoCompleteTextView).setText(str)
            24 -> (target as AtomicReference<String>).set(str)
            else -> (target as EditText).setText(str)
        }
    }

    override fun invoke(result: Player.Listener) {
        val listener = result
        // Id 28 delivers the target as metadata, and any other id delivers it as a cue group, so
        // the target must match the chosen branch.
        when (id) {
            28 -> listener.onMetadata(target as Metadata)
            else -> listener.onCues(target as CueGroup)
        }
    }

    override fun construct(): Any {
        val target = target
        // Id 7 calls a no-argument constructor, and any other id creates the class through the
        // unsafe allocator without running a constructor.
        when (id) {
            7 -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The invocation wrapper is dropped, so the exception the constructor itself
                    // threw becomes the cause.
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter" +
                            " features require Java >= 9 to work correctly. If you are not using" +
                            " ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
            else -> {
                val type = target as Class<*>
                try {
                    // Any failure from the allocator is rethrown as RuntimeException with advice
                    // on how to make the type constructible.
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $type. Registering an InstanceCreator" +
                            " or a TypeAdapter for this type, or adding a no-args constructor" +
                            " may fix this problem.",
                        e
                    )
                }
            }
        }
    }

    @Throws(IOException::class)
    // The transport backend's request/response classes are private to the library: the request is (url, body, api key),
    // the target is (encoder, read timeout), the result is (status code, redirect url, next request wait millis)
    fun upload(obj: Any): Triple<Int, URL?, Long> {
        // The request triple holds (url, body, optional API key), and the target pair holds
        // (encoder, read timeout in milliseconds). Wrong shapes fail at these casts.
        val request = obj as Triple<URL, Any, String?>
        val backend = target as Pair<DataEncoder, Int>
        val url = request.first
        Logging.d("CctTransportBackend", "Making request to: %s", url)
        StringBuilder("Making request to: ").append(url)
        val connection = url.openConnection() as HttpURLConnection
        // Connects time out after 30 seconds, while the read timeout comes from the target pair.
        // Redirects are not followed automatically, so the code below can report the Location
        // header itself.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.second
        connection.doOutput = true
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.third
        // The API key header is sent only when a key is present.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The use blocks close the gzip stream before the connection stream, which writes the
            // gzip trailer so the server gets a complete body before the response is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    val encoder = backend.first
                    val requestBody = request.second
                    val writer = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    encoder.encode(requestBody, writer)
                    writer.flush()
                }
            }
        } catch (e: ConnectException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return Triple(500, null, 0L)
        } catch (e2: UnknownHostException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e2)
            return Triple(500, null, 0L)
        } catch (e5: EncodingException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e5)
            return Triple(400, null, 0L)
        } catch (e6: IOException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e6)
            return Triple(400, null, 0L)
        }
        val responseCode = connection.responseCode
        Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
        Logging.i("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.i("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // 301, 302 and 307 fall through to the redirect result. Any other code except 200 returns
        // at once with no redirect and no wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return Triple(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val inputStream2 = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                inputStream2.use {
                    // A missing nextRequestWaitMillis field yields a wait of 0.
                    val nextRequestMillis = JsonParser.parseReader(BufferedReader(InputStreamReader(it))).asJsonObject.get("nextRequestWaitMillis")?.asLong ?: 0L
                    return Triple(responseCode, null, nextRequestMillis)
                }
            }
        }
        // The Location header of a redirect becomes the result's URL, and the wait is 0.
        val location = URL(connection.getHeaderField("Location"))
        return Triple(responseCode, location, 0L)
    }

    fun seekTo(timeUs: Long, chunkIndex: ParsableByteArray) {
        when (id) {
            // Ids 13 and 26 consume SEI caption data, with 26 taking the outputs from the holder's
            // payload. Any other id consumes raw cc_data.
            13 -> CeaUtil.consume(timeUs, chunkIndex, target as Array<TrackOutput>)
            26 -> CeaUtil.consume(timeUs, chunkIndex, (target as MultiRoleHolder).payload as Array<TrackOutput>)
            else -> CeaUtil.consumeCcData(timeUs, chunkIndex, target as Array<TrackOutput>)
        }
    }

    fun commitContent(v: InputContentInfoCompat, i: Int, bundle: Bundle?): Boolean {
        var bundle = bundle
        var supported = false
        // The content info can travel inside the extras only from API 25. Below that, or when the
        // flag's low bit is clear, the caller's bundle passes through unchanged.
        if (Build.VERSION.SDK_INT >= 25) {
            if ((i and 1) != 0) {
                // If the read permission cannot be granted, the commit reports failure at once and
                // nothing reaches the view.
                try {
                    v.requestPermission()
                } catch (e: Exception) {
                    return false
                }
                val inputContentInfo = v.unwrap() as Parcelable
                // The extras are copied before the content info is added, so the caller's bundle
                // is not changed.
                bundle = if (bundle == null) {
                    Bundle()
                } else {
                    Bundle(bundle)
                }
                bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            }
        }
        val description = v.description
        val uri = v.contentUri
        val clipData = ClipData(description, ClipData.Item(uri))
        // Source 2 marks the content as coming from an input method, and the ClipData holds the
        // single content URI with its description.
        val c = ContentInfoCompat.Builder(clipData, 2)
        val componentName = v.linkUri
        c.setLinkUri(componentName)
        c.setExtras(bundle)
        // Success means the view consumed all of the content. performReceiveContent returns null
        // when nothing is left unhandled, and any leftover content makes the result false.
        supported = ViewCompat.performReceiveContent(target as View, c.build()) == null
        return supported
    }

    override fun onCancel() {
        val signal = target as androidx.core.os.CancellationSignal
        // Relays a platform cancellation to the androidx signal held in the target.
        signal.cancel()
    }

    override fun run(context: Context): Any? {
        (target as Global).init(context)
        return null
    }
}
