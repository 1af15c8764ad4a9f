package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import androidx.appcompat.app.AlertController.RecycleListView
import androidx.room.u_2
import app.accessibility.AccessibilityCommand
import app.alert.AlertController
import app.alert.AlertDialog
import app.alert.ItemAdapter
import app.alert.ItemClickListener
import app.alert.MultiChoiceAdapter
import app.alert.MultiChoiceClickListener
import app.collections.ArraysHelper
import app.db.DatabaseWrapper
import app.extractor.ExtractorInput
import app.framework.SqliteDatabaseHandle
import app.media.CodecListSource
import app.util4.ScratchBuffer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File

/**
 * The value of kind fixes what data and size hold. Each method casts data to the type its kind
 * stored, so calling a method meant for another kind throws ClassCastException.
 */
open class FlexibleHolder : AccessibilityCommand, CodecListSource {
  var kind: Int = 0
  var data: Any? = null
  var size: Int = 0

  constructor(
    data: Any?, size: Int, kind: Int,
  ) {
    this.kind = kind
    this.data = data
    this.size = size
  }

  /**
   * The delegated call sets kind 4 and leaves data an Integer, so both are overwritten here.
   */
  constructor(u: u_2, i: Int) : this(i, 4) {
    kind = 4
    data = u
  }

  constructor(context: Context) : this(context, AlertDialog.resolveDialogTheme(context, 0))

  /**
   * Here size keeps themeResId, and createDialog passes it on to AlertDialog as the theme.
   */
  constructor(context: Context, themeResId: Int) {
    kind = 6
    data = AlertController(
      ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, themeResId))
    )
    size = themeResId
  }

  constructor(i: Int, c: Char) {
    kind = i
    when (i) {
      3 -> {
        data = ScratchBuffer(8)
      }

      8 -> {
        data = LongArray(32)
      }

      else -> {
        size = 1
        data = java.util.Collections.singletonList(null)
      }
    }
  }

  constructor(kind: Int, list: ArrayList<*>) {
    this.kind = kind
    when (kind) {
      2 -> {
        data = list
      }

      else -> {
        size = 0
        data = list
      }
    }
  }

  constructor(first: Boolean, second: Boolean, third: Boolean) {
    kind = 11
    // size is a 0/1 flag that is set when any of the three arguments is true.
    size = if (first || second || third) {
      1
    } else {
      0
    }
  }

  constructor(value: Int, tag: Short) {
    kind = value
  }

  constructor(capacity: Int, kind: Int) {
    this.kind = kind
    when (kind) {
      9 -> {
        // Kind 9 is a growable byte buffer in which size counts the bytes used, not the capacity.
        require(capacity >= 0) { "Negative initial size: $capacity" }
        data = ByteArray(capacity)
      }

      8 -> {
        data = LongArray(capacity)
      }

      else -> {
        size = capacity
      }
    }
  }

  override fun getCodecInfo(index: Int): MediaCodecInfo {
    // The codec list is built lazily on first use. Until then size carries the MediaCodecList kind
    // argument.
    if (data == null) {
      data = MediaCodecList(size).codecInfos
    }
    return (data as Array<MediaCodecInfo>)[index]
  }

  override fun isFeatureSupported(
    feature: String, mime: String, codecCap: MediaCodecInfo.CodecCapabilities
  ): Boolean = codecCap.isFeatureSupported(feature)

  override fun isFeatureRequired(
    feature: String, codecCap: MediaCodecInfo.CodecCapabilities
  ): Boolean = codecCap.isFeatureRequired(feature)

  override fun getCodecCount(): Int {
    if (data == null) {
      data = MediaCodecList(size).codecInfos
    }
    return (data as Array<*>).size
  }

  override fun onClick(view: View?): Boolean {
    (data as BottomSheetBehavior<*>).I(size)
    return true
  }

  companion object {
    @JvmStatic
    fun deleteDatabaseFile(fileName: String) {
      // An in-memory database has no file to delete.
      if (fileName.equals(":memory:", ignoreCase = true)) return

      // This trims characters up to code 32 from both ends, as String.trim does, so a blank name
      // deletes nothing.
      var start = 0
      var end = fileName.length - 1
      var started = false

      while (start <= end) {
        val c = fileName[if (!started) start else end]
        val isSpace = c.code <= 32
        if (!started) {
          if (!isSpace) started = true else start++
        } else {
          if (!isSpace) break
          end--
        }
      }

      if (fileName.subSequence(start, end + 1).toString().isEmpty()) return

      // Failures to delete are ignored.
      try {
        SQLiteDatabase.deleteDatabase(File(fileName))
      } catch (_: Exception) {
      }
    }
  }

  fun enqueueQuery(d: SqliteDatabaseHandle, first: Int, second: Int) {
    val wrapper = DatabaseWrapper(d)
    (data as u_2).e(wrapper, first, second)
  }

  fun readVarint(m: ExtractorInput): Long {
    // The holder must be kind 3, whose 8-byte scratch buffer fits the longest encoding.
    val h = data as ScratchBuffer

    // Read the first byte
    m.readFully(h.bytes, 0, 1, false)
    val code = h.bytes[0].toInt() and 0xff

    // A zero first byte has no length marker and is reported as Long.MIN_VALUE.
    if (code == 0) return Long.MIN_VALUE

    // The count of leading zero bits in the first byte gives the length. For example, 0x41 gives 2
    // bytes, its marker is cleared to leave 0x01, and a next byte of 0x23 yields 0x0123 = 291.
    var bufferSize = 1
    var valueHolder = code
    var mask = 0x80

    // Find how many bytes we need (look for the first 1 bit)
    while (valueHolder and mask == 0) {
      bufferSize++
      mask = mask shr 1
    }

    // Clear the marker bit from the first byte
    valueHolder = valueHolder and (mask.inv())

    // Read the remaining bytes
    m.readFully(h.bytes, 1, bufferSize - 1, false)
    for (i in 1 until bufferSize) {
      valueHolder = valueHolder shl 8
      valueHolder += h.bytes[i].toInt() and 255
    }

    // size totals the bytes consumed across calls.
    size += bufferSize
    return valueHolder.toLong()
  }

  fun writeBytes(offset: Int, b: ByteArray, length: Int) {
    // The subtraction form keeps offset + length from overflowing into a false pass.
    require(offset >= 0 && offset <= b.size && length >= 0 && offset + length - b.size <= 0) {
      throw IndexOutOfBoundsException()
    }
    val newSize = size + length
    // Growth doubles the capacity, or uses newSize if that is larger. For example, capacity 16,
    // size 10 and length 10 give 32. The cap is 2147483639, and a negative newSize means the int
    // sum overflowed.
    if (newSize - (data as ByteArray).size > 0) {
      var oldCapacity = (data as ByteArray).size
      var newCapacity = oldCapacity shl 1
      if (newCapacity - newSize < 0) {
        newCapacity = newSize
      }
      if (newCapacity - 2147483639 > 0) {
        if (newSize < 0) {
          throw java.lang.IllegalStateException("out of memory!")
        } else {
          newCapacity = if (newSize > 2147483639) Int.MAX_VALUE else 2147483639
        }
      }
      data = (data as ByteArray).copyOf(newCapacity)
    }
    ArraysHelper.copyInto(b, size, data as ByteArray, offset, offset + length)
    size += length
  }

  fun writeLong(i: Long) {
    // The buffer doubles when full. size counts the stored longs, and capacity starts at 32 for
    // the Char constructor.
    if (size == (data as LongArray).size) {
      data = (data as LongArray).copyOf(2 * size)
    }
    (data as LongArray)[size++] = i
  }

  fun getLong(index: Int): Long {
    // The check is against size, not capacity, so unused slots are never returned.
    if (index in 0..<size) {
      return (data as LongArray)[index]
    }
    throw IndexOutOfBoundsException("Invalid index $index, size is $size")
  }

  fun writeLongArray(array: LongArray) {
    val newSize: Int = this.size + array.size
    // The buffer grows to twice its capacity or to the needed size, whichever is larger. For
    // example, capacity 32, size 30 and 40 new values give 70.
    if (newSize > (data as LongArray).size) {
      data = (data as LongArray).copyOf(maxOf((data as LongArray).size * 2, newSize))
    }
    System.arraycopy(array, 0, data as LongArray, this.size, array.size)
    this.size = newSize
  }

  fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
    val c = data as AlertController
    c.negativeButtonText = text
    c.negativeButtonListener = listener
  }

  fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
    val c = data as AlertController
    c.positiveButtonText = text
    c.positiveButtonListener = listener
  }

  fun setTitle(title: Int) {
    val c = data as AlertController
    c.title = c.context.getText(title)
  }

  override fun isReady(): Boolean = true

  fun createDialog() : AlertDialog {
    val c = data as AlertController
    val a = c.context
    val dialog = AlertDialog(a, this.size)
    val dialogParams = dialog.controller
    // A custom title view replaces both the title and the icon.
    if (c.customTitleView != null) {
      dialogParams.customTitleView = c.customTitleView
    } else {
      if (c.title != null) {
        dialogParams.title = c.title
        val u = dialogParams.titleView
        if (u != null) {
          u.setText(c.title)
        }
      }
      if (c.icon != null) {
        dialogParams.icon = c.icon
        val t = dialogParams.iconView
        if (t != null) {
          t.setVisibility(0)
          dialogParams.iconView.setImageDrawable(c.icon)
        }
      }
    }
    if (c.message != null) {
      dialogParams.message = c.message
      val v = dialogParams.messageView
      if (v != null) {
        v.setText(c.message)
      }
    }
    if (c.positiveButtonText != null) {
      dialogParams.setButton(
        DialogInterface.BUTTON_POSITIVE, c.positiveButtonText, c.positiveButtonListener
      )
    }
    if (c.negativeButtonText != null) {
      dialogParams.setButton(
        DialogInterface.BUTTON_NEGATIVE, c.negativeButtonText, c.negativeButtonListener
      )
    }
    // The neutral button never gets a listener.
    if (c.neutralButtonText != null) {
      dialogParams.setButton(
        DialogInterface.BUTTON_NEUTRAL, c.neutralButtonText, null as DialogInterface.OnClickListener?
      )
    }
    if (c.items != null || c.adapter != null) {
      val recycleListView = c.inflater.inflate(dialogParams.listLayout, null as ViewGroup?) as RecycleListView

      val adapter: ListAdapter
      if (c.isMultiChoice) {
        adapter = MultiChoiceAdapter(
          c,
          a,
          dialogParams.multiChoiceItemLayout,
          c.items,
          recycleListView
        )
      } else {
        val i = if (c.isSingleChoice) dialogParams.singleChoiceItemLayout else dialogParams.listItemLayout
        if (c.adapter != null) {
          adapter = c.adapter!!
        } else adapter = ItemAdapter(
          a, i, android.R.id.text1, c.items
        )
      }
      dialogParams.adapter = adapter
      dialogParams.checkedItem = c.checkedItem
      // An item click listener takes precedence over a checkbox listener, so both are never
      // attached.
      if (c.onClickListener != null) {
        recycleListView.setOnItemClickListener(
          ItemClickListener(c, dialogParams)
        )
      } else if (c.onCheckboxClickListener != null) {
        recycleListView.setOnItemClickListener(
          MultiChoiceClickListener(c, recycleListView, dialogParams)
        )
      }
      if (c.isSingleChoice) {
        // These are the ListView modes 1 = single choice and 2 = multiple choice.
        recycleListView.setChoiceMode(1)
      } else if (c.isMultiChoice) {
        recycleListView.setChoiceMode(2)
      }
      dialogParams.listView = recycleListView
    }
    if (c.view != null) {
      dialogParams.view = c.view

      dialogParams.viewSpacingSpecified = false
    }
    dialog.setCancelable(c.cancelable)
    // Outside touches cancel only a cancelable dialog.
    if (c.cancelable) {
      dialog.setCanceledOnTouchOutside(true)
    }
    dialog.setOnCancelListener(null)
    dialog.setOnDismissListener(c.onDismissListener)
    val k = c.onKeyListener
    if (k != null) {
      dialog.setOnKeyListener(k)
    }
    return dialog
  }

  fun show2() {
   createDialog().show()
  }

  override fun toString(): String {
    return when (kind) {
      9 -> {
        val h = data as ByteArray
        h.toString()
      }

      else -> super.toString()
    }
  }
}
