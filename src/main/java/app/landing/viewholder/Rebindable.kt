package app.landing.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder whose contents are inflated after it is created. Once the contents are in place,
 * rebind applies the data that was bound before they existed. By default it does nothing.
 * Holders built on a nested RecyclerView also expose it, whether its rows snap, and a refresh
 * that rebuilds them; the defaults suit holders without one.
 */
interface Rebindable {
    val isSnapEnabled: Boolean
        get() = false

    fun getRecyclerView(): RecyclerView? = null

    fun refresh() {
    }

    fun rebind() {
    }
}
