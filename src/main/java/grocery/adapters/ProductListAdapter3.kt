/*
 * Shows a nullable list of products in rows of a single layout, each bound with one highlighted
 * flag shared by the whole list. setProducts replaces both and redraws every row, since no diff is
 * computed.
 */
package grocery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.galvevo.domain.model.grocery.product.ProductDTO
import grocery.viewholders.ProductViewHolder

class ProductListAdapter3 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var products: List<ProductDTO>? = null
    private var highlighted = true

    private fun inflateItem(layout: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
    }

    fun setProducts(products: List<ProductDTO>?, highlighted: Boolean) {
        this.products = products
        this.highlighted = highlighted
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows appear until setProducts supplies one.
        return if (products != null) products!!.size else 0
    }

    /**
     * The cast holds because onCreateViewHolder builds only ProductViewHolder, whatever the view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductViewHolder).bind(if (products != null) products!![position] else null, highlighted)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflateItem(R.layout.product_list_item, parent)
        return ProductViewHolder(view)
    }
}
