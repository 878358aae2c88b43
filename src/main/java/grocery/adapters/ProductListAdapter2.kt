/*
 * Shows a list of products in one layout, passing the compact flag through to
 * ProductQuantityViewHolder. There is a single view type, so every holder created here is a
 * ProductQuantityViewHolder and the cast in onBindViewHolder holds. The items list is never
 * reassigned in this class.
 */
package grocery.adapters

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.grocery.product.ProductDTO
import grocery.viewholders.ProductQuantityViewHolder

class ProductListAdapter2(private var items: List<ProductDTO>, private val compact: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun inflateItem(@LayoutRes layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductQuantityViewHolder)
            .bind(items[position], compact)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when has only an else branch, so every row uses adapter_list_product whatever
        // viewType is.
        return ProductQuantityViewHolder(
            inflateItem(
                when {
                    else -> R.layout.adapter_list_product
                }, parent
            )
        )
    }
}
