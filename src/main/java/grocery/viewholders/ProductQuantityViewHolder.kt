/*
 * Shows a product's label, price and a quantity line. The quantity line reads the requested
 * quantity, or the fulfilled quantity when the caller marks the product fulfilled.
 */
package grocery.viewholders

import com.galvevo.food.R

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.grocery.product.ProductDTO

class ProductQuantityViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    private val priceText: TextView = view.findViewById(R.id.price_now)
    private val labelText: TextView = view.findViewById(R.id.label_text)
    private val quantityText: TextView = view.findViewById(R.id.quantity_text)

    fun bind(
        product: ProductDTO,
        fulfilled: Boolean
    ) {
        labelText.text = product.label
        // The fulfilled flag only chooses which count fills quantity_placeholder: false uses
        // quantity, and true uses fulfilledQuantity.
        if (!fulfilled) {
            quantityText.text = rootView.context.getString(
                R.string.quantity_placeholder, product.quantity
            )
        } else {
            quantityText.text = rootView.context.getString(
                R.string.quantity_placeholder, product.fulfilledQuantity
            )
        }
        // Uses the same price_now_placeholder format as the product list card.
        priceText.text = rootView.context.getString(
            R.string.price_now_placeholder, product.priceNow
        )
    }
}
