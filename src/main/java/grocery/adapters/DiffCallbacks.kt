/*
 * Supplies DiffUtil item callbacks for products, cart-backed catalogue items and grocery landing
 * layout rows. Each callback keeps identity apart from content. Identity uses a key, either the
 * catalogue key or the sort key plus a field that depends on the data, so a row is recognised
 * across updates. Content equality falls back to the types' equals, so any difference it detects
 * makes the row rebind.
 */
package grocery.adapters

import androidx.recyclerview.widget.DiffUtil
import app.lorrono.LorroNoItemModel
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO

object DiffCallbacks {
    val productCallback = object : DiffUtil.ItemCallback<ProductDTO>() {
        // Identity is the catalogue key alone, so two products with the same key but other
        // differing fields count as one item whose content changed.
        override fun areItemsTheSame(oldItem: ProductDTO, newItem: ProductDTO) =
            (oldItem.catalogueKey == newItem.catalogueKey)

        override fun areContentsTheSame(oldItem: ProductDTO, newItem: ProductDTO) =
            oldItem == newItem
    }

    val catalogueItemCallback =
        object : DiffUtil.ItemCallback<LorroNoItemModel>() {
            override fun areItemsTheSame(oldItem: LorroNoItemModel, newItem: LorroNoItemModel): Boolean {
                // Matches through the wrapped cart item's catalogue key, so a row keeps its
                // identity while other fields of the model change.
                return oldItem.cartItem.catalogueKey == newItem.cartItem.catalogueKey
            }

            override fun areContentsTheSame(oldItem: LorroNoItemModel, newItem: LorroNoItemModel): Boolean {
                return oldItem == newItem
            }
        }

    val layoutCallback = object : DiffUtil.ItemCallback<GroceriesLayoutDTO>() {
        // A different sort key rules out a match at once. After that, the old item's data type
        // picks the comparison. When the old data is neither swimlane nor filter data, rows match
        // on the product selection's aisle and sub-aisle IDs, and two null selections count as
        // equal.
        override fun areItemsTheSame(
            oldItem: GroceriesLayoutDTO,
            newItem: GroceriesLayoutDTO
        ): Boolean {
            // Swimlanes and filters only match items carrying the same kind of data
            return if (oldItem.sortKey != newItem.sortKey)
                false
            else if (oldItem.data is SwimlaneProductsResponseDTO)
                newItem.data is SwimlaneProductsResponseDTO && (oldItem.data as SwimlaneProductsResponseDTO).all == (newItem.data as SwimlaneProductsResponseDTO).all
            else if (oldItem.data is GroceryFiltersDetailDTO)
                newItem.data is GroceryFiltersDetailDTO && (oldItem.data as GroceryFiltersDetailDTO).designation == (newItem.data as GroceryFiltersDetailDTO).designation
            else oldItem.productSelection?.aisleID == newItem.productSelection?.aisleID && oldItem.productSelection?.subAisleID == newItem.productSelection?.subAisleID
        }

        override fun areContentsTheSame(
            oldItem: GroceriesLayoutDTO,
            newItem: GroceriesLayoutDTO
        ): Boolean {
            return oldItem == newItem
        }
    }
}
