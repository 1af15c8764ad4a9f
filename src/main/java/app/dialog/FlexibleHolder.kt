/*
 * Packs several small helpers into one holder whose kind, data and size fields change meaning with
 * the constructor used: a lazily built media codec list, a bottom-sheet state command, an
 * alert-dialog builder wrapper, a delegating database upgrade hook, a length-prefixed integer
 * reader, and growable byte and long buffers. The constructor decides what data holds, and each
 * method casts data to the type it expects, so calling a method that doesn't match the constructor
 * fails with ClassCastException. In the buffer and reader uses, data is the backing array and size
 * counts used slots or consumed bytes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER") // the framework database wrapper is internal to its library but public on the JVM
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.extractor.ExtractorInput
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File

open class FlexibleHolder : AccessibilityViewCommand {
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
   * Delegates to the (capacity, kind) constructor, whose else branch stores i in size; data then
   * holds the callback that onUpgrade forwards to.
   */
  constructor(u: SupportSQLiteOpenHelper.Callback, i: Int) : this(i, 4) {
    kind = 4
    data = u
  }

  constructor(context: Context) : this(context, 0)

  constructor(context: Context, themeResId: Int) {
    kind = 6
    // The builder resolves the dialog theme from themeResId itself
    data = AlertDialog.Builder(context, themeResId)
    // size keeps the theme id for reference.
    size = themeResId
  }

  /**
   * Kind 3 gets an 8-byte scratch buffer, enough for the longest length readVarint decodes (marker
   * in the lowest bit of the first byte). Kind 8 starts a long buffer with 32 slots.
   */
  constructor(i: Int, c: Char) {
    kind = i
    when (i) {
      3 -> {
        data = ByteArray(8)
      }

      8 -> {
        data = LongArray(32)
      }

      else -> {
        // Any other kind holds a one-element list containing null, with size 1.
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
    // size becomes 1 when any of the three flags is set, and stays 0 when none is.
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
        // Only the byte buffer checks for a negative capacity here.
        require(capacity >= 0) { "Negative initial size: $capacity" }
        data = ByteArray(capacity)
      }

      8 -> {
        data = LongArray(capacity)
      }

      else -> {
        // Other kinds keep capacity in size; getCodecInfo and getCodecCount pass size to
        // MediaCodecList as its codec-list kind.
        size = capacity
      }
    }
  }

  fun getCodecInfo(index: Int): MediaCodecInfo {
    // The codec array is fetched once and cached in data; later calls reuse it, and an index
    // outside it throws.
    if (data == null) {
      data = MediaCodecList(size).codecInfos
    }
    return (data as Array<MediaCodecInfo>)[index]
  }

  fun isFeatureSupported(
    feature: String, mime: String, codecCap: MediaCodecInfo.CodecCapabilities
  ): Boolean = codecCap.isFeatureSupported(feature)

  fun isFeatureRequired(
    feature: String, codecCap: MediaCodecInfo.CodecCapabilities
  ): Boolean = codecCap.isFeatureRequired(feature)

  fun getCodecCount(): Int {
    if (data == null) {
      data = MediaCodecList(size).codecInfos
    }
    return (data as Array<*>).size
  }

  override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
    (data as BottomSheetBehavior<*>).setState(size)
    return true
  }

  companion object {
    @JvmStatic
    fun deleteDatabaseFile(fileName: String) {
      // An in-memory database has no file, so nothing is deleted.
      if (fileName.equals(":memory:", ignoreCase = true)) return

      var start = 0
      var end = fileName.length - 1
      var started = false

      // Skips characters with codes up to 32 from both ends, as trim does: for " db " start ends
      // at 1 and end at 2, leaving "db". The trimmed text only decides whether to go on, while the
      // File uses the untrimmed name.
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

      // Deletion failures are swallowed, so a missing or locked file leaves no trace.
      try {
        SQLiteDatabase.deleteDatabase(File(fileName))
      } catch (_: Exception) {
      }
    }
  }

  fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    // Wraps the framework database so the support-library callback receives the interface it
    // expects.
    val wrapper = FrameworkSQLiteDatabase(database)
    (data as SupportSQLiteOpenHelper.Callback).onUpgrade(wrapper, oldVersion, newVersion)
  }

  fun readVarint(input: ExtractorInput): Long {
    val buffer = data as ByteArray

    // Read the first byte
    input.readFully(buffer, 0, 1, false)
    val code = buffer[0].toInt() and 0xff

    // A zero first byte has no length marker; the method returns Long.MIN_VALUE without reading
    // more or advancing size.
    if (code == 0) return Long.MIN_VALUE

    var bufferSize = 1
    var valueHolder = code.toLong()
    var mask = 0x80

    // Find how many bytes we need (look for the first 1 bit)
    while (valueHolder and mask.toLong() == 0L) {
      bufferSize++
      mask = mask shr 1
    }

    // Clear the marker bit from the first byte
    valueHolder = valueHolder and (mask.inv().toLong())

    // Read the remaining bytes
    input.readFully(buffer, 1, bufferSize - 1, false)
    for (i in 1 until bufferSize) {
      valueHolder = valueHolder shl 8
      valueHolder += (buffer[i].toInt() and 255).toLong()
    }

    // size accumulates the bytes consumed across calls.
    size += bufferSize
    return valueHolder
  }

  fun writeBytes(offset: Int, b: ByteArray, length: Int) {
    // The lambda throws before require can build a message, so a bad range raises
    // IndexOutOfBoundsException.
    require(offset >= 0 && offset <= b.size && length >= 0 && offset + length - b.size <= 0) {
      throw IndexOutOfBoundsException()
    }
    val newSize = size + length
    if (newSize - (data as ByteArray).size > 0) {
      var oldCapacity = (data as ByteArray).size
      // Capacity doubles unless that is still too small. With capacity 16 and size 10, writing 20
      // bytes gives 32, while writing 40 bytes gives the needed 50.
      var newCapacity = oldCapacity shl 1
      if (newCapacity - newSize < 0) {
        newCapacity = newSize
      }
      // Growth is capped at 2147483639, or at Int.MAX_VALUE when the needed size is larger. An
      // overflowed, negative size throws instead.
      if (newCapacity - 2147483639 > 0) {
        if (newSize < 0) {
          throw java.lang.IllegalStateException("out of memory!")
        } else {
          newCapacity = if (newSize > 2147483639) Int.MAX_VALUE else 2147483639
        }
      }
      data = (data as ByteArray).copyOf(newCapacity)
    }
    b.copyInto(data as ByteArray, size, offset, offset + length)
    size += length
  }

  fun writeLong(i: Long) {
    // A full long buffer doubles before the write, so the 33rd value grows 32 slots to 64.
    if (size == (data as LongArray).size) {
      data = (data as LongArray).copyOf(2 * size)
    }
    (data as LongArray)[size++] = i
  }

  fun getLong(index: Int): Long {
    if (index in 0..<size) {
      return (data as LongArray)[index]
    }
    throw IndexOutOfBoundsException("Invalid index $index, size is $size")
  }

  fun writeLongArray(array: LongArray) {
    val newSize: Int = this.size + array.size
    if (newSize > (data as LongArray).size) {
      // Grows to the larger of double the capacity and the exact size needed, so one bulk append
      // needs at most one copy.
      data = (data as LongArray).copyOf(maxOf((data as LongArray).size * 2, newSize))
    }
    System.arraycopy(array, 0, data as LongArray, this.size, array.size)
    this.size = newSize
  }

  fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
    val c = data as AlertDialog.Builder
    c.setNegativeButton(text, listener)
  }

  fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
    val c = data as AlertDialog.Builder
    c.setPositiveButton(text, listener)
  }

  fun setTitle(title: Int) {
    val c = data as AlertDialog.Builder
    // The title resource is resolved through the builder's own context.
    c.setTitle(c.context.getText(title))
  }

  fun isReady(): Boolean = true

  fun createDialog() : AlertDialog {
    // The builder's parameters become the dialog: title or custom title, icon, message, buttons, list, view,
    // cancelable and the cancel/dismiss/key listeners
    val c = data as AlertDialog.Builder
    return c.create()
  }

  fun show() {
   createDialog().show()
  }

  override fun toString(): String {
    return when (kind) {
      9 -> {
        val buffer = data as ByteArray
        // Only the first size bytes are decoded, with the platform default charset, so unused
        // capacity never appears.
        String(buffer, 0, size)
      }

      else -> super.toString()
    }
  }
}
