/*
 * WrappedDelegate holds one untyped owner object and offers many unrelated operations, each of
 * which casts owner to the type it needs at call time: a menu presenter, a broadcast receiver, a
 * RecyclerView layout manager or RecyclerView, a task-runner array, an atomic reference, a TTS
 * settings repository, a multimap, an audio event dispatcher or an app bar. Which methods work
 * therefore depends on what owner currently holds, and a method whose cast does not match throws.
 * The Int constructor builds the owner for three of these uses, and the primary constructor takes
 * any other owner. The largest path is fetch, which purges cached entries for a model name and
 * then streams the source into a disk cache entry, either directly or through a temporary unzip,
 * committing only when the MD5 digest matches.
 */
package app.util3

import android.content.BroadcastReceiver
import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import app.listener.PairSelectListener
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cache.CacheKeys
import com.bytedance.speech.EmptyResultException
import com.bytedance.speech.SpeechMessageException
import com.bytedance.speech.SpeechStatusException
import com.google.android.material.appbar.AppBarLayout
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo
import digest.FileDigest
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.util.StringTokenizer
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import speech.resource.ArchiveType
import resource.ArchiveUtils
import resource.DiskEditor
import resource.DiskStore
import speech.resource.ForwardingSource
import tasks2.NativeTaskRunner
import tasks2.TaskRunner2
import app.tts.TtsSettingsRepository
import app.common.util.AppUtils

/**
 * owner is a public mutable field, so it can be swapped after construction, and every method reads
 * it afresh on each call.
 */
class WrappedDelegate(
    @JvmField var owner: Any?
) : MenuPresenter.Callback, TaskRunner2, PairSelectListener, OnApplyWindowInsetsListener {
    /**
     * With a null owner, each method that casts owner throws, because every cast targets a
     * non-null type; only delegate and isIdle still work.
     */
    constructor() : this(null)

    /** The held object, under the name the Kotlin callers use. */
    val delegate: Any? get() = owner

    // 8: counter, 9: six task runners, anything else: a multimap store.
    constructor(kind: Int) : this(null) {
        // Kind 8 and kind 9 build special owners, and every other value, for example 0, yields an
        // empty LinkedHashMap for addToMultiMap and getAllValues.
        when (kind) {
            8 -> {
                owner = AtomicInteger(0)
            }

            9 -> {
                // The six slots start null and are filled in index order, so post can rely on
                // slots 0 to 5 being set once this loop ends.
                owner = arrayOfNulls<NativeTaskRunner>(6)
                var index: Int = 0
                while (index < 6) {
                    val runners = owner as Array<NativeTaskRunner?>
                    // The loop index is passed as the first argument, so each runner is built with
                    // its own slot number.
                    val runner: NativeTaskRunner = NativeTaskRunner(index, 0, "TaskRunnerImpl")
                    NativeTaskRunner.releaseDeadRefs()
                    runners[index] = runner
                    ++index
                }
            }

            else -> owner = LinkedHashMap<String?, ArrayList<Any?>>()
        }
    }

    /**
     * Owner must be a BaseMenuPresenter; for a submenu the root menu is closed first with closeAll
     * false, and the presenter's callback, when there is one, then receives the original menu and
     * flag.
     */
    override fun onCloseMenu(menu: MenuBuilder, closeAll: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val callback = (owner as BaseMenuPresenter).callback
        callback?.onCloseMenu(menu, closeAll)
    }

    /**
     * Profile-installer result codes map to names, while 9 and any unlisted code map to an empty
     * message; the raw code is always passed to the BroadcastReceiver owner, e.g. code 7 with an
     * IOException logs RESULT_IO_EXCEPTION with its stack trace and then sets result code 7.
     */
    fun onResultReceived(resultCode: Int, data: Serializable?) {
        val message: String = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged, and for them data must be null or a Throwable,
        // otherwise the cast throws before the result code is set.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (owner as BroadcastReceiver).setResultCode(resultCode)
    }

    /**
     * The result is the decorated left edge minus the left margin, e.g. decorated left 40 and
     * leftMargin 8 give 32; the view's params must be RecyclerView.LayoutParams.
     */
    fun c(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        return (owner as RecyclerView.LayoutManager).getDecoratedLeft(view) - layoutParams.leftMargin
    }

    /**
     * Valid only for a kind-9 owner and indexes 0 to 5; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun post(index: Int, runnable: Runnable) {
        (owner as Array<NativeTaskRunner?>)[index]!!.postTask(runnable)
    }

    /**
     * Owner must be a BaseMenuPresenter; the result is true only when a callback exists and
     * accepts the submenu.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val presenter = owner as BaseMenuPresenter
        // The presenter's own root menu returns false without reaching the callback.
        if (menu == menu.rootMenu) {
            return false
        }
        // Any other menu must be a SubMenuBuilder, or this cast throws.
        (menu as SubMenuBuilder).item.itemId
        val callback = presenter.callback
        return if (callback != null) callback.onOpenSubMenu(menu) else false
    }

    /**
     * Together with h, this gives the horizontal content bounds of the layout manager owner.
     */
    fun f(): Int {
        return (owner as RecyclerView.LayoutManager).paddingLeft
    }

    override fun isIdle(): Boolean {
        return false
    }

    /**
     * The right content bound, e.g. width 1080 with paddingRight 16 gives 1064.
     */
    fun h(): Int {
        val layoutManager = owner as RecyclerView.LayoutManager
        return layoutManager.width - layoutManager.paddingRight
    }

    /**
     * Each call overwrites the previous value, and null is stored as it is.
     */
    override fun onSelect(value: String?) {
        (owner as AtomicReference<String?>).set(value)
    }

    fun j(index: Int): View? {
        return (owner as RecyclerView.LayoutManager).getChildAt(index)
    }

    /**
     * Mirror of c: decorated right plus right margin, e.g. 200 plus 8 gives 208.
     */
    fun k(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        return (owner as RecyclerView.LayoutManager).getDecoratedRight(view) + layoutParams.rightMargin
    }

    @Throws(EmptyResultException::class, SpeechMessageException::class, SpeechStatusException::class, IOException::class)
    fun fetch(source: ForwardingSource): String {
        // Owner must be a TtsSettingsRepository whose extra holds the DiskStore, secondary the
        // ArchiveType and primary the ModelInfo; a missing type or model fails with
        // IllegalArgumentException before any cache work.
        val request: TtsSettingsRepository = owner as TtsSettingsRepository
        val diskStore: DiskStore = request.extra as DiskStore
        val fetchType: ArchiveType = request.secondary as ArchiveType?
            ?: throw IllegalArgumentException("fetchModelType is required!")
        val modelInfo: ModelInfo = request.primary as ModelInfo?
            ?: throw IllegalArgumentException("modelInfo is required!")
        val name = modelInfo.name
        // Drop every cached entry that belongs to the same model name.
        if (name != null) {
            val nameKey = CacheKeys.toKey(name)
            val modelCache = diskStore.cache()
            if (modelCache != null) {
                for (cachedKey in modelCache.keys()) {
                    // Cached keys are compared through CacheKeys.nameOf against the converted
                    // model name, so entries of any version of the same model are removed before
                    // the new one is written.
                    if (CacheKeys.nameOf(cachedKey) == nameKey) {
                        val validKey = CacheKeys.toKey(cachedKey)
                        // A failed removal is logged, and the loop goes on with the remaining
                        // keys.
                        try {
                            diskStore.cache()?.remove(validKey)
                        } catch (e: Exception) {
                            Log.e("EPKN.-DiskLruCacheImpl", "remove key:" + cachedKey + " exception", e)
                        }
                    }
                }
            }
        }
        // Worked example: name voice, version 2, type 3 and digest abc give
        // voice_v2_size3_md5abc.model, which CacheKeys.toKey then turns into the cache key.
        val fileName: String = modelInfo.name + "_v" + modelInfo.version + "_size" + modelInfo.type +
            "_md5" + AppUtils.run { modelInfo.getMD5() } + ".model"
        val key: String = CacheKeys.toKey(fileName)
        val directory = diskStore.directory
        // The branch for the fetch type chooses between a direct copy and a temporary unzip; both
        // return directory, separator and key joined as the stored path.
        return when (fetchType) {
            ArchiveType.ORIGIN -> {
                // The expected hash comes from file_url's uri. If that is null, the non-null
                // digest never matches, so SpeechMessageException is thrown.
                val expectedMd5 = modelInfo.file_url?.uri
                // Editor and sink are declared outside the try so that the catch can abort the
                // edit and the finally can close the stream.
                var editor: DiskEditor? = null
                var sink: OutputStream? = null
                try {
                    try {
                        // A null editor, from an entry already being edited or from no cache,
                        // fails with EmptyResultException instead of writing.
                        editor = diskStore.cache()?.edit(key)
                        if (editor == null) {
                            Log.e("EPKN.-DiskLruCacheImpl", "editor in currently editing!, key: " + key)
                            throw EmptyResultException()
                        }
                        sink = editor.newOutput()
                        // The whole source is copied into the entry before the digests are
                        // compared, so a mismatch is found only after a full write and is then
                        // rolled back by abort.
                        val actualMd5: String = FileDigest.copyWithMd5(source, sink)
                        if (actualMd5 != expectedMd5) {
                            Log.e(
                                "EPKN.-DiskLruCacheImpl",
                                "write: " + key + " md5 not match! expected md: " + expectedMd5 +
                                    ", actual md5: " + actualMd5
                            )
                            throw SpeechMessageException(
                                "write: " + key + " md5 not match! expected md: " + expectedMd5 +
                                    ", actual md5: " + actualMd5
                            )
                        }
                        // Commit runs only after a matching digest, and the branch then yields the
                        // final path.
                        editor.commit()
                        directory + ArchiveUtils.separator + key
                    } catch (e: Exception) {
                        // Every failure here, including EmptyResultException and the digest
                        // mismatch, is logged with this text, the edit is aborted with abort
                        // errors ignored, and the original exception is rethrown unchanged.
                        Log.e("EPKN.-DiskLruCacheImpl", "write: " + key + " ioException", e)
                        try {
                            editor?.abort()
                        } catch (ignored: Exception) {
                        }
                        throw e
                    }
                } finally {
                    // The sink is closed last whatever happened, so closing follows commit or
                    // abort, and a failing close is only printed.
                    try {
                        sink?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            ArchiveType.ZIP -> {
                val expectedMd5 = modelInfo.file_url?.uri
                val separator = ArchiveUtils.separator
                // The temporary archive and the unzip directory sit next to the cache entries and
                // are named after the same key.
                val tmpPath: String = directory + separator + key + ".tmp"
                val unzipPath: String = directory + separator + key + "_unzip"
                var editor: DiskEditor? = null
                var sink: OutputStream? = null
                // Download to a temp file, unzip it and store the first extracted file.
                val written: Pair<String, Boolean>? = try {
                    try {
                        FileDigest.writeToFile(tmpPath, source)
                        ArchiveUtils.unzip(tmpPath, unzipPath)
                        // Only the first listed file of the archive is stored, and a null or empty
                        // listing yields a null result instead of an exception.
                        val firstFile = ArchiveUtils.listFiles(unzipPath)?.takeIf { it.isNotEmpty() }?.get(0)
                        if (firstFile == null) {
                            Log.e("EPKN.-DiskLruCacheImpl", "no file in unzipped dir! key: " + key)
                            null
                        } else {
                            val unzipped = ArchiveUtils.openSource(firstFile.path)
                            // A source that cannot be opened also yields null, and then nothing is
                            // written to the cache.
                            if (unzipped == null) {
                                null
                            } else {
                                editor = diskStore.cache()?.edit(key)
                                if (editor == null) {
                                    Log.e(
                                        "EPKN.-DiskLruCacheImpl",
                                        "editor in currently editing!, key: " + key
                                    )
                                    throw EmptyResultException()
                                }
                                sink = editor.newOutput()
                                // The unzipped source is closed even when the copy throws, before
                                // the mismatch check runs.
                                val actualMd5: String = try {
                                    FileDigest.copyWithMd5(unzipped, sink)
                                } finally {
                                    unzipped.close()
                                }
                                if (actualMd5 != expectedMd5) {
                                    Log.e(
                                        "EPKN.-DiskLruCacheImpl",
                                        "write: " + key + " md5 not match! expected md: " + expectedMd5 +
                                            ", actual md5: " + actualMd5
                                    )
                                    throw SpeechMessageException(
                                        "write: " + key + " md5 not match! expected md: " + expectedMd5 +
                                            ", actual md5: " + actualMd5
                                    )
                                }
                                editor.commit()
                                // The flag is always true here, and only the path is read at the
                                // end.
                                Pair(directory + separator + key, true)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("EPKN.-DiskLruCacheImpl", "write: " + key + " ioException", e)
                        try {
                            editor?.abort()
                        } catch (ignored: Exception) {
                        }
                        throw e
                    }
                } catch (e: Throwable) {
                    try {
                        ArchiveUtils.delete(tmpPath)
                        ArchiveUtils.delete(unzipPath)
                        sink?.close()
                    } catch (ignored: Exception) {
                    }
                    throw e
                }
                val result: Pair<String, Boolean> = if (written != null) {
                    // After a commit, the same cleanup runs without a guard, so an error from
                    // delete or close here reaches the caller.
                    ArchiveUtils.delete(tmpPath)
                    ArchiveUtils.delete(unzipPath)
                    sink?.close()
                    written
                } else {
                    try {
                        ArchiveUtils.delete(tmpPath)
                        ArchiveUtils.delete(unzipPath)
                    } catch (ignored: Exception) {
                    }
                    // With no usable extracted file, fetch returns an empty string and commits
                    // nothing.
                    Pair("", false)
                }
                result.first
            }
        }
    }

    /**
     * Values append to the list under their key, with duplicates and null keys kept; e.g. adding a
     * under x, b under y and c under x gives x to [a, c] and y to [b].
     */
    fun addToMultiMap(value: Any?, key: String?) {
        val store = owner as LinkedHashMap<String?, ArrayList<Any?>>
        val valueList: ArrayList<Any?>? = store[key]
        if (valueList == null) {
            val newList = ArrayList<Any?>()
            newList.add(value)
            store.put(key, newList)
        } else {
            valueList.add(value)
        }
    }

    /**
     * Lists are joined in the order their keys were first added, so the example in addToMultiMap
     * gives [a, c, b]; the returned list is new, and changing it leaves the store untouched.
     */
    fun getAllValues(): ArrayList<Any?> {
        val collection = (owner as LinkedHashMap<String?, ArrayList<Any?>>).values
        val list: ArrayList<Any?> = ArrayList<Any?>()
        for (values in collection) {
            list.addAll(values)
        }
        return list
    }

    /**
     * The error is logged under the renderer tag before the dispatcher owner is told.
     */
    fun onAudioSinkError(error: Exception) {
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = owner as AudioRendererEventListener.EventDispatcher
        // With no handler, the event dispatcher only drops the event.
        dispatcher.audioSinkError(error)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val appBar: AppBarLayout = owner as AppBarLayout
        // When fitsSystemWindows is off, the insets are ignored.
        val newInsets: WindowInsetsCompat? = if (appBar.fitsSystemWindows) insets else null
        // The insets passed in are always returned unchanged.
        run {
            // Drawing stays off unless a status bar foreground is set and there is a positive top inset.
            appBar.setWillNotDraw(!(appBar.statusBarForeground != null && (newInsets?.systemWindowInsetTop ?: 0) > 0))
            // Layout is requested on every call, whether or not the insets are used.
            appBar.requestLayout()
        }
        return insets
    }

    /**
     * The detach callback and clearAnimation run while the child is still attached, before
     * removeViewAt takes it out of the RecyclerView owner; removeViewAt runs even when no child
     * was found.
     */
    fun isAdapterToView(index: Int) {
        val recyclerView: RecyclerView = owner as RecyclerView
        val child: View? = recyclerView.getChildAt(index)
        if (child != null) {
            recyclerView.onChildDetachedFromWindow(child)
            child.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    companion object {
        @JvmStatic
        fun parseVersion(str: String?): IntArray {
            try {
                if (str!!.isEmpty()) {
                    throw IllegalArgumentException("Version string is empty")
                }
                val tokenizer: StringTokenizer = StringTokenizer(str, ".")
                val countTokens: Int = tokenizer.countTokens()
                val parts: IntArray = IntArray(countTokens)
                var index: Int = 0
                while (index < countTokens) {
                    parts[index] = tokenizer.nextToken().toInt()
                    ++index
                }
                return parts
            } catch (e: RuntimeException) {
                throw IllegalArgumentException("Unable to parse HTTP flags version string: `" + str + "`", e)
            }
        }
    }
}
