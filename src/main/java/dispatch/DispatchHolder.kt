/*
 * Gathers many unrelated callback and helper roles into one class, choosing each role through the
 * constructor that fixes the integer kind and the untyped target field together. Every method
 * casts target to the type its role needs, so calling a method on an instance built for another
 * role fails at the cast. Only perform, onApplyWindowInsets and toString branch on kind; the other
 * members rely on the target's runtime type alone. The shared instance from getInstance has kind 0
 * and holds an empty ArrayList.
 */
package dispatch

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.metadata.id3.Id3Decoder
import codec.StringDecoder
import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.db.SupportSQLiteOpenHelper
import kotlin.coroutines.Continuation
import app.speech.PlaybackListener
import app.background.EngineRepository
import eventstore.EventStoreHelper
import androidx.media3.extractor.ExtractorInput
import androidx.fragment.app.FragmentController
import androidx.core.graphics.Insets
import di.provider.InstanceProvider
import di.provider.Provider2
import launcher.ParcelWrapper
import launcher.ResultCallback
import loader.LoadRequest
import loader.LoadResult
import androidx.media3.common.Metadata
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.VideoSink
import network.Call
import response.ApiResponse
import app.replace.ReplaceManager
import search.SearchController
import app.speech.util.SpeakerHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver
import emoji.TextHelper
import app.tts.speaker.TtsSession
import app.log.AppUtils
import app.speaker2.EngineViewModel
import androidx.appcompat.widget.SearchView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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

class DispatchHolder : SQLiteDriver, OnApplyWindowInsetsListener, VideoSink.Listener,
    AccessibilityViewCommand, SearchView.OnQueryTextListener, PlaybackListener, ResultCallback, Provider2 {

    companion object {
        @JvmField
        var instance: DispatchHolder? = null

        /**
         * Double-checked creation: the outer null test skips the lock once the instance exists,
         * and the inner test keeps two threads that both saw null from each creating one.
         */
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

        /**
         * Wraps the platform collection item info with kind 11; no method here branches on 11, so
         * this info is reached only through the public target field.
         */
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


    /**
     * Flushes the actions queued on the FragmentController held in target.
     */
    fun refreshState() {
        (target as FragmentController).execPendingActions()
    }

    /**
     * The message is the decoded prefix followed by the error's string form; a null error is
     * appended as "null".
     */
    fun logSpeechError(err: SpeechError?) {

        AppUtils.logError(
            "",
            StringDecoder.decode(
                kotlin.byteArrayOf(),
                kotlin.byteArrayOf()
            ) + err
        )
    }

    fun stopPolling() {
        val session=target as TtsSession
        StringDecoder.decode(
            kotlin.byteArrayOf(),
            kotlin.byteArrayOf()
        )
        // Starts the TtsSession held in target.
        session.start()
    }


    // Selects which of the callback roles this instance plays.
    val kind:Int
    /**
     * Public so callers outside the class can read or replace it; its runtime type must match the
     * methods called on this instance.
     */
    @JvmField var target:Any?=null
    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 gives the ConcurrentHashMap that loadOnce expects, and kind 5 gives the 10-byte
        // buffer that readId3Tag peeks each tag header into; any kind not listed, such as 0, gets
        // an ArrayList.
        this.target = when(kind){
            16 ->LinkedHashSet<Any>()
            19->LinkedHashMap<Any, Any>()
            20 -> ConcurrentHashMap<Any, Any>()
            5->ParsableByteArray(10)
            else->ArrayList<Any>()
        }
    }
    /**
     * Leaves target null and ignores the Boolean, so any method that casts target to a non-null
     * type fails on this instance.
     */
    constructor(kind: Int,const:Boolean){
        this.kind=kind
    }
    constructor(target: Any?,kind: Int){
        this.kind=kind
        this.target=target
    }
    constructor(openHelper: SupportSQLiteOpenHelper){
        kind=1
        target=openHelper
    }
    constructor(context: Context, uri: Uri){
        kind=8
        // The client can be null when no provider matches the uri; query and close cast target as
        // nullable and treat that case as a no-op.
        target=context.contentResolver.acquireUnstableContentProviderClient(uri)
    }
    constructor(clipData: ClipData?,flag: Int){
        kind=9
        // The clip data must be non-null, or the !! throws; build, setExtras, setLinkUri and
        // setFlags all work on this builder.
        target = ContentInfo.Builder(clipData!!, flag)
    }
    /**
     * Peeks back-to-back ID3 tags at the current position, decoding only the first. At the end it
     * leaves the peek position just past all of them, so the caller's next peek starts after the
     * tags. Example: two tags with frame sizes 100 and 50 give id3Size 110 + 60 = 170.
     */
    fun readId3Tag(input: ExtractorInput, id3Decoder: Id3Decoder.FramePredicate?): Metadata? {
        var id3Size = 0
        var metadata: Metadata? = null
        val target = target as ParsableByteArray
        val data = target.data
        while (true) {
            try {
                input.peekFully(data, 0, 10, false)
            } catch (e: EOFException) {
                // Running out of input before a full 10-byte header ends the scan, with no error.
                break
            }
            // Rewinds so reading starts at byte 0 of the header just peeked into the shared
            // buffer.
            target.setPosition(0)
            val na = target.readUnsignedInt24()
            // "ID3" header marker
            if (na != 4801587) break
            // Skips the two version bytes and one flags byte that sit between the marker and the
            // size field.
            target.skipBytes(3)
            // The synchsafe size covers only the frames, so the full tag length adds the 10 header
            // bytes.
            val framesSize = target.readSynchSafeInt()
            val id3Timestamp = 10 + framesSize
            if (metadata == null) {

                // Get an array with the whole tag-related data, including the header.
                val id3Data = ByteArray(id3Timestamp)
                // Copy the first 10 bytes (id3 header info).
                System.arraycopy(data, 0, id3Data, 0, 10)
                // Get the remaining data.
                input.peekFully(id3Data, 10, framesSize, false)
                metadata = Id3Decoder(id3Decoder).decode(id3Data,id3Timestamp)
            } else {
                // Tags after the first are not decoded; their frames are only skipped so the scan
                // can reach the next header.
                input.advancePeekPosition(framesSize, false)
            }
            id3Size = id3Size + id3Timestamp
        }
        // Peeking never moves the read position; rewinding and then advancing by the summed tag
        // lengths leaves only the tags skipped.
        input.resetPeekPosition()
        input.advancePeekPosition(id3Size, false)
        return metadata
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadOnce(key: LoadRequest): LoadResult? {
        val map = target as ConcurrentHashMap<LoadRequest, Future<LoadResult>>
        var future = map[key]
        if (future != null) {
            future.toString()
            // Blocks until the cached task finishes.
            val result = future.get()
            future.toString()
            Objects.toString(result)
            if (!result.isSuccessful()) {
                result.toString()
                // An unsuccessful cached result is evicted, so the code below creates and runs a
                // fresh task.
                map.remove(key)
                future = null
            }
        }
        var ft: FutureTask<LoadResult>? = future as FutureTask<LoadResult>?
        if (ft == null) {
            ft = FutureTask<LoadResult>(key)
            // Only the thread whose task was inserted runs it, on its own thread; a thread that
            // loses the race waits on the winning task.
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
            // The two-argument remove evicts the key only while it still maps to this task, so a
            // newer task put in by another thread stays; the exception is then rethrown.
            map.remove(key, ft as Future<LoadResult>)
            e.toString()
            throw e
        }

    }

    /**
     * The three flag getters read the Bundle held in target and report false when the key is
     * missing.
     */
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
            // True only for a stored value of exactly 1; for example, 2 gives false.
            return 1 == extras.getInt(bbKey, 0)
        }


    override fun onVideoSizeChanged(sink: VideoSink, size: VideoSize) {

    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        when(kind){
            // Moves to the next page with smooth scrolling only when user input is enabled, yet
            // reports the command as handled either way.
            14->{
            val e =view as ViewPager2
            val i=e.currentItem + 1
            val viewpager=e
            if(viewpager.isUserInputEnabled){
                viewpager.setCurrentItem(i, true)
            }
            return true
        }
            else->{
                val t=target as DrawerLayout
                var r = false
                // The view's layout params must be DrawerLayout params; the result is true only
                // when the drawer was actually closed.
                if ((view.layoutParams as DrawerLayout.LayoutParams).gravity != 0 && t.getDrawerLockMode(view) != 2) {
                    t.closeDrawer(view, true)
                    r = true
                }
                return r

            }
        }

    }

    fun build(): ContentInfo {
        return (target as ContentInfo.Builder).build()
    }

    fun setExtras(bundle: Bundle?) {
        val c =target as ContentInfo.Builder
        c.setExtras(bundle)
    }

    fun close() {
        // A null client from the Context constructor makes this a no-op.
        val client =target as ContentProviderClient?
        client?.release()
    }

    /**
     * Reloads the engine and speaker configuration and merges the replace rules before refreshing
     * the view model, then closes the activity.
     */
    override fun onFinish() {
        val activity=target as DownloadVoiceData
        EngineRepository.loadEngineConfig(activity)
        SpeakerHelper.importSpeakerConfig(activity)
        ReplaceManager.mergeRules()
        EngineViewModel.refreshAll()
        activity.finish()
    }

    override fun onFirstFrameRendered(sink: VideoSink) {
        val file=sink.inputSurface
        // Reports the first frame only when the sink has an input surface; onFrameDropped uses the
        // same guard and reports one dropped frame with 0 elapsed.
        if(file!=null){
            (target as VideoRendererEventListener.EventDispatcher).renderedFirstFrame(file)
        }
    }

    override fun onResult(value: Any?) {
        val value1 = value as ParcelWrapper?
        val manager=target as java.util.ArrayDeque<String>
        // Pops the oldest pending id; when the deque is empty the result is ignored. When an id is
        // present the value must be non-null, or the !! throws.
        val start_Id: String? = manager.pollFirst()
        if(start_Id!=null){
            val fragment = start_Id
            run {
                val a = value1!!.resultCode
                if(Log.isLoggable("FragmentManager", 2)){
                    fragment.toString()
                    Objects.toString(value1.data)
                }
            }

        }
    }

    fun adapt(call: Call?): Call? {
        return call
    }

    /**
     * Needs a non-null Context in the InstanceProvider; each call builds a new helper with the
     * current schema version.
     */
    override fun get(): Any {
        val ctx =(target as InstanceProvider).value as Context?
        val s = EventStoreHelper.schemaVersion
        return EventStoreHelper(ctx!!, "com.google.android.datatransport.events", s)

    }

    fun setLinkUri(uri: Uri?) {
        val c =target as ContentInfo.Builder
        c.setLinkUri(uri)
    }

    fun responseType(): Type? {
        return target as Type?
    }

    /**
     * Rebuilds the history tokens on every change. An empty query goes to the filter unchanged;
     * otherwise the cleaned text is split on single spaces. Example: a cleaned "a  b" yields a, an
     * empty token and b, because dropLastWhile removes only trailing empty tokens. The filter then
     * gets the tokens rejoined with spaces.
     */
    override fun onQueryTextChange(s: String?): Boolean {
        val controller=target as SearchController
        controller.history.clear()
        if(TextUtils.isEmpty(s)){
            controller.adapter.filter.filter(s)
        }else{
           val q=s?.let { TextHelper.trimWhitespace(it) }?.replace(StringDecoder.decode(
               kotlin.byteArrayOf(),
               kotlin.byteArrayOf()
           ).toRegex(), " ")?.replace(StringDecoder.decode(
               kotlin.byteArrayOf(),
               kotlin.byteArrayOf()
           ).toRegex(),"")
            controller.history.addAll(q!!.split(" ").dropLastWhile { it.isEmpty() })

            controller.adapter.filter.filter(TextUtils.join(" ",controller.history))
        }
        // Returning false leaves the change to SearchView's default handling.
        return false
    }

    fun setFlags(i1: Int) {
        val c=target as ContentInfo.Builder
        c.setFlags(i1)
    }

    override fun onQueryTextSubmit(s: String?): Boolean {
        if(!TextUtils.isEmpty(s)){
            val controller=target as SearchController
            var listener = controller.listener
            if(listener!=null){
                // Passes the controller's applied query and the raw submitted text to the listener
                // when one is set.
                listener.filter(controller.appliedQuery, s)
            }
        }
        return false
    }

    fun onResponse(call: Call, response: ApiResponse?) {
        (target as Continuation<Any?>).resumeWith(Result.success(response))

    }

    fun startFling(delta: Float): Boolean {
        if (delta == 0f) {
            return false
        }
        val scroller=target as NestedScrollView
        // Stops any running fling first. The delta is truncated toward zero, so 2.9f flings at 2;
        // -0.5f flings at 0 but still returns true.
        stopFling()
        val range =delta.toInt()
        scroller.fling(range)
        return true
    }

    fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client=target as ContentProviderClient?
        return client?.let {
            try {
                // The selection is fixed to one placeholder, so selectionArgs needs exactly one
                // value; a RemoteException or a null client gives null.
                client.query(uri, projection, "query = ?", selectionArgs, null, null)
            } catch (e: RemoteException) {
                return null
            }
        }
    }

    override fun onCancel() {
        (target as DownloadVoiceData).finish()
    }

    override fun open(fileName: String): SQLiteConnection {
        val openHelper =target as SupportSQLiteOpenHelper
        // The file name is ignored; each call wraps the helper's writable database in a new
        // connection.
        return SupportSQLiteConnection(openHelper.writableDatabase)
    }

    override fun onFrameDropped(sink: VideoSink) {
        if(sink.inputSurface!=null){
            (target as VideoRendererEventListener.EventDispatcher).droppedFrames(1, 0)
        }
    }

    override fun onError(sink: VideoSink, e: VideoSink.VideoSinkException) {
    }

    override fun onApplyWindowInsets(view: View, n: WindowInsetsCompat): WindowInsetsCompat {
        return when(kind){
            2->{
            val t=target as CoordinatorLayout
            // Acts only when the insets differ from the last ones applied. The layout draws only
            // if the top inset is positive or it has a background. It returns the insets
            // unconsumed so children still see them.
            if(t.lastWindowInsets != n){
                val z = n.systemWindowInsetTop > 0
                t.setWillNotDraw(!z && t.background == null)
                val impl=n
                if(!impl.isConsumed()){
                    val childCount = t.childCount
                    var i = 0
                    while (i < childCount){
                        val childAt = t.getChildAt(i)
                        if(childAt.fitsSystemWindows
                            && (childAt.layoutParams as CoordinatorLayout.LayoutParams).behavior!=null && impl.isConsumed() ){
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
            val top=n.systemWindowInsetTop
            val menuView=t.getChildAt(0)
            // With a header, the header receives the insets and the menu view, its first child,
            // gets no top padding; without one, the menu view is padded by the top inset. The
            // bottom padding always follows the bottom inset.
            menuView.setPadding(0,if(t.headerCount > 0) 0 else top,0,n.systemWindowInsetBottom)
            if(t.headerCount > 0) ViewCompat.dispatchApplyWindowInsets(t.getHeaderView(0),n)
            t.setWillNotDraw(n.systemWindowInsets.equals(Insets.NONE) || t.background == null)
            t.postInvalidateOnAnimation()
            // The system window insets are consumed here, so views handled after the
            // NavigationView do not receive them.
            return n.consumeSystemWindowInsets()
        }
        }

    }

    fun onWakeup() {
        val listener = target as Renderer.WakeupListener?
        listener?.onWakeup()
    }

    fun scrollFactor(): Float {
        val v = target as NestedScrollView
        // Negates the platform factor; a factor of 64 becomes -64.
        return -android.view.ViewConfiguration.get(v.context).scaledVerticalScrollFactor
    }

    fun onFailure(call: Call, e: Throwable) {
        (target as Continuation<Any?>).resumeWith(Result.failure(e))
    }

    override fun toString(): String {
        return when(kind){
            12->(target as Bundle).toString()
            else->super.toString()
        }
    }

    /**
     * startFling calls this before starting each new fling.
     */
    fun stopFling() {
        (target as NestedScrollView).smoothScrollBy(0, 0)
    }


}
