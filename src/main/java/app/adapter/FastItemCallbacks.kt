/*
 * Forwards RecyclerView bind, unbind, recycle-failure and window attach/detach callbacks to the
 * item that owns each view holder. Binding finds the adapter from the holder's tag, fetches the
 * item at the position, lets it bind and stores it under the fastadapter_item tag. Unbind,
 * recycle-failure and attach read that tag back, so they reach an item only after a successful
 * bind. Unbinding clears both the item and adapter tags.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.R
import com.mikepenz.fastadapter.listeners.OnBindViewHolderListener
import io.sentry.android.core.SentryLogcatAdapter

open class FastItemCallbacks : OnBindViewHolderListener {
	override fun onBindViewHolder(
		viewHolder: RecyclerView.ViewHolder,
		position: Int,
		payloads: List<Any>
	) {
		val fastAdapter = FastAdapter.getFromHolderTag<IItem<RecyclerView.ViewHolder>>(viewHolder)
		if (fastAdapter != null) {
			val item: IItem<RecyclerView.ViewHolder>? = fastAdapter.getItem(position)
			if (item != null) {
				item.bindView(viewHolder, payloads)
				// Later callbacks find the item through this tag rather than by position.
				viewHolder.itemView.setTag(
					R.id.fastadapter_item,
					item
				)
			}
		}
	}

	override fun onFailedToRecycleView(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
		val item = FastAdapter.getHolderAdapterItemTag<IItem<RecyclerView.ViewHolder>>(viewHolder)
		return if (item != null) {
			item.failedToRecycle(viewHolder)
		} else {
			// With no bound item, false tells RecyclerView not to recycle this view.
			false
		}
	}

	override fun unBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val item = FastAdapter.getHolderAdapterItemTag<IItem<RecyclerView.ViewHolder>>(viewHolder)
		if (item != null) {
			item.unbindView(viewHolder)
			// With both tags cleared, a second unbind on the same holder takes the logging branch
			// instead of unbinding the item twice.
			viewHolder.itemView.setTag(R.id.fastadapter_item, null)
			viewHolder.itemView.setTag(R.id.fastadapter_item_adapter, null)
		} else {
			SentryLogcatAdapter.e(
				"FastAdapter",
				"The bindView method of this item should set the `Tag` on its itemView (https://github.com/mikepenz/FastAdapter/blob/develop/library-core/src/main/java/com/mikepenz/fastadapter/items/AbstractItem.kt#L22)"
			)
		}
	}

	override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val item = FastAdapter.getHolderAdapterItemTag<IItem<RecyclerView.ViewHolder>>(viewHolder)
		if (item != null) {
			item.attachToWindow(viewHolder)
		}
	}

	override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder, position: Int) {
		// Unlike the other callbacks, this lookup also takes the position instead of relying only
		// on the item tag.
		val item = FastAdapter.getHolderAdapterItem<IItem<RecyclerView.ViewHolder>>(viewHolder, position)
		if (item != null) {
			try {
				item.detachFromWindow(viewHolder)
			} catch (e: AbstractMethodError) {
				SentryLogcatAdapter.e("FastAdapter", e.toString())
			}
		}
	}
}
