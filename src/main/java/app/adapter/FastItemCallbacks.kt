package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.R
import io.sentry.android.core.SentryLogcatAdapter as E0

open class FastItemCallbacks : ViewHolderCallbacks {
	override fun bindView(
		viewHolder: RecyclerView.ViewHolder,
		position: Int,
		payloads: List<Any?>
	) {
		val fastAdapter = z6.b.c(viewHolder)
		if (fastAdapter != null) {
			val item: z6.g<*>? = fastAdapter.l(position)
			if (item != null) {
				item.g(viewHolder, payloads)
				// The item is tagged on the itemView after binding, and unbindView clears this
				// tag.
				viewHolder.itemView.setTag(
					R.id.fastadapter_item,
					item
				)
			}
		}
	}

	override fun onFailedToRecycleView(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
		val item = z6.b.e<z6.g<*>?>(viewHolder)
		return if (item != null) {
			// Returns false when no item is found for the holder.
			item.e(viewHolder)
		} else {
			false
		}
	}

	override fun unbindView(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val item = z6.b.e<z6.g<*>?>(viewHolder)
		if (item != null) {
			item.b(viewHolder)
			// Clear both tags so a recycled holder keeps no reference to its old item or adapter.
			viewHolder.itemView.setTag(R.id.fastadapter_item, null)
			viewHolder.itemView.setTag(R.id.fastadapter_item_adapter, null)
		} else {
			// No item means bindView did not tag this holder; this is only logged, never thrown.
			E0.e(
				"FastAdapter",
				"The bindView method of this item should set the `Tag` on its itemView (https://github.com/mikepenz/FastAdapter/blob/develop/library-core/src/main/java/com/mikepenz/fastadapter/items/AbstractItem.kt#L22)"
			)
		}
	}

	override fun attachView(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val item = z6.b.e<z6.g<*>?>(viewHolder)
		if (item != null) {
			item.d(viewHolder)
		}
	}

	override fun detachView(viewHolder: RecyclerView.ViewHolder, position: Int) {
		// Unlike the other callbacks, detach looks the item up by position as well.
		val item = z6.b.d<z6.g<*>?>(viewHolder, position)
		if (item != null) {
			// AbstractMethodError is logged, not rethrown, so detaching continues.
			try {
				item.a(viewHolder)
			} catch (e: AbstractMethodError) {
				E0.e("FastAdapter", e.toString())
			}
		}
	}
}
