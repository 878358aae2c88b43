/*
 * Shows one horizontal lane of products for a groceries layout: a title with an optional icon, a
 * "more" card, a nested product list and a Compose loader that is enabled while the lane is empty.
 * bind stores the layout and listeners, creates or refreshes a SwimlaneProductAdapter, then calls
 * refreshLayout, which switches between the filled and empty look based on the stored layout. The
 * holder passes itself to the adapter as both click and attach listener. It forwards each event to
 * the listeners from the latest bind and puts its own layout and the SWIMLANE type on click and
 * quantity events.
 */
package grocery.viewholders

import kotlinx.coroutines.CoroutineScope
import app.R
import app.databinding.BaseBlockLoaderBinding
import app.ui2.dpToPx
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import grocery.adapters.SwimlaneProductAdapter
import loader.BlockLoaderListSwimlane
import theme2.AppTheme
import android.graphics.Color
import android.view.View

class SwimlaneViewHolder2(private val binding: BaseBlockLoaderBinding) :
    RecyclerView.ViewHolder(binding.root),
    OnProductClickListener,
    OnProductViewHolderAttachedListener {

    private var layout: GroceriesLayoutDTO? = null
    private var clickListener: OnProductClickListener? = null
    private var attachedListener: OnProductViewHolderAttachedListener? = null
    private var adapter: SwimlaneProductAdapter? = null
    /**
     * The never-equal policy makes every write count as a change, so setting the same value again
     * still notifies the Compose content that reads isEmpty.
     */
    private val emptyState = mutableStateOf(false, neverEqualPolicy())

    private fun refreshLayout() {
        // Does nothing until bind has stored a layout.
        layout?.let { dto ->
            binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The content is set again on every refresh; it reads isEmpty, so later setEmpty calls
            // recompose it.
            binding.composeView.setContent { renderContent() }

            // Loader placeholders do not count: a null list, or one holding only LOADER items,
            // takes the empty branch.
            val products = dto.products?.filter { it.viewType != ProductViewType.LOADER }
            if ((products?.size ?: 0) > 0) {
                binding.moreCard.isClickable = true
                binding.moreCard.isVisible = true

                binding.moreCard.setOnClickListener { onMoreClicked(dto, it) }

                binding.productsRecycler.isVisible = true

                binding.emptyView.isGone = true
                setEmpty(false)

                // The title and icon change only when the layout has a title; a null title keeps
                // whatever the view last showed.
                dto.title?.let {
                    // Only saved-list and deals layouts get an icon; any other type clears it with
                    // a null drawable.
                    val drawable = when (dto.type) {
                        GroceriesLayoutDTO.LayoutType.SAVED_LIST.type ->
                            ContextCompat.getDrawable(itemView.context, R.drawable.ico_heart)

                        GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type ->
                            ContextCompat.getDrawable(itemView.context, R.drawable.ico_discount)

                        else ->
                            null
                    }

                    drawable?.setTint(ContextCompat.getColor(itemView.context, R.color.darkText))

                    binding.titleView.text = it
                    binding.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    binding.titleView.compoundDrawablePadding = 8.dpToPx()
                }
            } else {
                // Empty look: title and icon cleared, list and more card hidden, empty view shown
                // and the loader enabled.
                binding.titleView.text = ""
                binding.productsRecycler.isGone = true
                binding.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                binding.emptyView.isVisible = true
                binding.moreCard.isGone = true
                setEmpty(true)
            }
        }
    }

    @Composable
    private fun renderContent() {
        AppTheme {
            renderSwimlane()
        }
    }

    @Composable
    private fun renderSwimlane() {
        BlockLoaderListSwimlane(enabled = isEmpty, itemSize = 130.dp, spacing = 16.dp)
    }

    private fun onMoreClicked(dto: GroceriesLayoutDTO, view: View) {
        // Reports this holder's absolute adapter position in the outer list, not a position inside
        // the nested list.
        clickListener?.onMoreProductsClicked(dto, absoluteAdapterPosition)
    }

    val isEmpty: Boolean
        get() = emptyState.value

    fun setEmpty(value: Boolean) {
        emptyState.value = value
    }

    fun bind(
        scope: CoroutineScope?,
        layout: GroceriesLayoutDTO,
        clickListener: OnProductClickListener?,
        attachedListener: OnProductViewHolderAttachedListener?,
        toggleVisibility: Boolean?
    ) {
        this.layout = layout
        this.clickListener = clickListener
        this.attachedListener = attachedListener

        val params = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = 10.dpToPx()
        binding.titleView.layoutParams = params

        // Only an explicit false hides the section; null or true leaves its visibility as an
        // earlier bind set it.
        if (toggleVisibility == false) {
            binding.sectionView.visibility = View.GONE
        }

        binding.backgroundView.setBackgroundColor(Color.TRANSPARENT)

        // The adapter is built on the first bind only. Later binds push the new product list into
        // it, using an empty list when the products are null, and reattach it if the recycler
        // holds another adapter.
        adapter?.let {
            it.updateProducts(scope, layout.products ?: listOf())
            if (binding.productsRecycler.adapter != adapter)
                binding.productsRecycler.adapter = adapter
        } ?: run {
            adapter = SwimlaneProductAdapter(layout, this, this)
            binding.productsRecycler.adapter = adapter
        }

        refreshLayout()
    }

    /**
     * refreshLayout judges emptiness from the stored layout's products, not from this list. The
     * list reaches the adapter only when a layout is stored and the recycler's adapter is a
     * SwimlaneProductAdapter.
     */
    fun updateProducts(scope: CoroutineScope?, products: List<ProductDTO>) {
        refreshLayout()
        layout?.let { dto ->
            (binding.productsRecycler.adapter as? SwimlaneProductAdapter)?.let {
                it.updateProducts(scope, products)
            }
        }
    }

    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
        clickListener?.onMoreProductsClicked(layout, position)
    }

    /**
     * The dto and type arguments are not passed on; the stored layout and SWIMLANE are sent in
     * their place.
     */
    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        dto: GroceriesLayoutDTO?,
        type: GroceriesLayoutDTO.LayoutViewType?
    ) {
        clickListener?.onProductClick(product, position, layout, GroceriesLayoutDTO.LayoutViewType.SWIMLANE)
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {
        clickListener?.onProductLongPressed(product, position)
    }

    override fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions) {
        clickListener?.onProductMenuAction(product, action)
    }

    /**
     * The stored layout and SWIMLANE replace the incoming dto and type, as in onProductClick.
     */
    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        dto: GroceriesLayoutDTO?,
        type: GroceriesLayoutDTO.LayoutViewType?
    ) {
        clickListener?.onProductQuantityChanged(product, position, layout, GroceriesLayoutDTO.LayoutViewType.SWIMLANE)
    }

    override fun onProductViewHolderAttached(dto: ProductDTO?, position: Int, layoutDto: GroceriesLayoutDTO?) {
        attachedListener?.onProductViewHolderAttached(dto, position, layoutDto)
    }

}
