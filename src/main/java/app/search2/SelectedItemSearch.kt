package app.search2

import android.view.View

/**
 * Every field has a default, so SelectedItemSearch() is an empty selection.
 */
data class SelectedItemSearch(
    val item: ItemSearchDto? = null,
    val view: View? = null,
    val showDialog: Boolean = false,
    val index: Int = 0
) {
    // Same selection, but with the dialog no longer requested.
    fun hideDialog(): SelectedItemSearch = copy(showDialog = false)

    /**
     * The output includes the View's own toString.
     */
    override fun toString(): String =
        "SelectedItemSearchDTO(item=$item, view=$view, showDialog=$showDialog, index=$index)"
}
