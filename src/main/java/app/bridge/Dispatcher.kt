/*
 * Multiplexes many unrelated callback interfaces onto one class: the constructor fixes [kind], and
 * [target] holds the object that role acts on, such as a speech engine, player bridge, provider
 * client, thread pool, menu popup, fragment controller, byte reader, continuation or search
 * controller. Most callbacks cast target to the type their role expects, so calling a method meant
 * for another role fails with a ClassCastException. Speech callbacks read the engine's current
 * task and feed audio, errors and completion to its sink, request and latch. Player callbacks turn
 * events into handler messages. A lazily created singleton holds a Hashtable of record groups used
 * by obtainRecord and putRecord.
 */
package app.bridge

import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import codec.StringDecoder

import app.log.AppUtils
import com.bytedance.retrofit2.HttpException
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.navigation.NavigationView
import com.vivo.speechsdk.api.SpeechError
import com.vivo.speechsdk.module.api.player.AudioPlayerListener

import java.io.File
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.Hashtable
import java.util.Objects
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.fenvobex.selmevex.R
import org.fenvobex.selmevex.service.TTSService
import org.fenvobex.selmevex.ui.engine.EngineActivity
import org.fenvobex.selmevex.ui.main.MainActivity
import org.fenvobex.selmevex.ui.other.LogsActivity
import org.fenvobex.selmevex.ui.other.TipsActivity
import org.fenvobex.selmevex.ui.replace.ReplaceActivity
import org.fenvobex.selmevex.ui.role.RoleActivity
import org.fenvobex.selmevex.ui.setting.SettingActivity
import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity

import player.active
import player.setPlaying

/**
 * Kinds set by the shown constructors are 8 (provider client), 11 (input content), 14 (thread
 * pool), 16 (counters), 17 (UUID), 18 (text view helper), 26 (checked set), 28 (byte reader) and
 * 29 (file sheet), and the singleton uses 0. Kind 5 is the only kind onNavigationItemSelected acts
 * on and the only kind onMenuClosed skips.
 */
class Dispatcher : provider.ProviderClientCallback, labels.ValueFormatter, drawer.FinishCallback,
    menu.PresenterCallback, fonts.FontCallback, widget.QueryTextListener, tts.PlayerCallback,
    AudioPlayerListener, result.LaunchCallback, menu.ItemHoverListener, http.HttpCallback,
    widget.MenuCallback, widget.PageListener, subtitle.CueParser {

    // Selects the role this instance plays and what [target] holds.
    @JvmField
    val kind: Int

    /**
     * The object the callbacks cast and act on. It is null after the char constructor until
     * assigned, and for kind 29 it ends up holding the shown sheet dialog.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only the kind and leaves target null; the char only picks this overload. getInstance
     * uses it with kind 0 and then assigns a Hashtable.
     */
    constructor(kind: Int, flag: Char) {
        this.kind = kind
    }

    /**
     * Stores kind and target as given. The speech, player, menu, search and continuation roles get
     * their targets only this way or by assigning target afterwards.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The second argument becomes kind and the first is a size. Kind 16 gets an AtomicCounter over
     * a zeroed IntArray of that length for updateCounts; any other kind gets an ArrayList with
     * that capacity, which push and pop use as a stack. Example: (4, 16) gives kind 16 and
     * counters [0,0,0,0].
     */
    constructor(kind: Int, other: Int) {
        this.kind = other
        this.target = when (other) {
            16 -> flow.AtomicCounter(IntArray(kind))
            else -> ArrayList<Any?>(kind)
        }
    }

    /**
     * The byte only selects this overload. Kind 26 backs setItemChecked, kind 28 backs parseCues
     * with a ByteReader, and any other kind gets a new instance of class i.
     */
    constructor(kind: Int, flag: Byte) {
        this.kind = kind
        this.target = when (kind) {
            26 -> selection.CheckedSet()
            28 -> media.ByteReader()
            else -> com.bytedance.ttnet.config.i()
        }
    }

    constructor(view: TextView) {
        kind = 18
        target = textview.TextViewHelper(view)
    }

    /**
     * Chooses the API 25 wrapper on SDK 25 and above and the legacy one below, so callers see kind
     * 11 on every device.
     */
    constructor(uri: Uri, description: ClipDescription, uri1: Uri?) {
        kind = 11
        target = if (Build.VERSION.SDK_INT >= 25) {
            input.InputContentApi25(uri, description, uri1)
        } else {
            LegacyInputContent(uri, description, uri1)
        }
    }

    constructor(uuid: UUID?, flag: Int, bytes: ByteArray?, servers: Array<UUID>?) {
        kind = 17
        target = uuid
    }

    constructor(factory: thread.NamedThreadFactory) {
        kind = 14
        // No core threads and a thread cap of Int.MAX_VALUE. The SynchronousQueue holds no tasks,
        // so each submission goes to an idle thread or starts a new one, and idle threads end
        // after 60 seconds.
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), factory)
    }

    constructor(context: Context, uri: Uri) {
        kind = 8
        // An unstable client may be null when no provider matches; queryProvider and close both
        // check for that, and close is where it is released.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Builds, wires and shows a bottom sheet that lists the files in the app's external files
     * directory, then keeps the dialog as target.
     */
    constructor(context: Context) {
        kind = 29
        val settings = settings.AppSettings.instance
        // A null directory or a null listing both become an empty array, so the code below never
        // sees null.
        val files: Array<File> = context.getExternalFilesDir(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.listFiles()
            ?: arrayOf()
        // With no files present, the saved file set is reset to an empty set.
        if (files.isEmpty()) {
            settings.saveFiles(HashSet<Any?>())
        }
        // Sorting happens before the copy into the list, so the adapter shows the comparator's
        // order.
        Arrays.sort(files, app.store.FileComparator(19))
        val view = LayoutInflater.from(context).inflate(2131492929, null)
        val actionView = view.findViewById<View>(2131296656)!!
        val toggleView = view.findViewById<View>(2131296659)!!
        val extraView = view.findViewById<View>(2131296660)!!
        // 4 and 0 are View.INVISIBLE and View.VISIBLE, so in compact mode the toggle keeps its
        // space but is hidden.
        toggleView.visibility = if (settings.compact) 4 else 0
        val list = ArrayList<File>(files.size)
        Collections.addAll(list, *files)
        val listView = view.findViewById<RecyclerView>(2131296661)!!
        val adapter = filelist.FileAdapter(list, lambdas.ItemClickListener(this, 13, toggleView, context))
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(context)
        actionView.setOnClickListener(org.fenvobex.selmevex.ui.main.dialog.ListActionListener(this, adapter, settings, toggleView, context))
        extraView.setOnClickListener(actions.ContextClick(context, 5))
        val systemService = context.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as AccessibilityManager?
        val bar = view.findViewById<SeekBar>(2131296664)!!
        // The seek bar works in hundredths of the stored scale, and the cast truncates. Example: a
        // scale of 1.257 shows as progress 125.
        bar.progress = (settings.scale * 100.0f).toInt()
        bar.setOnSeekBarChangeListener(org.fenvobex.selmevex.ui.main.dialog.SeekListener(this, systemService, context, settings))
        val swipeCallback = org.fenvobex.selmevex.ui.main.dialog.SwipeCallback(adapter)
        // Attaching the touch helper is what lets the swipe callback act on rows of this list.
        touch.ItemTouchAttacher(swipeCallback).attach(listView)
        val dialog = sheet.SheetDialog(context, 2131952279)
        // The sheet can be dismissed both by back and by a touch outside it.
        dialog.cancelable = true
        dialog.canceledOnTouchOutside = true
        dialog.edgeCallback = sheet.SheetCallback(dialog)
        dialog.getBehavior().setState(1)
        // Edge-to-edge follows the theme's enableEdgeToEdge attribute and is false when the theme
        // does not set it.
        dialog.edgeToEdge = dialog.context.theme.obtainStyledAttributes(intArrayOf(R.attr.enableEdgeToEdge)).getBoolean(0, false)
        target = dialog
        dialog.setContentView(view)
        dialog.show()
    }

    companion object {
        @JvmField
        @Volatile
        var instance: Dispatcher? = null

        /**
         * Double-checked locking. The volatile field lets the unlocked first read skip the lock
         * once an instance exists, and the second check inside the lock stops two racing threads
         * from both creating one. The instance always gets a Hashtable target, which obtainRecord
         * needs.
         */
        @JvmStatic
        fun getInstance(): Dispatcher {
            if (instance == null) {
                synchronized(Dispatcher::class.java) {
                    if (instance == null) {
                        Dispatcher(0, '\u0000').also {
                            it.target = Hashtable<Any?, Any?>()
                            instance = it
                        }
                    }
                }
            }
            return instance!!
        }

        /**
         * The action travels in the intent, so TTSService receives it through onStartCommand.
         */
        @JvmStatic
        fun startTtsService(context: Context) {
            val intent = Intent(context, TTSService::class.java)
            intent.action = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            context.startService(intent)
        }
    }

    private fun ignoreMenu(model: menu.MenuModel) {}

    /**
     * Unless the request was cancelled, writes the whole buffer to the current task's sink, using
     * bs.size as the length. Does nothing when the engine has no task.
     */
    fun onAudioData(bs: ByteArray, i1: Int, i2: Int, i3: Int, i4: Int) {
        val task = (target as engine.SpeechEngine).task
        if (task != null) {
            if (!(task.request as speech.SpeechRequest).cancelled) {
                val length = bs.size
                (task.callback as sink.SynthesisSink).writeAudio(length, bs)
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Counts down the task latch, so a thread waiting on that latch can go on once the utterance
     * is done.
     */
    fun onUtteranceDone(i1: Int) {
        val task = (target as engine.SpeechEngine).task
        if (task != null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            (task.latch as CountDownLatch).countDown()
        }
    }

    /**
     * The order is log, report to the sink, mark the request failed, then release the latch, so a
     * waiter woken by the latch already sees failed set to true.
     */
    fun onSpeechError(e: SpeechError, i1: Int) {
        val task = (target as engine.SpeechEngine).task
        if (task != null) {
            AppUtils.logError("", StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.code)
            (task.callback as sink.SynthesisSink).reportError(e.code)
            (task.request as speech.SpeechRequest).failed.set(true)
            (task.latch as CountDownLatch).countDown()
        }
    }

    fun onEvent(i1: Int, i2: Int, bundle: Bundle?) {
        if ((target as engine.SpeechEngine).task != null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Objects.toString(bundle)
        }
    }

    /**
     * Also releases the latch. countDown on a latch already at zero has no effect, so a later
     * done, end or error callback does not disturb it.
     */
    fun onPlayEnd(i1: Int) {
        val task = (target as engine.SpeechEngine).task
        if (task != null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            (task.latch as CountDownLatch).countDown()
        }
    }

    fun onSynthesisProgress(i1: Int, i2: Int, i3: Int, i4: Int) {
        if ((target as engine.SpeechEngine).task != null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    fun onSynthesisStart(i1: Int) {
        if ((target as engine.SpeechEngine).task != null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    fun onSpeechPause(i1: Int) {
        val task = (target as engine.SpeechEngine).task
        if (task != null) {
            task.javaClass
        }
    }

    fun onSpeechResume(i1: Int) {
        val task = (target as engine.SpeechEngine).task
        if (task != null) {
            task.javaClass
        }
    }

    /**
     * Removes and returns the element pushed last. On an empty list the index is -1 and removeAt
     * throws IndexOutOfBoundsException.
     */
    fun pop(): Any? {
        val list = target as ArrayList<Any?>
        return list.removeAt(list.size - 1)
    }

    fun push(o2: Any?) {
        (target as ArrayList<Any?>).add(o2)
    }

    /**
     * Finds the group for key in the singleton's Hashtable, or creates and stores one, then
     * returns a new Record linked to it. Two calls with the same key return distinct records that
     * share one group.
     */
    fun obtainRecord(key: RecordKey): Record {
        val b = target as Hashtable<RecordKey, RecordGroup>
        var group = b[key]
        if (group == null) {
            group = RecordGroup()
            group.key = key
            b[key] = group
        }
        val record = Record()
        record.group = group
        return record
    }

    /**
     * Fills a fresh record from obtainRecord and clears extra; the record's only tie to key is its
     * group link.
     */
    fun putRecord(key: RecordKey, id: Int, name: String?, type: Int, value: String?): Record {
        val record = obtainRecord(key)
        record.id = id
        record.name = name
        record.type = type
        record.value = value
        record.extra = null
        return record
    }

    fun setItemChecked(i1: Int, z: Boolean) {
        val b = target as selection.CheckedSet
        if (z) {
            b.check(i1)
        } else {
            b.javaClass
        }
    }

    /**
     * Only an attached view is set to GONE, but the controller is reset to state 0 either way.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (target as state.StateController).setState(0)
    }

    /**
     * Lock-free increment: reads the current array, builds a copy with one added at each index in
     * tableIds, and retries compareAndSet until no other thread has replaced the array in between.
     * Ids outside the array are ignored. Example: counts [2,0,5] with ids {0,2,7} become [3,0,6].
     */
    fun updateCounts(tableIds: Set<Int>) {
        // An empty set would leave the counts unchanged, so the copy and the compareAndSet are
        // skipped.
        if (tableIds.isEmpty()) return
        var b: flow.AtomicCounter
        var o2: Any?
        var updated: IntArray
        do {
            b = target as flow.AtomicCounter
            o2 = b.load()
            val current = o2 as IntArray
            val length = current.size
            // Each attempt builds a new array instead of changing the shared one, so readers never
            // see a half-updated array and the compare checks identity against the array that was
            // read.
            updated = IntArray(length)
            var i1 = 0
            while (i1 < length) {
                updated[i1] = if (tableIds.contains(i1)) current[i1] + 1 else current[i1]
                i1++
            }
            val nullSymbol = flowsupport.Symbols.NULL
            if (o2 == null) o2 = nullSymbol
        } while (!b.compareAndSet(o2, updated))
    }

    /**
     * Any toggle of menu k closes it through the window delegate, whatever z is.
     */
    override fun onMenuToggled(k: menu.MenuModel, z: Boolean) {
        (target as appcompat.WindowDelegate).closeMenu(k)
    }
    override fun onScrollStateChanged(i1: Int) {}
    override fun onItemSelected(i1: Int) {}
    override fun onCancel() {}
    /**
     * Player events are forwarded only while the bridge is active, and they are posted to its
     * handler, so the handling runs on the handler's thread. The error message carries 40114 as
     * arg1 and s as obj.
     */
    override fun onError(i1: Int, s: String?) {
        val b = target as player.PlayerBridge
        if (b.active) {
            b.handler.obtainMessage(302, 40114, 0, s).sendToTarget()
        }
    }
    /**
     * Applies the theme, checks for updates, then refreshes the panel only if MainActivity has
     * one.
     */
    override fun onFinish() {
        val b = target as MainActivity
        theme.ThemeApplier.apply(b)
        update.Updater.check(b)
        val panel = b.panel
        panel?.refresh()
    }
    override fun onPause() {
        val b = target as player.PlayerBridge
        if (b.active) {
            b.handler.obtainMessage(307).sendToTarget()
        }
    }
    override fun onResume() {
        val b = target as player.PlayerBridge
        if (b.active) {
            b.handler.obtainMessage(308).sendToTarget()
        }
    }
    override fun onStart() {
        val b = target as player.PlayerBridge
        if (b.active) {
            b.handler.obtainMessage(301).sendToTarget()
        }
    }
    /**
     * Posts 309, clears the playing flag, then posts 303, so the flag is already false when 303 is
     * sent.
     */
    override fun onStopped() {
        val bridge = target as player.PlayerBridge
        if (bridge.active) {
            val e = bridge.handler
            e.obtainMessage(309).sendToTarget()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            bridge.setPlaying(false)
            e.obtainMessage(303).sendToTarget()
        }
    }
    /**
     * Lazily creates the BundleFactory singleton with the same double-checked pattern as
     * getInstance, packs the four ints into a new bundle under decoded keys, and posts it as
     * message 306.
     */
    override fun playProgress(curId: Int, start: Int, end: Int, errCode: Int) {
        val bridge = target as player.PlayerBridge
        if (bridge.active) {
            if (bundles.BundleFactory.instance == null) {
                synchronized(bundles.BundleFactory::class.java) {
                    if (bundles.BundleFactory.instance == null) {
                        bundles.BundleFactory.instance = bundles.BundleFactory()
                    }
                }
            }
            bundles.BundleFactory.instance!!.javaClass
            val bundle = bundles.BundleFactory.create()
            val key1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val key2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val key3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val key4 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            bundle.putInt(key1, curId)
            bundle.putInt(key2, start)
            bundle.putInt(key3, end)
            bundle.putInt(key4, errCode)
            (target as player.PlayerBridge).handler.obtainMessage(306, bundle).sendToTarget()
        }
    }

    /**
     * Releases the provider client acquired by the kind 8 constructor, and skips a null client.
     */
    override fun close() {
        val b = target as ContentProviderClient?
        if (b != null) {
            b.release()
        }
    }

    /**
     * Pops the most recent launched-fragment record and looks up its fragment by who. It returns
     * when nothing was launched or no fragment matches. Once a fragment is found, o2 must be
     * non-null or the !! throws, and the result is read further only when verbose FragmentManager
     * logging is on.
     */
    override fun onBackStackChanged(o2: Any?) {
        val launchResult = o2 as result.LaunchResult?
        val b = target as support.FragmentController
        val launched = b.launchedFragments.pollLast() as support.LaunchedFragment?
        if (launched != null) {
            val who = launched.who
            val fragment = b.store.findByWho(who)
            if (fragment == null) return
            val resultCode = launchResult!!.resultCode
            if (Log.isLoggable("FragmentManager", 2)) {
                fragment.toString()
                Objects.toString(launchResult.data)
            }
        }
    }

    override fun onVolumeChanged(i1: Int, f2: Float) {}

    /**
     * Passes the submenu to the window callback with feature 108, if a callback is set, and always
     * reports it as handled.
     */
    override fun onSubMenuSelected(k: menu.MenuModel): Boolean {
        val callback = (target as appcompat.WindowDelegate).window.callback
        callback?.onMenuOpened(108, k)
        return true
    }

    /**
     * For any kind but 5, a showing overflow menu is reported closed. Otherwise the menu is opened
     * only when onPreparePanel returns true.
     */
    override fun onMenuClosed(k: menu.MenuModel) {
        if (kind != 5) {
            val b = target as appcompat.ToolbarController
            val p = b.decor.isOverflowMenuShowing()
            val d1 = b.windowCallback
            if (p) {
                d1.onPanelClosed(108, k)
                return
            }
            if (d1.onPreparePanel(0, null, k)) {
                d1.onMenuOpened(108, k)
            }
        }
    }

    /**
     * Cancels only the messages posted with menu k as their token, which is the token
     * scheduleMenuShow uses.
     */
    override fun removeMenuCallbacks(k: menu.MenuModel, n: menu.MenuItemModel) {
        (target as menu.CascadingPopup).handler.removeCallbacksAndMessages(k)
    }

    /**
     * Clears every pending hover message, finds k among the showing menus, and posts a hover
     * runnable 200 ms later with k as its token. The runnable gets the menu after k, if there is
     * one. Example: showing [A,B,C] with k = B passes C, k = C passes null, and an unlisted k
     * posts nothing.
     */
    override fun scheduleMenuShow(k: menu.MenuModel, n: menu.MenuItemModel) {
        val b = target as menu.CascadingPopup
        b.handler.removeCallbacksAndMessages(null)
        val arrayList = b.showingMenus
        val size = arrayList.size
        var idx = -1
        for (i1 in 0 until size) {
            if (k === (arrayList[i1] as menu.ShownMenu).menu) {
                idx = i1
                break
            }
        }
        if (idx == -1) return
        val next = idx + 1
        var d1: menu.ShownMenu? = null
        if (next < arrayList.size) {
            d1 = arrayList[next] as menu.ShownMenu
        }
        val runnable = popup.HoverRunnable(this, d1, n, k)
        b.handler.postAtTime(runnable, k, SystemClock.uptimeMillis() + 200)
    }

    /**
     * Compares by reference and sets the collapsed typeface only when it differs from the current
     * one.
     */
    override fun onTypefaceChanged(typeface: Typeface?) {
        val b = target as CollapsingTextHelper
        if (typeface != b.collapsedTypeface) {
            b.setCollapsedTypeface(typeface)
        }
    }

    override fun reset() {}

    /**
     * Returns null when no client was acquired or when the remote call throws RemoteException. The
     * selection is fixed to "query = ?", ss1 supplies the value for the placeholder, and a null
     * uri makes the !! throw.
     */
    override fun queryProvider(uri: Uri?, ss: Array<String>?, ss1: Array<String>?): Cursor? {
        val b = target as ContentProviderClient? ?: return null
        return try {
            b.query(uri!!, ss, "query = ?", ss1, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    /**
     * Acts only for kind 5 and only when a MainActivity is found in the context chain; otherwise
     * it returns false. Known ids open screens or pages, or clear the lists. It returns true for
     * any item id, including ones it does not handle.
     */
    override fun onNavigationItemSelected(k: menu.MenuModel, item: MenuItem): Boolean {
        if (kind != 5) return false
        // Walks baseContext links from the view's context; the walk ends at the first context that
        // is not a ContextWrapper.
        val j = generateSequence((target as NavigationView).context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is MainActivity } ?: return false
        val activity = j as MainActivity
        when (item.itemId) {
            2131296673 -> activity.startActivity(Intent(activity, EngineActivity::class.java))
            2131296678 -> activity.startActivity(Intent(activity, ReplaceActivity::class.java))
            2131296680 -> activity.startActivity(Intent(activity, RoleActivity::class.java))
            2131296681 -> activity.startActivity(Intent(activity, SettingActivity::class.java))
            2131296688 -> activity.startActivity(Intent(activity, ZalviTraActivity::class.java))
            2131296683 -> activity.startActivity(Intent(activity, TipsActivity::class.java))
            2131296687 -> activity.startActivity(Intent(activity, LogsActivity::class.java))
            2131296671 -> {
                val settings = settings.AppSettings.instance
                // Both lists are cleared in memory and saved as new empty sets, then revision is
                // incremented before the toast confirms the reset.
                settings.whitelist.clear()
                settings.setWhitelist(HashSet<Any?>())
                settings.blacklist.clear()
                settings.setBlacklist(HashSet<Any?>())
                settings.revision++
                Toast.makeText(activity, activity.getString(2131886445), Toast.LENGTH_SHORT).show()
            }
            2131296684 -> activity.openPage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            2131296679 -> activity.openPage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        return true
    }

    override fun isReady(): Boolean = true

    /**
     * Reads size-prefixed boxes from the slice of bs starting at i1 with length i2. Each box
     * starts with a 4-byte size that counts its 8-byte header, then a 4-byte type. Each cue box is
     * split into child boxes and adds one cue; other top-level boxes are skipped whole. All cues
     * go to f in one TimedCues whose two time fields are both -9223372036854775807.
     */
    override fun parseCues(bs: ByteArray, i1: Int, i2: Int, h: subtitle.ParseOptions, f: media.CueConsumer) {
        val b = target as media.ByteReader
        // The limit is i1 + i2 and reading starts at i1, so bytes outside the slice are never
        // read.
        b.reset(i1 + i2, bs)
        b.setPosition(i1)
        val list = ArrayList<Any?>()
        while (b.bytesLeft() > 0) {
            // Fewer than 8 bytes left cannot hold a size and a type, so checkArgument fails
            // instead of reading past the limit.
            media.Checks.checkArgument(b.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val k1 = b.readInt()
            if (b.readInt() == 1987343459) {
                // i3 counts the bytes of the cue box left after its header. Example: a size of 40
                // leaves 32 bytes for child boxes.
                var i3 = k1 - 8
                var sequence: CharSequence? = null
                var cueBuilder: cues.CueBuilder? = null
                while (i3 > 0) {
                    // Every child needs its own 8-byte header, so a remainder of 1 to 7 bytes
                    // fails the check.
                    media.Checks.checkArgument(i3 >= 8, "Incomplete vtt cue box header found.")
                    val k3 = b.readInt()
                    val k4 = b.readInt()
                    i3 -= 8
                    val i4 = k3 - 8
                    // The child's body length is its size minus 8. The body is decoded as UTF-8
                    // straight from the reader's buffer at its current position, and is then
                    // skipped.
                    val s = String(b.data, b.position, i4, StandardCharsets.UTF_8)
                    b.skip(i4)
                    i3 -= i4
                    // A settings child replaces the builder with one built from parseSettings; a
                    // payload child sets the text after trimming control characters and spaces.
                    if (k4 == 1937011815) {
                        val g = webvtt.CueInfo()
                        webvtt.WebvttParserUtil.parseSettings(s, g)
                        cueBuilder = g.toBuilder()
                    } else if (k4 == 1885436268) {
                        sequence = webvtt.WebvttParserUtil.parseText(null, s.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue box without a payload child gets empty text rather than null.
                if (sequence == null) sequence = ""
                val parsed = if (cueBuilder != null) {
                    cueBuilder.text = sequence
                    cueBuilder.alignment = null
                    cueBuilder.build()
                } else {
                    val cuePattern: Pattern = webvtt.WebvttParserUtil.CUE_PATTERN
                    val g = webvtt.CueInfo()
                    g.text = sequence
                    g.toBuilder().build()
                }
                list.add(parsed)
            } else {
                // The body length is the box size minus its 8-byte header.
                b.skip(k1 - 8)
            }
        }
        f.accept(subtitle.TimedCues(-9223372036854775807L, -9223372036854775807L, list))
    }

    override fun createPacket(i1: Int, bs: ByteArray, i2: Int): subtitle.ParsedSubtitle {
        return util.Helpers.parseToSubtitle(this, bs, i2)
    }

    /**
     * Takes the format from the holder and sets its zone to the current default on every call, so
     * a later change of the default zone shows up. The formatted date is wrapped between a decoded
     * prefix and a decoded suffix.
     */
    override fun formatTime(l: Long): String {
        val format = (target as dates.DateFormatHolder).get() as SimpleDateFormat
        format.timeZone = TimeZone.getDefault()
        val builder = StringBuilder()
        builder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        builder.append(format.format(Date(l)))
        return util.Helpers.appendDecoded(byteArrayOf(), byteArrayOf(), builder)
    }

    /**
     * Resumes the continuation with a failure that wraps e, so the suspended caller receives it as
     * a thrown exception.
     */
    override fun onCallFailure(call: http.HttpCall, e: Throwable) {
        val f = results.ResultUtil.createFailure(e)
        (target as coroutine.ResumableContinuation).resumeWith(f)
    }

    /**
     * A successful response with a body resumes with that body. A successful response with a null
     * body resumes with a KotlinNullPointerException that names the method from the request's
     * MethodInvocation tag. Any other status resumes with an HttpException whose message starts
     * with "HTTP " and includes the status code.
     */
    override fun onCallResponse(call: http.HttpCall, w: http.CallResponse) {
        val c1 = w.raw.isSuccessful
        val obj = target
        if (c1) {
            val b1 = w.body
            if (b1 == null) {
                val tags = call.request().tags
                val o2 = if (tags == null) null else http.MethodInvocation::class.java.cast(tags[http.MethodInvocation::class.java])
                // A null body on a successful response requires the MethodInvocation tag; when it
                // is missing, the !! throws here instead of resuming.
                val q = o2!!
                val a1 = q.method
                val declaringClass = a1.declaringClass
                val s = "Response from " + declaringClass.name + "." + a1.name + " was null but response body type was declared as non-null"
                val f = results.ResultUtil.createFailure(KotlinNullPointerException(s))
                (obj as coroutine.ResumableContinuation).resumeWith(f)
                return
            }
            (obj as coroutine.ResumableContinuation).resumeWith(Result.success(b1))
            return
        }
        val builder = StringBuilder("HTTP ")
        val s2 = builders.BuilderUtil.appendAndBuild(" null", w.raw.code, builder)
        val f2 = results.ResultUtil.createFailure(HttpException(s2))
        (obj as coroutine.ResumableContinuation).resumeWith(f2)
    }

    /**
     * History is cleared first, so terms from earlier text do not pile up. Empty text is filtered
     * as it is. Otherwise the text is normalized, passed through two decoded regex replacements,
     * split on single spaces, stored as history, and rejoined with spaces as the filter string.
     */
    override fun onSearchTextChanged(s: String?) {
        val b = target as search.SearchController
        b.history.clear()
        val empty = TextUtils.isEmpty(s)
        val g = b.adapter
        if (empty) {
            g.filter.filter(s)
        } else {
            val s1 = text.TextNormalizer.normalize(s)
                .replace(Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf())), " ")
                .replace(Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf())), "")
            val e = b.history
            e.addAll(Arrays.asList(*Pattern.compile(" ").split(s1)))
            g.filter.filter(TextUtils.join(" ", e))
        }
    }

    /**
     * Only non-empty text with a listener set reaches the listener, together with the controller's
     * applied query.
     */
    override fun onSearchSubmit(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            val b = target as search.SearchController
            val d = b.listener
            if (d != null) {
                d.filter(b.appliedQuery, s)
            }
        }
    }
}
