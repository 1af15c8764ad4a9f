/*
 * Gathers unrelated helpers in the companion object of an abstract class whose own members are
 * view-drag callbacks for subclasses to fill in. The helpers cover file and stream copying, SQLite
 * and Room statement execution, Bundle lookups that fail loudly on missing keys, reflection on
 * classes and constructors, dialog setup for editing rules and speakers, and building HTTP
 * headers. Most helpers are stateless and take everything they need as arguments. Three mutable
 * static fields live in the companion; nothing shown here reads or writes them.
 */
package app.common.util

import app.callbacks.BinaryCallback

import app.coroutines.job.CompletionFailure
import app.coroutines.job.ResultsKt

import app.coroutines.internal.CoroutineScopeContext

import app.speech.SpeakerConsumer

import okhttp3.Headers

import androidx.room.PooledConnection

import android.content.Context
import android.content.res.Resources
import android.database.SQLException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModel

import com.google.android.material.textfield.TextInputEditText
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Modifier
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.regex.Pattern

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass

import androidx.sqlite.SQLiteConnection


import org.chromium.net.httpflags.Flags
import org.fenvobex.selmevex.R
import org.fenvobex.selmevex.tts.replace.ReplaceRule
import org.fenvobex.selmevex.tts.speaker.Speaker
import org.fenvobex.selmevex.ui.main.dialog.SpeakerEditorShowListener

import app.speech.CompletionListener


import app.db.schema.QueryDispatcher

import app.tts.Session

import app.ui.dialog.RuleDialogShowListener

import app.speech.util.SpeakerHelper



import app.util.StringBuilderFactory

import kotlinx.coroutines.sync.Mutex


abstract class AppUtils {

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}

    open fun onDragStopped() {}

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    /**
     * Open hooks default to a range of 0 for both axes, so a subclass that does not override them
     * reports no drag range.
     */
    open fun getViewHorizontalDragRange(child: View): Int {
        return 0
    }

    open fun getViewVerticalDragRange(): Int {
        return 0
    }

    companion object {
        @JvmField
        var holder: Any? = null
        @JvmField
        var sharedCallback: Mutex? = null
        @JvmField
        var initialized = false

        /**
         * Acts only when speaker.group equals a decoded constant and param is non-empty. If param
         * contains a second decoded constant, param is replaced by Session.encrypt(param) before
         * parsing. Session.parse then always receives the current speaker.param, whether or not it
         * was rewritten.
         */
        fun normalizeSpeakerParam(speaker: Speaker) {
            if (codec.StringDecoder.decode(byteArrayOf(), byteArrayOf()) == speaker.group) {
                val param = speaker.param
                if (!TextUtils.isEmpty(param)) {
                    if (param.contains(codec.StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        speaker.param = Session.encrypt(param)
                    }
                    Session.parse(speaker.param)
                }
            }
        }

        /**
         * Runs block directly in the caller's frame and turns any Throwable it throws into a
         * CompletionFailure instead of letting it escape. A suspension marker is passed straight
         * through. A finished result goes to completion.makeCompletingOnce: waiting on children
         * again yields the suspension marker, and a failure state rethrows its cause. Any other
         * state is unboxed and returned.
         */
        fun runUndispatched(completion: CoroutineScopeContext, receiver: CoroutineScopeContext, block: BinaryCallback): Any? {
            // Start the coroutine undispatched, once
            val result =
                try {
                    block.invoke(receiver, completion)
                } catch (e: Throwable) {
                    CompletionFailure(e, false)
                }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            val delegateResult = completion.makeCompletingOnce(result)
            if (delegateResult === ResultsKt.COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
            return if (delegateResult is CompletionFailure) throw delegateResult.cause else ResultsKt.unboxState(delegateResult)
        }

        /**
         * Always throws. For example, code 5 with message "busy" gives the text "Error code: 5,
         * message: busy", while a null message leaves only "Error code: 5".
         */
        fun throwSqlError(code: Int, message: String?) {
            val sb = StringBuilder()
            sb.append("Error code: $code")

            if (message != null) {
                sb.append(", message: $message")
            }

            throw SQLException(sb.toString())
        }

        /**
         * Resolves attr against the Animation_Activity style and returns -1 when that style does
         * not define it. The typed array is recycled before returning, so the index is read first.
         */
        fun resolveAttributeResourceId(context: Context, attr: Int): Int {
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resId = array.getResourceId(0, -1)
            array.recycle()
            return resId
        }

        /**
         * Builds a live preview from the text fields, with the order of the checks deciding the
         * result. An empty original always gives an empty preview, and an empty find string shows
         * the original unchanged. Otherwise a literal replace or a regex replaceAll runs,
         * depending on isRegex.
         */
        fun applyTextReplacement(
            context: Context,
            findInput: TextInputEditText,
            replaceInput: TextInputEditText,
            originalInput: TextInputEditText,
            previewOutput: TextInputEditText,
            isRegex: Boolean
        ) {
            // The !! assertions throw if any field's Editable is null.
            val findText = findInput.text!!.toString()
            val replaceText = replaceInput.text!!.toString()
            val originalText = originalInput.text!!.toString()
            
            if (TextUtils.isEmpty(originalText)) {
                previewOutput.setText("")
            } else if (TextUtils.isEmpty(findText)) {
                previewOutput.setText(originalText)
            } else if (!isRegex) {
                previewOutput.setText(originalText.replace(findText, replaceText))
            } else {
                // Both bad patterns and bad replacement strings land in the catch, for example
                // "$2" with only one group, and the preview shows the localized error instead.
                // Example: original "a1b2", find "\d", replace "#" gives "a#b#".
                try {
                    val pattern = Pattern.compile(findText)
                    previewOutput.setText(pattern.matcher(originalText).replaceAll(replaceText))
                } catch (e: Exception) {
                    previewOutput.setText("${context.getString(R.string.regular_expression_format)}\n${e.localizedMessage}")
                }
            }
        }

        /**
         * Returns the uri of file_url, or null when file_url is null; no hashing takes place here.
         */
        fun ModelInfo.getMD5(): String? = file_url?.uri

        @JvmStatic
        fun newStringBuilder(s: String): StringBuilder = StringBuilderFactory.create(s)

        /**
         * Checks min before max, so with min greater than max the result is min for small values
         * and max otherwise. For example, clamp(5, 10, 0) returns 10.
         */
        fun clamp(value: Int, min: Int, max: Int): Int {
            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }

        /**
         * A null closeable is a no-op and an IOException from close is swallowed; other exceptions
         * still propagate.
         */
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * This method owns the resource stream and closes it in finally, whether copying succeeds,
         * fails or throws.
         */
        fun copyRawResourceToFile(file: File, resources: Resources, resId: Int): Boolean {
            var input: InputStream? = null
            return try {
                input = resources.openRawResource(resId)
                copyStreamToFile(input, file)
            } finally {
                closeQuietly(input)
            }
        }

        /**
         * Does not close stream; the caller owns it. The file is truncated rather than appended
         * to, and the data is copied in 1024-byte chunks. An IOException is logged and returns
         * false, possibly leaving a partial file. The thread's StrictMode policy is relaxed for
         * disk writes and restored in finally, so the relaxation never outlives the call.
         */
        fun copyStreamToFile(stream: InputStream, file: File): Boolean {
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            var output: FileOutputStream? = null
            return try {
                output = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (stream.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                false
            } finally {
                closeQuietly(output)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        /**
         * Requires a public no-argument constructor. A missing constructor, a non-public one, and
         * instantiation or access failures are each rethrown as RuntimeException naming the class.
         */
        fun newInstanceOf(modelClass: Class<*>): ViewModel {
            val ctor = try {
                modelClass.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
            if (!Modifier.isPublic(ctor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $modelClass")
            } else {
                return try {
                    ctor.newInstance() as ViewModel
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
        }

        fun currentThreadId(): Long = Thread.currentThread().id

        /**
         * A blank rule name falls back to the text_blank string in the title. Both buttons are
         * registered with null listeners, and the dialog is non-cancelable, so back presses and
         * outside taps do not dismiss it. Any further button handling is left to
         * RuleDialogShowListener, which is attached before show().
         */
        fun showReplaceRuleDialog(context: Context, rule: ReplaceRule, callback: CompletionListener) {
            val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.DialogTheme)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rule_editor, null)
            val builderData = dialogBuilder
            builderData.setView(dialogView)
            val title = rule.name
            builderData.setTitle(
                context.getString(R.string.label_template,
                    if (title != null) {
                        title
                    } else {
                        context.getString(R.string.text_blank)
                    }))
            dialogBuilder.setPositiveButton(context.getString(R.string.text_ok), null)
            dialogBuilder.setNegativeButton(context.getString(R.string.text_cancel), null)
            val dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.setOnShowListener(RuleDialogShowListener(dialogView, rule, dialog, context, callback))
            dialog.show()
        }

        /**
         * Unlike the rule dialog, the title here is written into the inflated tv_title view, not
         * set on the builder. An empty or null name shows text_none. The neutral button is added
         * alongside OK and Cancel, all with null listeners, and SpeakerEditorShowListener receives
         * the view, speaker and dialog when it is shown.
         */
        fun showSpeakerDialog(context: Context, speaker: Speaker, listener: SpeakerConsumer) {
            val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.DialogTheme)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_speaker_config, null)
            val builderData = dialogBuilder
            builderData.setView(dialogView)

            // 安全处理 speaker.name
            val speakerName = speaker.name
            val safeName = if (TextUtils.isEmpty(speakerName)) {
                context.getString(R.string.text_none)
            } else {
                speakerName
            }

            val titleTextView = dialogView.findViewById<TextView>(R.id.tv_title)!!
            titleTextView.text = context.getString(R.string.label_template, safeName)

            dialogBuilder.setPositiveButton(context.getString(R.string.text_ok), null)
            dialogBuilder.setNegativeButton(context.getString(R.string.text_cancel), null)
            builderData.setNeutralButton(context.getString(R.string.title_replace_speaker), null)

            val dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.setOnShowListener(SpeakerEditorShowListener(dialogView, speaker, context, dialog, listener))
            dialog.show()
        }

        suspend fun executeRoomBlock(database: PooledConnection, name: String) {
            database.usePrepared(name, QueryDispatcher(14))
        }

        /**
         * Prepares sql, steps it once and closes the statement through use, even when step throws;
         * rows beyond the first are never read.
         */
        fun SQLiteConnection.executeSql(sql: String) {
            prepare(sql).use { statement ->
                statement.step()
            }
        }

        /**
         * Ids at or below 16777215 are returned as decimal text without a lookup. Larger ids are
         * resolved to their resource name, falling back to decimal when the lookup throws
         * NotFoundException.
         */
        fun getResourceNameOrId(context: View, resId: Int): String {
            return if (resId <= 16777215) {
                resId.toString()
            } else {
                try {
                    context.context.getResources().getResourceName(resId)
                } catch (ignored: Resources.NotFoundException) {
                    resId.toString()
                }
            }
        }

        /**
         * Uses two sentinel defaults so that every stored Int can be returned. For example, a
         * stored Int.MIN_VALUE matches the first default, but the second lookup returns it
         * unchanged. Only an absent key returns both defaults and reaches the error. The
         * NullPointerException backs up throwMissingSavedState in case it returns.
         */
        fun getRequiredInt(bundle: Bundle, key: String): Int {
            var value = bundle.getInt(key, 0x80000000.toInt())
            if (value == 0x80000000.toInt()) {
                value = bundle.getInt(key, 2147483647)
                if (value == 2147483647) {
                    SpeakerHelper.throwMissingSavedState(key)
                    throw NullPointerException()
                }
            }
            return value
        }

        fun getJavaClass(kClass: KClass<*>): Class<*> = kClass.java

        /**
         * Primitive classes map to their wrapper types, so Int::class, whose Java class is the
         * primitive int, gives Integer. Non-primitive classes pass through unchanged.
         */
        fun getBoxedJavaClass(kClass: KClass<*>): Class<*> {
            val jClass = getJavaClass(kClass)
            if (!jClass.isPrimitive) {
                return jClass
            } else {
                return when (jClass.getName()) {
                    "boolean" -> java.lang.Boolean::class.java
                    "char" -> java.lang.Character::class.java
                    "byte" -> java.lang.Byte::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "float" -> java.lang.Float::class.java
                    "long" -> java.lang.Long::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> java.lang.Void::class.java
                    else -> jClass
                }
            }
        }

        /**
         * On API 34 and above, the type-checked overload with the Bundle class is used; older
         * versions use the untyped call. A missing list goes to throwMissingSavedState, with
         * NullPointerException as a backstop.
         */
        fun getParcelableListOrThrow(bundle: Bundle, key: String): ArrayList<*> {
            val clazz = getJavaClass(Bundle::class)
            val list: ArrayList<*>? = if (Build.VERSION.SDK_INT >= 34) bundle.getParcelableArrayList(key, clazz as Class<Bundle>) else bundle.getParcelableArrayList<Bundle>(key)
            if (list == null) {
                SpeakerHelper.throwMissingSavedState(key)
                throw NullPointerException()
            }
            return list
        }

        /**
         * Tries names .font<pid>-<tid>-0 through .font<pid>-<tid>-99 in the cache directory and
         * returns the first one it creates. Existing names and IOExceptions move on to the next
         * index. Returns null when context is null or all 100 attempts fail.
         */
        fun createTempFontFile(context: Context?): File? {
            val cacheDir = context?.cacheDir ?: return null
            val pid = android.os.Process.myPid()
            val tid = android.os.Process.myTid()
            val prefix = ".font$pid-$tid-"

            for (i in 0 until 100) {
                val file = File(cacheDir, "$prefix$i")
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (ignored: IOException) {
                }
            }
            return null
        }

        /**
         * True only when the key exists with a null value; an absent key returns false.
         */
        fun hasNullValue(bundle: Bundle, key: String): Boolean {
            return bundle.containsKey(key) && bundle[key] === null
        }

        /**
         * Reads one length-delimited Flags message. A missing file is treated as normal: it is
         * logged at info level and returns null. Any other read failure is rethrown as
         * RuntimeException.
         */
        fun loadHttpFlags(file: File): Flags? {
            return try {
                file.inputStream().use { input ->
                    Flags.parseDelimitedFrom(input)
                }
            } catch (e: FileNotFoundException) {
                Log.i(
                    "HttpFlagsLoader",
                    String.format("HTTP flags file `%s` is missing. This is expected if HTTP flags functionality is currently disabled in the host system.",
                    file.path)
                )
                null
            } catch (e: IOException) {
                throw RuntimeException("Unable to read HTTP flags file", e)
            }
        }

        /**
         * A failed open or a null descriptor returns null. The whole file is mapped read-only from
         * offset 0, and the mapping stays usable after the stream and descriptor are closed by
         * use. An IOException during mapping also returns null.
         */
        fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val cr = context.contentResolver
            val fileSurface = try {
                cr.openFileDescriptor(uri, "r", null)
            } catch (e: IOException) {
                return null
            } ?: return null
            return try {
                fileSurface.use {
                    // Force conversion to the FileInputStream to access the FileChannel
                    FileInputStream(fileSurface.fileDescriptor).use { inputStream ->
                        val fileChannel = inputStream.channel
                        val startOffset: Long = 0
                        val declaredLength = fileChannel.size()
                        // Return MappedByteBuffer to the caller
                        fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
                    }
                }
            } catch (ignored: IOException) {
                null
            }
        }

        /**
         * An odd count of arguments fails the first require. Each entry is then trimmed before
         * building, so (" Accept ", " text/plain ") becomes ("Accept", "text/plain").
         */
        fun buildHeaders(vararg namesAndValues: String): Headers {
            val inputNamesAndValues = namesAndValues.copyOf()
            require(inputNamesAndValues.size % 2 == 0) { "Expected alternating header names and values" }

            // Make a defensive copy and clean it up.
            val namesAndValues = inputNamesAndValues.copyOf() as Array<String>
            for (i in namesAndValues.indices) {
                require(namesAndValues[i] != null) { "Headers cannot be null" }
                namesAndValues[i] = inputNamesAndValues[i].trim().toString()
            }

            // Check for malformed headers
            for (t in namesAndValues.indices step 2) {
                val name = namesAndValues[t]
                val value = namesAndValues[t + 1]
                Headers.Builder().add(name, value)
            }

            return Headers.headersOf(*namesAndValues)
        }
    }
}
