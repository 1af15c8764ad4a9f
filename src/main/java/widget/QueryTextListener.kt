package widget

import androidx.appcompat.widget.SearchView

/** A search box's text listener; both calls leave SearchView's own handling (suggestions, submit) on. */
interface QueryTextListener : SearchView.OnQueryTextListener {
    fun onSearchTextChanged(s: String?)

    fun onSearchSubmit(s: String?)

    override fun onQueryTextChange(newText: String?): Boolean {
        onSearchTextChanged(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        onSearchSubmit(query)
        return false
    }
}
