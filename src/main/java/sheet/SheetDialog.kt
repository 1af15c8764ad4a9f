package sheet

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet dialog whose flags are set as properties; edge to edge draws behind the navigation bar. */
class SheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    var cancelable = true
        @JvmName("putCancelable")
        set(value) {
            field = value
            setCancelable(value)
        }

    var canceledOnTouchOutside = true
        @JvmName("putCanceledOnTouchOutside")
        set(value) {
            field = value
            setCanceledOnTouchOutside(value)
        }

    var edgeCallback: SheetCallback? = null
        set(value) {
            field?.let { getBehavior().removeBottomSheetCallback(it) }
            field = value
            value?.let { getBehavior().addBottomSheetCallback(it) }
        }

    @JvmField
    var edgeToEdge = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (edgeToEdge) {
            window?.decorView?.let {
                it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }
    }
}
