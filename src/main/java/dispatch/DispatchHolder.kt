package dispatch

import accessibility.ViewCommand
import bytes.ByteBuf
import app.selmevex.callback.IntCallback
import codec.StringDecoder
import compat.util.CompatUtils
import contentinfo.ContentInfoHelper
import contentwrap.MutexLock
import coordinator.CoordinatorParams
import coroutines.Continuation2
import dbconnection.HelperDatabase
import dbhelper.OpenHelper
import app.speech.PlaybackListener
import engines.EngineLoader
import eventstore.EventStoreHelper
import extractor.PeekableInput
import fragments.FragmentHost
import fragments.FragmentRegistry
import fragments.ParcelTag
import fragments.PathJoiner
import app.graphics.EdgeInsets
import di.provider.InstanceProvider
import di.provider.Provider2
import launcher.ParcelWrapper
import launcher.ResultCallback
import loader.LoadRequest
import loader.LoadResult
import media.Metadata
import media.PlaybackParameters
import network.ExecutorCall
import network.Logger2
import network.Logger3
import network.RemoteCall
import network.RemoteResponse
import speech.resource.EngineDao
import provider.ProviderQuery
import results.Failure
import app.replace.ReplaceManager
import search.SearchController
import app.speech.util.SpeakerHelper
import sqldriver.ConnectionDriver
import sqldriver.Database
import tags.TagDecoder
import emoji.TextHelper
import app.tts.speaker.TtsSession
import app.log.AppUtils
import video.FrameRenderedTask
import video.VideoListener
import video.VideoRenderer
import app.speaker2.EngineViewModel
import viewsupport.ContentBuilder
import viewsupport.ContentPayload
import viewsupport.FlingTarget
import viewsupport.InsetsListener
import viewsupport.ViewCompat
import viewsupport.WindowInsetsData
import widget.QueryListener
import org.fenvobex.selmevex.ui.other.DownloadVoiceData
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.vivo.speechsdk.api.SpeechError
import java.io.EOFException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.ConcurrentHashMap
import java.util.Objects
import kotlin.jvm.Throws

class DispatchHolder : ConnectionDriver, InsetsListener, VideoListener, ProviderQuery, ContentBuilder, FlingTarget,
    ViewCommand, QueryListener, PlaybackListener, ResultCallback, Provider2, Logger2, Logger3 {

    companion object {
        @JvmField
        var instance: DispatchHolder? = null

        @JvmStatic
        fun getInstance(): DispatchHolder {
            if (instance == null) {
                synchronized(DispatchHolder::class.java) {
                    if (instance == null) {
                        instance = DispatchHolder(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun obtainCollectionItem(
            rowIndex: Int,
            columnIndex: Int,
            rowCount: Int,
            columnCount: Int,
            heading: Boolean,
            selected: Boolean
        ): DispatchHolder {
            return DispatchHolder(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    columnIndex,
                    rowCount,
                    columnCount,
                    heading,
                    selected
                ),
                11
                )}

    }


    fun refreshState() {
        val u = target as FragmentHost
        u.manager.executePending()
    }

    fun logSpeechError(err: SpeechError?) {

        AppUtils.logError(
            "",
            StringDecoder.decode(
                kotlin.byteArrayOf(),
                kotlin.byteArrayOf()
            ),
            err
        )
    }

    fun stopPolling() {
        val session=target as TtsSession
        StringDecoder.decode(
            kotlin.byteArrayOf(),
            kotlin.byteArrayOf()
        )
        session.start()
    }


    // Selects which of the callback roles this instance plays.
    val kind:Int
    var target:Any?=null
    constructor(kind: Int) {
        this.kind = kind
        this.target = when(kind){
            16 ->LinkedHashSet<Any>()
            19->LinkedHashMap<Any, Any>()
            20 -> ConcurrentHashMap<Any, Any>()
            5->ByteBuf(10)
            else->ArrayList<Any>()
        }
    }
    constructor(kind: Int,const:Boolean){
        this.kind=kind
    }
    constructor(target: Any?,kind: Int){
        this.kind=kind
        this.target=target
    }
    constructor(openHelper: OpenHelper){
        kind=1
        target=openHelper
    }
    constructor(context: Context, uri: Uri){
        kind=8
        target=context.contentResolver.acquireUnstableContentProviderClient(uri)
    }
    constructor(clipData: ClipData?,flag: Int){
        kind=9
        target = ContentInfoHelper.newBuilder(clipData, flag)
    }
    fun readId3Tag(input: PeekableInput, id3Decoder: IntCallback?): Metadata? {
        var id3Size = 0
        var metadata: Metadata? = null
        val target = target as ByteBuf
        val data = target.data
        while (true) {
            try {
                input.peekFully(data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            target.setPosition(0)
            val na = target.readUInt24()
            // "ID3" header marker
            if (na != 4801587) break
            target.skip(3)
            val framesSize = target.readSyncSafeInt()
            val id3Timestamp = 10 + framesSize
            if (metadata == null) {

                // Get an array with the whole tag-related data, including the header.
                val id3Data = ByteArray(id3Timestamp)
                // Copy the first 10 bytes (id3 header info).
                System.arraycopy(data, 0, id3Data, 0, 10)
                // Get the remaining data.
                input.peekFully(id3Data, 10, framesSize, false)
                metadata = TagDecoder(id3Decoder).decode(id3Timestamp,id3Data)
            } else {
                input.advancePeek(framesSize, false)
            }
            id3Size = id3Size + id3Timestamp
        }
        input.peekPosition = 0
        input.advancePeek(id3Size, false)
        return metadata
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadOnce(key: LoadRequest): LoadResult? {
        val map = target as ConcurrentHashMap<LoadRequest, Future<LoadResult>>
        var future = map[key]
        if (future != null) {
            future.toString()
            val result = future.get()
            future.toString()
            Objects.toString(result)
            if (!result.isSuccessful()) {
                result.toString()
                map.remove(key)
                future = null
            }
        }
        var ft: FutureTask<LoadResult>? = future as FutureTask<LoadResult>?
        if (ft == null) {
            ft = FutureTask(key)
            val new = map.putIfAbsent(key, ft)
            if (new == null) {
                ft.toString()
                ft.run()
                ft.toString()
            } else {
                ft = new as FutureTask<LoadResult>?
            }
        }
        try {
            return ft!!.get()
        } catch (e: Exception) {
            map.remove(key, ft)
            e.toString()
            throw e
        }

    }

    val isMultiHostConfigured: Boolean
        get() {
            val extras =target as Bundle
            val keyList = StringDecoder.decode(
                kotlin.byteArrayOf(),
                kotlin.byteArrayOf()
            )

            return extras.getBoolean(keyList, false)
        }

    val isBookmark: Boolean
        get() {
            val extras =target as Bundle
            val bbKey = StringDecoder.decode(
                kotlin.byteArrayOf(),
                kotlin.byteArrayOf()
            )
            return extras.getBoolean(bbKey, false)
        }
    val isGradientBlock: Boolean
        get() {
            val extras =target as Bundle
            val bbKey = StringDecoder.decode(
                kotlin.byteArrayOf(),
                kotlin.byteArrayOf()
            )
            return 1 == extras.getInt(bbKey, 0)
        }


    override fun onSizeChanged(params: PlaybackParameters?) {

    }

    override fun perform(view: View): Boolean {
        when(kind){
            14->{
            val e =view as ViewPager2
            val i=e.currentItem + 1
            val adapter =target as EngineDao
            val viewpager=adapter.owner as ViewPager2
            if(viewpager.r){
                viewpager.b(i)
            }
            return true
        }
            else->{
                val t=target as DrawerLayout
                var r = false
                if (DrawerLayout.o(view) && t.j(view) != 2) {
                    t.c(view, true)
                    r = true
                }
                return r

            }
        }

    }

    override fun build(): ContentPayload {
        return ContentPayload(MutexLock((target as ContentInfo.Builder).build()))
    }

    override fun setExtras(bundle: Bundle?) {
        val c =target as ContentInfo.Builder
        ContentInfoHelper.setExtras(c, bundle)
    }

    override fun close() {
        val client =target as ContentProviderClient?
        client?.release()
    }

    override fun onFinish() {
        val activity=target as DownloadVoiceData
        EngineLoader.loadEngineConfig(activity)
        SpeakerHelper.importSpeakerConfig(activity)
        ReplaceManager.mergeRules()
        EngineViewModel.refreshAll()
        activity.finish()
    }

    override fun onFirstFrame() {
        val l=target as VideoRenderer
        val file=l.surface
        if(file!=null){
            val dispatcher=l.eventDispatcher
            val b=dispatcher.handler
            if(b!=null){
                var u = SystemClock.elapsedRealtime()
                b.post(FrameRenderedTask(dispatcher, file, u))
            }
            l.renderedFirstFrame=true
        }
    }

    override fun onResult(value: Any?) {
        val value1 = value as ParcelWrapper?
        val manager=target as FragmentRegistry
        val start_Id: ParcelTag? = manager.pendingLaunches.pollFirst() as ParcelTag?
        if(start_Id!=null){
            val id=start_Id.who
            val fragment = manager.store.findByWho(id)
            if(fragment != null){
                val a = value1!!.resultCode
                if(Log.isLoggable("FragmentManager", 2)){
                    fragment.toString()
                    Objects.toString(value1.data)
                }
            }

        }
    }

    override fun adapt(call: ExecutorCall?): RemoteCall? {
        return call
    }

    override fun get(): Any {
        val ctx =(target as InstanceProvider).value as Context?
        val s = EventStoreHelper.schemaVersion
        return EventStoreHelper(ctx, "com.google.android.datatransport.events", s)

    }

    override fun setLinkUri(uri: Uri?) {
        val c =target as ContentInfo.Builder
        ContentInfoHelper.setLinkUri(c, uri)
    }

    override fun responseType(): Type? {
        return target as Type?
    }

    override fun onQueryChanged(s: String?) {
        val controller=target as SearchController
        controller.history.clear()
        if(TextUtils.isEmpty(s)){
            controller.adapter.filter.filter(s)
        }else{
           val q=s?.let { TextHelper.normalize(it) }?.replace(StringDecoder.decode(
               kotlin.byteArrayOf(),
               kotlin.byteArrayOf()
           ).toRegex(), " ")?.replace(StringDecoder.decode(
               kotlin.byteArrayOf(),
               kotlin.byteArrayOf()
           ).toRegex(),"")
            controller.history.addAll(q!!.split(" ").dropLastWhile { it.isEmpty() })

            controller.adapter.filter.filter(PathJoiner.join(1,controller.history) as CharSequence)
        }
    }

    override fun setFlags(i1: Int) {
        val c=target as ContentInfo.Builder
        ContentInfoHelper.setFlags(c, i1)
    }

    override fun onQuerySubmitted(s: String?) {
        if(!TextUtils.isEmpty(s)){
            val controller=target as SearchController
            var listener = controller.listener
            if(listener!=null){
                listener.onSubmit(controller.appliedQuery, s)
            }
        }
    }

    override fun onResponse(call: RemoteCall, response: RemoteResponse?) {
        (target as Continuation2).resumeWith(response)

    }

    override fun startFling(delta: Float): Boolean {
        if (delta == 0f) {
            return false
        }
        val scroller=target as NestedScrollView
        stopFling()
        val range =delta.toInt()
        scroller.j(range)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client=target as ContentProviderClient?
        return client?.let {
            try {
                client.query(uri, projection, "query = ?", selectionArgs, null, null)
            } catch (e: RemoteException) {
                return null
            }
        }
    }

    override fun onCancel() {
        (target as DownloadVoiceData).finish()
    }

    override fun open(fileName: String): Database {
        val openHelper =target as OpenHelper
        return HelperDatabase(openHelper.openWritable())
    }

    override fun onFrameDropped() {
        val l=target as VideoRenderer
        var file = l.surface
        if(file!=null){
            l.updateDroppedCounters(0,1)
        }
    }

    override fun applyInsets(view: View?, n: WindowInsetsData): WindowInsetsData {
        return when(kind){
            2->{
            val t=target as CoordinatorLayout
            if(t.n != n){
                t.n=n
                val z = n.topInset() > 0
                t.o=z
                t.setWillNotDraw(!z && t.background == null)
                val impl=n.impl
                if(!impl.isConsumed()){
                    val childCount = t.childCount
                    var i = 0
                    while (i < childCount){
                        val childAt = t.getChildAt(i)
                        val viewMap = ViewCompat.viewMap
                        if(childAt.fitsSystemWindows
                            && (childAt.layoutParams as CoordinatorParams).behavior!=null && impl.isConsumed() ){
                            break
                        }
                        i++
                    }
                }
                t.requestLayout()

            }
            n
        }
        else->{
            val t=target as NavigationView
            if (t.b == null) {
                t.b = Rect()
            }
            t.b.set(n.leftInset(), n.topInset(), n.rightInset(), n.bottomInset())
            val i=t.i
            val top=n.topInset()
            if(i.topInset != top){
                i.topInset=top
                var topPadding = if(i.headerLayout.childCount > 0 || !i.applyTopInset){
                    0
                }else{
                    i.topInset
                }
                val menuView=i.menuView
                menuView.setPadding(0,topPadding,0,menuView.paddingBottom)
            }
            val menuView=i.menuView
            menuView.setPadding(0,menuView.paddingTop,0,n.bottomInset())
            ViewCompat.dispatchApplyInsets(i.headerLayout,n)
            val insetsImpl= n.impl
            t.setWillNotDraw(insetsImpl.systemInsets().equals(EdgeInsets.EMPTY) || t.a_4 == null)
            t.postInvalidateOnAnimation()
            return insetsImpl.consumeSystemInsets()
        }
        }

    }

    override fun onWakeup() {
        val l=target as VideoRenderer
        val listener = l.wakeupListener
        listener?.wakeUp()
    }

    override fun scrollFactor(): Float {
        return -(target as NestedScrollView).verticalScrollFactorCompat
    }

    override fun onFailure(call: RemoteCall, e: Throwable?) {
        val failure: Failure? = CompatUtils.createFailure(e)
        (target as Continuation2).resumeWith(failure)
    }

    override fun toString(): String {
        return when(kind){
            12->(target as Bundle).toString()
            else->super.toString()
        }
    }

    override fun stopFling() {
        (target as NestedScrollView).d.abortAnimation()
    }


}
