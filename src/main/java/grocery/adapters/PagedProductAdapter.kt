/*
 * Shows a list of products in pages, as grid cards or as list rows. setItems keeps the full list
 * in allItems and hands only its first loadedCount items to an AsyncListDiffer, which works out
 * the row changes off the main thread; binding and attach callbacks read the differ's current
 * list. Binding a row near the end of that window grows it by thirty and submits again, until
 * every product is shown. reset empties the shown rows and the window but keeps allItems, so a
 * later submit starts again from the first ten.
 */
package grocery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.ProductCardBaseBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.presentation.interfaces.groceries.OnAlternativeClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import grocery.viewholders.ProductLargeViewHolder
import grocery.viewholders.ProductListViewHolder

/**
 * clickListener, alternativeClickListener, showQuantity and sourceTag go to both holder kinds on
 * every bind, selectedFlag only to grid cards; attachedListener is told when a product row is
 * attached to the window.
 */
class PagedProductAdapter(
    private var clickListener: OnProductClickListener?,
    private val showQuantity: Boolean,
    private var alternativeClickListener: OnAlternativeClickListener?,
    private val sourceTag: String?,
    private var style: DisplayStyle,
    private var attachedListener: OnProductViewHolderAttachedListener? = null,
    private val selectedFlag: Boolean? = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinal is used as the view type, so GRID is 0 and LIST is 1; reordering the constants
     * changes which holder onCreateViewHolder builds.
     */
    enum class DisplayStyle { GRID, LIST }

    /**
     * Full product list stored by setItems; only a prefix of it is shown.
     */
    private var allItems: List<ProductDTO> = emptyList()
    /**
     * Length of that prefix; 0 means paging has not started, and submitVisible then raises it to
     * initialPageSize.
     */
    private var loadedCount = 0

    private val initialPageSize = 10
    private val pageIncrement = 30
    /**
     * How many rows before the end of the shown prefix binding asks for the next page.
     */
    private val prefetchDistance = 10

    /**
     * Diffs old and new lists with productCallback in the background and posts the row updates to
     * this adapter; currentList is what every position lookup reads.
     */
    private val differ = AsyncListDiffer(this, DiffCallbacks.productCallback)

    private fun submitVisible() {
        // An existing window size is kept, so a refresh through setItems does not shrink an
        // already paged list back to ten rows.
        if (loadedCount == 0) loadedCount = initialPageSize
        val visible = allItems.take(loadedCount).map { it.copy() }
        differ.submitList(visible)
    }

    private fun loadMore() {
        // May grow past allItems.size; take() then returns the whole list.
        loadedCount += pageIncrement
        val visible = allItems.take(loadedCount).map { it.copy() }
        differ.submitList(visible)
    }

    fun reset() {
        loadedCount = 0
        // allItems is kept, so a later setItems(null) shows its first page again.
        differ.submitList(emptyList())
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Every row uses the adapter's current style, so the list is all cards or all rows.
     */
    override fun getItemViewType(position: Int): Int = style.ordinal
    /**
     * A null items keeps the previous list and a null style keeps the current style; style
     * defaults to GRID when omitted. A changed style rebinds every row, as the diff compares only
     * the products and would keep their old view type.
     */
    fun setItems(items: List<ProductDTO>?, style: DisplayStyle? = DisplayStyle.GRID) {
        if (style != null && style != this.style) {
            this.style = style
            notifyDataSetChanged()
        }
        items?.let {
            allItems = it.map { it.copy() }
        }
        // Runs even when items is null, resubmitting the current window of the stored list.
        submitVisible()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductLargeViewHolder) {
            val item = differ.currentList[position]
            holder.bind(item, clickListener, alternativeClickListener, showQuantity, sourceTag, selectedFlag)
        } else if (holder is ProductListViewHolder) {
            val item = differ.currentList[position]
            holder.bind(item, clickListener, alternativeClickListener, showQuantity, sourceTag)
        }

        // kick off pagination
        if (position >= loadedCount - prefetchDistance && differ.currentList.size < allItems.size) {
            loadMore()
        }
    }

    class LoadingViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.loading_row, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DisplayStyle.GRID.ordinal) {
            ProductLargeViewHolder(ProductCardBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == DisplayStyle.LIST.ordinal) {
            ProductListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.product_list_details_view, parent, false))
        } else {
            LoadingViewHolder(LayoutInflater.from(parent.context), parent)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // bindingAdapterPosition is -1 when the holder has no position; that index, or one
            // beyond a list shrunk by a newer diff, throws, and the exception is recorded to
            // Crashlytics instead of crashing.
            val product = holder.bindingAdapterPosition
            if (holder is ProductLargeViewHolder) {
                attachedListener?.onProductViewHolderAttached(
                    differ.currentList[product],
                    product,
                    null
                )
            } else if (holder is ProductListViewHolder) {
                attachedListener?.onProductViewHolderAttached(
                    differ.currentList[product],
                    product,
                    null
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
