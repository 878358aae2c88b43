/*
 * Shows a growing list of products as small cards, diffed through an AsyncListDiffer that is fed
 * from a local list which addItems appends to. syncCartQuantities writes cart quantities onto
 * those same product objects. It refreshes the affected rows with the product passed as the
 * payload.
 */
package grocery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import app.databinding.ItemCardBinding2
import grocery.viewholders.ProductSmallViewHolder

class ProductListAdapter(
    private val clickListener: OnProductClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Accumulates every product ever added; the differ receives a snapshot of this list on each
     * call to addItems.
     */
    private val items = mutableListOf<ProductDTO>()
    private val differ = AsyncListDiffer(this, DiffCallbacks.productCallback)

    fun addItems(items: List<ProductDTO>) {
        this.items.addAll(items)
        // toList gives the differ a new list instance on each call, so later appends do not alter
        // a list it is already diffing; the product objects themselves are shared.
        differ.submitList(this.items.toList())
    }

    /**
     * A matching cart entry is the first one with the same catalogueKey. A product found in the
     * cart takes the cart's quantity, and its row is refreshed even when the count is unchanged. A
     * product missing from the cart with a quantity above zero is reset, so 2 becomes 0. With a
     * null cart, every product above zero is reset.
     */
    fun syncCartQuantities(cart: LorroNoResponseDTO?) {
        items.forEachIndexed { index, product ->
            val cartItem = cart?.items?.firstOrNull { it.catalogueKey == product.catalogueKey }

            if (cartItem != null) {
                if (cartItem.quantity != product.quantity) {
                    // Product-list rows mirror the cart count for the matching catalogue item.
                    product.quantity = cartItem.quantity
                }
                notifyItemChanged(index, product)
            }

            if (cartItem == null && product.quantity > 0) {
                product.quantity = 0
                notifyItemChanged(index, product)
            }
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int =
        AdapterViewTypes.SWIMLANE_PRODUCTS.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductSmallViewHolder) {
            val product = differ.currentList[position]
            holder.bind(product, clickListener, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AdapterViewTypes.SWIMLANE_PRODUCTS.ordinal) {
            val binding = ItemCardBinding2.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ProductSmallViewHolder(binding)
        } else {
            CartFallbackHolder(LayoutInflater.from(parent.context), parent)
        }
    }

    private class CartFallbackHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_card, parent, false))
}
