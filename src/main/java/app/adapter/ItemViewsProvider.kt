package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets an item expose one or several views of a holder; both default to null.
 */
interface ItemViewsProvider {
	fun getItemView(viewHolder: RecyclerView.ViewHolder): View? {
		return null
	}

	fun getItemViews(viewHolder: RecyclerView.ViewHolder): List<View?>? {
		return null
	}
}
