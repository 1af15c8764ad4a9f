/*
 * Adapts one untyped target to several callback roles; each method that uses target casts it to
 * the type it needs, so a call that does not match the target fails. Secondary constructors choose
 * the target: a WrappedDelegate, an AtomicReference holding a Lazy, or an immutable copy of the
 * first map. Several methods only return fixed values or do nothing, while updateTncConfig merges
 * server JSON into the TncManager config and may request a remote update.
 */
package app.network2

import android.view.View
import androidx.core.view.ViewCompat
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
import app.accessibility.ActionHandler
import kotlin.Lazy as SharedState
import androidx.media3.common.C
import androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher as CallbackEvent
import androidx.media3.decoder.CryptoConfig as SessionConfig
import app.tnc.TncManager.TncConfig as VoiceConfig
import app.tnc.TncManager
import app.tnc.TncSource
import app.util3.WrappedDelegate
import com.bytedance.common.utility.Logger
import com.bytedance.frameworks.baselib.network.http.cronet.ICronetAppProvider
import com.bytedance.frameworks.baselib.network.http.ok3.impl.urldispatcher.URLDispatcher
import com.bytedance.frameworks.baselib.network.http.storeregion.StoreRegionBridge
import com.bytedance.frameworks.baselib.network.http.storeregion.StoreRegionManager
import com.bytedance.ttnet.cronet.CronetDataStorageAccess
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.common.collect.ImmutableMap
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/** Bridge whose methods each expect a particular kind of [target]. */
class ConfigBridge(
    @JvmField val target: Any?,
) : ActionHandler, StoreRegionBridge {

    constructor() : this(WrappedDelegate(8))
    constructor(value: SharedState<*>) : this(AtomicReference(value))
    constructor(
        first: HashMap<*, *>,
        second: HashMap<*, *>,
        third: HashMap<*, *>,
    ) : this(ImmutableMap.copyOf(first)) {
        // The other copies are not kept.
        ImmutableMap.copyOf(second)
        ImmutableMap.copyOf(third)
    }

    fun getDrmSessionException(): DrmSessionException? = target as DrmSessionException?

    fun getListener(): SessionConfig? = null

    /**
     * Requires target to be a WrappedDelegate whose delegate is an AtomicInteger; true stores 1
     * and false stores 0.
     */
    fun setEnabled(enabled: Boolean) {
        ((target as WrappedDelegate).delegate as AtomicInteger).set(if (enabled) 1 else 0)
    }

    fun getTrackType(): Int = 1

    fun getDefaultUuid(): UUID {
        return C.UUID_NIL
    }

    fun handleEvent(event: CallbackEvent?) {
    }

    fun releaseEvent(event: CallbackEvent?) {
    }

    fun isSupported(text: String?): Boolean = false

    /** Slides [view] out in the swipe direction, hides it and reports the dismissal. */
    override fun dismissView(view: View): Boolean {
        // Requires target to be a SwipeDismissBehavior; if it refuses the view, nothing changes
        // and false is returned.
        target as SwipeDismissBehavior<*>
        if (target.canSwipeDismissView(view)) {
            val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL

            val direction: Int = com.google.android.material.behavior.SwipeBehaviorAccess.swipeDirectionOf(target)
            // The view moves left by its width when the swipe direction points toward the left
            // edge in the current layout direction (end-to-start in LTR, start-to-end in RTL);
            // e.g. a 300-pixel LTR view swiped end-to-start is offset by -300, otherwise by +300.
            val outOfBounds = if (
                direction == (if (isRtl)
                    SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END
                else
                    SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)
            ) -view.width else view.width
            ViewCompat.offsetLeftAndRight(view, outOfBounds)
            view.alpha = 0F

            target.listener?.onDismiss(view)

            return true
        }
        return false
    }

    override fun updateTncConfig(
        jsonData: JSONObject?,
        etag: String?,
        tncAttr: String?,
        needUpdateTnc: Boolean,
    ): Boolean {
        val tncManager = TncManager.getInstance()

        Logger.d(
            "TNCManager",
            "data: " + jsonData + " etag: " + etag + " tncAttr: " + tncAttr + " needUpdateTnc: " + needUpdateTnc
        )

        var updated = false
        // A local merge happens only when jsonData and the manager's voiceConfig are both
        // non-null; the activity value and the URL dispatcher's TNC AB-test value are cleared
        // before updateConfig runs with the current time.
        if (jsonData != null) {
            val c: VoiceConfig? = tncManager.voiceConfig
            if (c != null) {
                c.activity = ""
                URLDispatcher.inst().setTncAbTest("")
                updated = c.updateConfig(jsonData, TncSource.TTSERVER, etag, System.currentTimeMillis())
            }
            if (updated) {
                StoreRegionManager.inst().setReceivedTNCRegionConfig()
            }
        }
        // Only a requested remote update is reported as true.
        var requested = false
        // A remote update from the TTREGION source is requested only when asked for and the local
        // merge did not succeed; e.g. a successful merge with needUpdateTnc true returns false.
        if (needUpdateTnc && !updated) {
            Logger.d("TNCManager", "doUpdateRemote tnc")
            tncManager.doUpdateRemote(TncSource.TTREGION, true)
            requested = true
        }
        return requested
    }

    override fun onStoreIdcChanged(
        storeIdc: String?,
        storeCountry: String?,
        storeRegion: String?,
        region: String?,
        appRegion: String?,
    ) {
        CronetDataStorageAccess.inst().onStoreIdcChanged(
            storeIdc,
            storeCountry,
            storeRegion,
            region,
            appRegion,
        )
    }

    /**
     * Requires target to be an ICronetAppProvider; serviceChannel and message are passed on as
     * given.
     */
    override fun sendFeedbackLog(
        serviceChannel: String?,
        message: String?,
    ) {
        (target as ICronetAppProvider)
            .sendAppMonitorEvent(serviceChannel, message)
    }

}
