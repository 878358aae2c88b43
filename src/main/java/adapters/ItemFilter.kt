package adapters

import android.widget.Filter
import com.mikepenz.fastadapter.IItem

/**
 * Filters this adapter's items. allItems holds the unfiltered list only while a non-empty
 * constraint is active.
 */
open class ItemFilter<Model, Item : IItem<*>>(
    private val itemAdapter: ModelAdapter<Model, Item>
) : Filter() {

    /**
     * all items of this adapter
     * used by the ItemFilter to store the items which were set before the first filter call
     */
    private var allItems: MutableList<Item>? = null

    var constraint: CharSequence? = null
        private set

    private var predicate: ((item: Item, constraint: CharSequence) -> Boolean)? = null

    fun filter() {
        performFiltering(null)
    }

    fun setPredicate(predicate: ((item: Item, constraint: CharSequence) -> Boolean)?) {
        this.predicate = predicate
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        // With nothing to restore and nothing to filter, values stay null, so publishResults
        // leaves the list unchanged.
        if (allItems == null && constraint.isNullOrEmpty()) {
            return results
        }

        // Each registered extension is told of the filtering first
        itemAdapter.fastAdapter?.extensions?.forEach {
            it.performFiltering(constraint)
        }

        this.constraint = constraint

        var list = allItems
        if (list == null) {
            // keep a copy of the current items instead of a pure reference
            list = ArrayList(itemAdapter.items)
            allItems = list
        }

        // An empty constraint restores the stored list and drops it, so the next filtering takes a
        // fresh copy.
        if (constraint.isNullOrEmpty()) {
            results.values = list
            results.count = list.size

            // release the reference
            allItems = null
        } else {
            // do the filtering
            val source = predicate
                ?.let { filter -> list.filter { filter(it, constraint) } }
                ?: itemAdapter.items
            // Without a predicate, the adapter's current items pass through unfiltered.
            results.values = source
            results.count = source.size
        }

        return results
    }

    /**
     * Android's Filter calls this on the main thread. applyFilter is false so setNewList does not
     * start filtering again.
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        val values = results.values
        if (values != null) {
            // tell our itemAdapter to display the filtered items
            @Suppress("UNCHECKED_CAST")
            itemAdapter.setNewList(items = values as List<Item>, false, null)
        }
    }
}
