/*
 * Shows a swimlane of products inside an outer RecyclerView row, with a title, plus a more card
 * when there are real products and a see-all card otherwise. The holder builds one
 * SwimlaneProductAdapter on its first bind, reuses it afterwards and feeds it new product lists
 * through updateProducts. It passes itself to that adapter as both click and attach listener.
 * Events from inner product cards therefore pass through here to the outer listeners stored by the
 * latest bind. Product clicks and quantity changes are tagged with this swimlane's layout and the
 * SWIMLANE view type. updateProducts does nothing until bind has set layout.
 */
package grocery.viewholders

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui2.dpToPx
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import grocery.adapters.SwimlaneProductAdapter
import kotlinx.coroutines.CoroutineScope

class ProductSwimlaneViewHolder(
    private val rootView: View
) : RecyclerView.ViewHolder(rootView),
    OnProductClickListener,
    OnProductViewHolderAttachedListener {
    /**
     * Set by bind and read by the forwarding overrides, so events use the most recently bound
     * layout and listeners.
     */
    private var layout: GroceriesLayoutDTO? = null
    private var listener: OnProductClickListener? = null
    private var attachedListener: OnProductViewHolderAttachedListener? = null
    private var adapter: SwimlaneProductAdapter? = null

    private val productsRecycler = rootView.findViewById<RecyclerView>(R.id.products_recycler)
    private val titleView = rootView.findViewById<TextView>(R.id.products_title)
    private val seeAllCard = rootView.findViewById<MaterialCardView>(R.id.itemGroceryProductSwimlane_seeAllCard)
    private val moreCard = rootView.findViewById<MaterialCardView>(R.id.itemGroceryProductSwimlane_moreCard)
    private val contentLayout = rootView.findViewById<ConstraintLayout>(R.id.layoutContent)
    private val divider = rootView.findViewById<View>(R.id.divider)

    fun bind(
        scope: CoroutineScope,
        layout: GroceriesLayoutDTO,
        listener: OnProductClickListener?,
        attachedListener: OnProductViewHolderAttachedListener?,
        divider: Boolean?
    ) {
        this.layout = layout
        this.listener = listener
        this.attachedListener = attachedListener
        val titleLayoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams
        // The top margin is set to 10 dp, converted to pixels, on every bind.
        titleLayoutParams.topMargin = 10.dpToPx()
        titleView.layoutParams = titleLayoutParams
        if (divider == false) {
            this.divider.visibility = View.GONE
        }
        contentLayout.setBackgroundColor(Color.TRANSPARENT)
        // On the first bind the adapter is built from the layout; later binds push the new
        // products into the existing adapter with the given scope and reattach it only if the
        // recycler holds a different adapter. A null product list is passed on as an empty one.
        adapter = if (this.adapter == null) {
            SwimlaneProductAdapter(layout, this, this).also {
                productsRecycler.adapter = it
            }
        } else {
            this.adapter?.updateProducts(scope, layout.products ?: emptyList())
            if (productsRecycler.adapter != adapter) {
                productsRecycler.adapter = adapter
            }
            adapter
        }
        // LOADER entries don't count as products, so a list of three LOADER items, or a null list,
        // takes the else branch and shows only the see-all card.
        val products = layout.products?.filter { product ->
            product.viewType != ProductViewType.LOADER
        }
        if (products?.isEmpty() == false) {
            moreCard.isClickable = true
            moreCard.visibility = View.VISIBLE
            moreCard.setOnClickListener { onMoreClick(listener, layout) }
            // The see-all card is hidden only when a title exists; with a null title, both the
            // title text and the see-all visibility keep their previous values.
            layout.title?.let { text ->
                titleView.text = text
                seeAllCard.visibility = View.GONE
            }
        } else {
            titleView.text = ""
            seeAllCard.visibility = View.VISIBLE
            moreCard.visibility = View.GONE
        }
    }

    fun updateProducts(scope: CoroutineScope, products: List<ProductDTO>) {
        this.layout?.let {
            (productsRecycler.adapter as? SwimlaneProductAdapter)?.updateProducts(scope, products)
        }
    }

    private fun onMoreClick(listener: OnProductClickListener?, layout: GroceriesLayoutDTO) {
        // Uses the listener passed to bind, captured by the more card's click lambda, with the
        // position read at tap time.
        listener?.onMoreProductsClicked(layout, absoluteAdapterPosition)
    }

    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
        listener?.onMoreProductsClicked(layout = layout, position = position)
    }

    /**
     * The dto and type arguments from the inner adapter are ignored and replaced with the stored
     * layout and SWIMLANE.
     */
    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        dto: GroceriesLayoutDTO?,
        type: GroceriesLayoutDTO.LayoutViewType?
    ) {
        listener?.onProductClick(
            product = product,
            position = position,
            layout = layout,
            viewType = GroceriesLayoutDTO.LayoutViewType.SWIMLANE
        )
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {
        listener?.onProductLongPressed(product = product, position = position)
    }

    override fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions) {
        listener?.onProductMenuAction(product = product, action = action)
    }

    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        dto: GroceriesLayoutDTO?,
        type: GroceriesLayoutDTO.LayoutViewType?
    ) {
        listener?.onProductQuantityChanged(
            product = product,
            position = position,
            layout = layout,
            viewType = GroceriesLayoutDTO.LayoutViewType.SWIMLANE
        )
    }

    override fun onProductViewHolderAttached(
        product: ProductDTO?,
        position: Int,
        dto: GroceriesLayoutDTO?
    ) {
        attachedListener?.onProductViewHolderAttached(product, position, dto)
    }
}
