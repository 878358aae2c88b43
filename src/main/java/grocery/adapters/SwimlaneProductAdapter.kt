/*
 * Shows the products of one landing layout as a lane of small cards, capped at 20 rows. Products
 * are copied before they go into a DiffListUpdater, which is seeded from the layout and later
 * takes replacement lists. Every read of the current list goes through getProducts. When a card is
 * attached, its product, its position and the layout are reported to the optional attach listener.
 */
package grocery.adapters

import kotlinx.coroutines.CoroutineScope
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.list.DiffListUpdater
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import app.databinding.ItemCardBinding2
import grocery.viewholders.ProductSmallViewHolder

class SwimlaneProductAdapter(
    private val layout: GroceriesLayoutDTO,
    private val clickListener: OnProductClickListener?,
    private val attachedListener: OnProductViewHolderAttachedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Diff helper for product list
    private val productDiffer = DiffListUpdater(this, DiffCallbacks.productCallback).apply {
        // Each product is copied, so the objects in the lane are separate instances from those
        // held by the layout.
        submitList(newItems = layout.products.orEmpty().map { it.copy() })
    }

    fun getProducts(): List<ProductDTO> {
        return productDiffer.currentList
    }

    fun updateProducts(scope: CoroutineScope?, products: List<ProductDTO>) {
        val copies = products.map { it.copy() }
        // A null scope selects the submitList overload that takes no scope; otherwise the scope is
        // handed to DiffListUpdater along with the copies.
        if (scope == null) {
            productDiffer.submitList(newItems = copies)
        } else {
            productDiffer.submitList(scope, copies)
        }
    }

    override fun getItemCount(): Int {
        // Shows at most 20 products
        return getProducts().take(20).size
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterViewTypes.SWIMLANE_PRODUCTS.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductSmallViewHolder) {
            // The third argument is true only when the layout's type equals the BUY_AGAIN type.
            holder.bind(
                getProducts()[position], clickListener,
                layout.type == GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AdapterViewTypes.SWIMLANE_PRODUCTS.ordinal) {
            val binding = ItemCardBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductSmallViewHolder(binding)
        } else {
            SwimlaneFallbackHolder(LayoutInflater.from(parent.context), parent)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        // Rows that are attached while their adapter position is NO_POSITION are not reported.
        if (holder is ProductSmallViewHolder && position != RecyclerView.NO_POSITION) {
            attachedListener?.onProductViewHolderAttached(getProducts()[position], position, layout)
        }
    }

    class SwimlaneFallbackHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_card, parent, false))
}
