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
import android.view.ContentInfo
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
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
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
) : D0.r_2,
    SpeakerConsumer,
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
        return SsOkHttp3Client.Ok3SsCall.b(target as BaseRequestContext.AuthCredentials, route, response)
    }

    override fun accept(obj: Any?) {
        (target as ImmutableList.Builder<Any>).add(obj!!)
    }

    override fun handle(speaker: Speaker) {
        val fragment = target as SpeakerFragment
        if (fragment.tts.isSpeaking) {
            fragment.tts.stop()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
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
        bundle.putString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + System.currentTimeMillis()
        )
        val previewText = settings.previewText
        val text = if (TextUtils.isEmpty(previewText)) AppUtils.getLocalizedString(fragment.requireContext(), locale) else previewText
        fragment.tts.speak(
            text,
            0,
            bundle,
            SpeakerFragment::class.java.name + SpeakerFragment.utteranceCounter.getAndIncrement()
        )
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val title = (target as Array<String>)[position]
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(title)) {
            tab.view.contentDescription = title
        }
        tab.text = title
    }

    override fun createDataSource(): DataSource {
        return PipedDataSource(target as PipedInputStream)
    }

    override fun e(
        rendererIndex: Int,
        mappedTrackInfo: n0.L_2,
        formatSupports: IntArray
    ): ImmutableList<D0.a_2> {
        val builder = ImmutableList.builder<D0.a_2>()
        for (i in 0 until mappedTrackInfo.a) {
            val trackSelectionOverride = formatSupports[i]
            builder.add(D0.j_2(rendererIndex, mappedTrackInfo, i, target as D0.m_2, trackSelectionOverride))
        }
        return builder.build()
    }

    override fun execute(): Any? {
        val target = target
        when (id) {
            20 -> {
                val store = target as SQLiteEventStore
                return store.cleanUp()
            }
            21 -> {
                val store = target as i3.h_2
                val builder = F6.j_2()
                builder.b = null
                builder.c = ArrayList()
                builder.d = null
                builder.a = ""
                val map = HashMap<Any, Any>()
                val database = store.f()
                database.beginTransaction()
                val metrics = try {
                    val result = i3.h_2.D(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        D0.g_2(store, 11, map, builder)
                    ) as e3.a_2
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            else -> {
                val initializer = target as h3.k_2
                val sqlite = (initializer.b as i3.h_2).f()
                sqlite.beginTransaction()
                var x: ArrayList<a3.i>
                try {
                    val query = sqlite.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf()
                    )
                    try {
                        x = ArrayList()
                        while (query.moveToNext()) {
                            val builder = a3.i.a()
                            builder.s(query.getString(1))
                            builder.d = l3.a_2.b(query.getInt(2))
                            val string = query.getString(3)
                            builder.c = string?.let {
                                Base64.decode(string, Base64.DEFAULT)
                            }
                            x.add(builder.g())
                        }
                    } finally {
                        query.close()
                    }
                    sqlite.setTransactionSuccessful()
                } finally {
                    sqlite.endTransaction()
                }
                for (next in x) {
                    initializer.c.a(next, 1, false)
                }
                return null
            }
        }
    }

    override fun onTimeout(tts: String, error: String) {
        (target as TTSService).showError(tts, error)
    }

    override fun filter(callbackId: String?, url: String?) {
        if (url != null) (target as LoginActivity).webView.loadUrl(url)
    }

    fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = target as FlacStreamMetadata
        return Util.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun onSelect(str: String) {
        when (id) {
            14 -> (target as AutoCompleteTextView).setText(str)
            24 -> (target as AtomicReference<String>).set(str)
            else -> (target as EditText).setText(str)
        }
    }

    override fun invoke(result: Player.Listener) {
        val listener = result
        when (id) {
            28 -> listener.onMetadata(target as Metadata)
            else -> listener.onCues(target as CueGroup)
        }
    }

    override fun construct(): Any {
        val target = target
        when (id) {
            7 -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e)
                } catch (e: InvocationTargetException) {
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
    fun upload(obj: Any): f0_2 {
        val request = obj as Y2.b_2
        val backend = target as Y2.c_2
        val url = request.a
        r2.q_2.v("CctTransportBackend")
        StringBuilder("Making request to: ").append(url)
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.c
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    val encoder = backend.a
                    val requestBody = request.b
                    val writer = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    val encoderBuilder = encoder.b as S3.d_2
                    val context = S3.e_2(writer, encoderBuilder.a, encoderBuilder.b, encoderBuilder.c, encoderBuilder.d)
                    context.e(requestBody)
                    context.g()
                    context.b.flush()
                }
            }
        } catch (e: ConnectException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return f0_2(500, null, 0L)
        } catch (e2: UnknownHostException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e2)
            return f0_2(500, null, 0L)
        } catch (e5: EncodingException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e5)
            return f0_2(400, null, 0L)
        } catch (e6: IOException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e6)
            return f0_2(400, null, 0L)
        }
        val responseCode = connection.responseCode
        r2.q_2.v("CctTransportBackend")
        connection.getHeaderField("Content-Type")
        r2.q_2.v("CctTransportBackend")
        connection.getHeaderField("Content-Encoding")
        r2.q_2.v("CctTransportBackend")
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return f0_2(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val inputStream2 = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                inputStream2.use {
                    val nextRequestMillis = Z2.m_2.a(BufferedReader(InputStreamReader(it))).a
                    return f0_2(responseCode, null, nextRequestMillis)
                }
            }
        }
        val location = URL(connection.getHeaderField("Location"))
        return f0_2(responseCode, location, 0L)
    }

    fun seekTo(timeUs: Long, chunkIndex: ParsableByteArray) {
        when (id) {
            13 -> CeaUtil.consume(timeUs, chunkIndex, target as Array<TrackOutput>)
            26 -> CeaUtil.consume(timeUs, chunkIndex, (target as MultiRoleHolder).payload as Array<TrackOutput>)
            else -> CeaUtil.consumeCcData(timeUs, chunkIndex, target as Array<TrackOutput>)
        }
    }

    fun commitContent(v: InputContentInfoCompat, i: Int, bundle: Bundle?): Boolean {
        var bundle = bundle
        var supported = false
        if (Build.VERSION.SDK_INT >= 25) {
            if ((i and 1) != 0) {
                try {
                    v.requestPermission()
                } catch (e: Exception) {
                    return false
                }
                val inputContentInfo = v.unwrap() as Parcelable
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
        if (Build.VERSION.SDK_INT < 31) return false
        val c = ContentInfo.Builder(clipData, 2)
        val componentName = v.linkUri
        c.setLinkUri(componentName)
        c.setExtras(bundle)
        supported = (target as View).performReceiveContent(c.build()) == null
        return supported
    }

    override fun onCancel() {
        val signal = target as androidx.core.os.CancellationSignal
        signal.cancel()
    }

    override fun run(context: Context): Any? {
        (target as Global).init(context)
        return null
    }
}
