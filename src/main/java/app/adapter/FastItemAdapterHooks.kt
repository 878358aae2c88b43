package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creation goes to the item's factory, and preparation returns the same holder.
 */
open class FastItemAdapterHooks : ItemAdapterHook {
	override fun prepareViewHolder(
		fastAdapter: z6.b,
		viewHolder: RecyclerView.ViewHolder,
		itemVHFactory: z6.i
	): RecyclerView.ViewHolder {
		D6.i.h(fastAdapter.i(), viewHolder)
		return viewHolder
	}

	override fun createViewHolder(
		fastAdapter: z6.b,
		parent: ViewGroup,
		viewType: Int,
		itemVHFactory: z6.i
	): RecyclerView.ViewHolder {
		// Holder creation is delegated entirely to itemVHFactory.
		return itemVHFactory.h(parent)
	}
}
