package touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swipe and drag handling of a list, driven by [callback]. */
class ItemTouchAttacher(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback) {
    fun attach(list: RecyclerView) = attachToRecyclerView(list)
}
