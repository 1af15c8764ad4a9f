package speech.resource

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.text.TextUtils
import android.widget.AutoCompleteTextView
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.adapter.PairAdapter
import app.callbacks.UnaryCallback
import app.listener.PairSelectListener
import app.tts.session.AffixPair
import client.HeaderField
import com.bytedance.common.utility.Logger
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import org.fenvobex.selmevex.ui.common.PairItem
import org.fenvobex.selmevex.ui.common.PairItemClickListener

abstract class SupportUtils {

    companion object {
        @JvmStatic
        fun singletonListOf(o: Any?): List<Any?> {
            return Collections.singletonList(o)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseRequestLine(inStream: InputStream): AffixPair {
            val affix = AffixPair()
            ArrayList<Any>()
            val requestLine = readLine(inStream)
            Logger.d("HttpHeaderParser", "requestLine $requestLine")
            if (TextUtils.isEmpty(requestLine)) {
                throw IOException("Invalid Request Line")
            }

            val idx1 = requestLine.indexOf(' ')
            if (idx1 == -1) {
                throw IOException("Invalid Request Line")
            }
            val method = requestLine.substring(0, idx1)
            if (!TextUtils.isEmpty(method)) {
                affix.suffix = method
            }

            val subRequestLine = requestLine.substring(idx1 + 1)
            val idx2 = subRequestLine.indexOf(' ')
            affix.prefix = subRequestLine.substring(0, idx2)
            return affix
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseHeaders(inStream: InputStream, affix: AffixPair): ArrayList<HeaderField> {
            val headers = ArrayList<HeaderField>()
            var line = readLine(inStream)
            while (line.isNotEmpty()) {
                val idx = line.indexOf(':')
                val name = line.substring(0, idx).trim { it <= ' ' }
                val value = line.substring(idx + 1).trim { it <= ' ' }
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    if ("x-tt-origin-scheme" == name) {
                        val target = affix.prefix
                        val scheme = Uri.parse(target).scheme
                        if (!TextUtils.isEmpty(scheme) && (scheme != value)) {
                            affix.prefix = target.replaceFirst(Regex(scheme!!), value)
                        }
                    } else {
                        headers.add(HeaderField(name, value))
                    }
                }
                line = readLine(inStream)
                Logger.d("HttpHeaderParser", "header line $line")
            }
            return headers
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readLine(inStream: InputStream): String {
            val builder = StringBuilder()
            while (true) {
                val next = inStream.read()
                if (next < 0) {
                    break
                }

                if (next == '\r'.code) {
                    val nextNext = inStream.read()
                    if (nextNext < 0 || nextNext == '\n'.code) {
                        break
                    }
                } else {
                    builder.append(next.toChar())
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun executeInTransaction(
            db: RoomDatabase, isReadOnly: Boolean,
            inTransaction: Boolean, block: UnaryCallback
        ): Any? {
            return performBlocking(db, isReadOnly, inTransaction, block)
        }

        @JvmStatic
        fun withTransportPrefix(s: String): String {
            return "TransportRuntime.$s"
        }

        @JvmStatic
        fun hasPermission(context: Context?, permission: String): Boolean {
            return ((context != null)
                    && (context.checkPermission(
                        permission,
                        Process.myPid(), Process.myUid()
                    )
                    == PackageManager.PERMISSION_GRANTED))
        }

        @JvmStatic
        fun bindPairAdapter(
            context: Context?, dataList: MutableList<PairItem>?, targetPair: String?,
            dropdown: AutoCompleteTextView, listener: PairSelectListener?
        ) {
            val adapter = PairAdapter(context, dataList)

            if (!dataList.isNullOrEmpty()) {
                val targetItem =
                    if (TextUtils.isEmpty(targetPair)) {
                        // 默认选中第一项
                        val first: PairItem? = dataList[0]
                        listener!!.onSelect(first!!.value)
                        first
                    } else {
                        PairItem.findPairByValue(dataList, targetPair)
                    }

                if (targetItem == null) {
                    dropdown.setText("")
                } else {
                    adapter.selected = WeakReference<PairItem?>(targetItem)
                    dropdown.setText(targetItem.name)
                }
            }

            dropdown.setAdapter(adapter)
            dropdown.setOnItemClickListener(PairItemClickListener(listener, adapter))
        }

        @JvmField
        var cachedBoolean: Boolean? = null
    }
}
