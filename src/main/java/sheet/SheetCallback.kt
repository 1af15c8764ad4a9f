package sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Closes [dialog] once its sheet is swiped away. */
class SheetCallback(@JvmField val dialog: SheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) dialog.cancel()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
