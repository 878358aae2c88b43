/*
 * Creates view holders through each item's own factory, then binds the adapter's registered event
 * hooks to every new holder.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.IItemVHFactory
import com.mikepenz.fastadapter.listeners.OnCreateViewHolderListener
import com.mikepenz.fastadapter.utils.bind

open class FastItemAdapterHooks : OnCreateViewHolderListener<IItem<*>> {
	override fun onPostCreateViewHolder(
		fastAdapter: FastAdapter<IItem<*>>,
		viewHolder: RecyclerView.ViewHolder,
		itemVHFactory: IItemVHFactory<*>
	): RecyclerView.ViewHolder {
		// This runs once per created holder rather than on each bind, so hooks are attached once
		// and reused when the holder is rebound to other items.
		fastAdapter.eventHooks.bind(viewHolder)
		return viewHolder
	}

	override fun onPreCreateViewHolder(
		fastAdapter: FastAdapter<IItem<*>>,
		parent: ViewGroup,
		viewType: Int,
		itemVHFactory: IItemVHFactory<*>
	): RecyclerView.ViewHolder {
		return itemVHFactory.getViewHolder(parent)
	}
}
