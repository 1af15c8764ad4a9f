package widget

/** Follows a paged view: its scroll state and the selected page. */
interface PageListener {
    fun onScrollStateChanged(i1: Int)

    fun onItemSelected(i1: Int)
}
