/*
 * Binds one product card that mixes a Compose image slot with classic views for price, label,
 * alcohol flag, stock state and select buttons. For prices, stock and alcohol, bind sets a value
 * in both outcomes of each check, because RecyclerView reuses holders and a previous product's
 * state would otherwise remain. The isAlternate flag picks one of two click paths. In alternate
 * mode, root and add-button taps go to the alternative listener, and the buttons reflect
 * selectedCatalogueKey. Otherwise, product-card taps go to the product listener.
 */
package grocery.viewholders

import com.galvevo.food.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.layout.asyncImageWithPreview
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import com.galvevo.food.presentation.interfaces.groceries.OnAlternativeClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import theme2.AppTheme
import ui.compose.util.ProductImageSize

class ProductListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Used for context lookups in bind and as the tap target in alternate mode.
     */
    private val rootView: View = view
    private val composeView: ComposeView = view.findViewById(R.id.compose_view)
    private val alcoholIcon: ImageView = view.findViewById(R.id.alcohol_indicator)
    private val labelText: TextView = view.findViewById(R.id.label_text)
    private val priceNowText: TextView = view.findViewById(R.id.price_now)
    private val priceWasText: TextView = view.findViewById(R.id.price_was)
    /**
     * Nullable, unlike the other views, so a layout without stock_overlay still binds; its alpha
     * is set through safe calls.
     */
    private val stockOverlay: TextView? = view.findViewById(R.id.stock_overlay)
    private val outOfStockCard: MaterialCardView = view.findViewById(R.id.out_of_stock_card)
    private val productCard: MaterialCardView = view.findViewById(R.id.product_card)
    private val stockStatusText: TextView = view.findViewById(R.id.stock_status_text)
    private val addButton: MaterialButton = view.findViewById(R.id.selectButton)
    private val selectedButton: MaterialButton = view.findViewById(R.id.selectedButton)

    fun bind(
        item: ProductDTO,
        listener: OnProductClickListener?,
        alternativeListener: OnAlternativeClickListener?,
        isAlternate: Boolean,
        selectedCatalogueKey: String?
    ) {
        // The composition is disposed only when the view tree's lifecycle owner is destroyed, not
        // on each detach. Each bind's setContent swaps in the new product's image.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            composeSwimlaneContent(item)
        }

        // Cleared first so that a null priceNow leaves no price from the previously bound product.
        priceNowText.text = ""
        item.priceNow?.let {
            priceNowText.text = rootView.context.getString(
                R.string.price_now_placeholder, it
            )
        }

        // These defaults (primary color, hidden old price) are what remains when priceWas is null.
        priceNowText.setTextColor(ContextCompat.getColor(rootView.context, R.color.text_primary))
        priceWasText.visibility = View.GONE
        item.priceWas?.let {
            // A differing old price marks a discount. For example, was 3.0 and now 2.0 shows the
            // current price in red and the old price visible. A non-null priceWas with a null
            // priceNow also counts as differing. Equal values keep the default look.
            if (it != item.priceNow) {
                priceNowText.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.standard_red
                    )
                )
                priceWasText.text = rootView.context.getString(
                    R.string.price_now_placeholder, item.priceWas
                )
                priceWasText.visibility = View.VISIBLE
            } else {
                priceNowText.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.text_primary
                    )
                )
                priceWasText.visibility = View.GONE
            }
        }

        labelText.text = item.label

        if (item.isAlcohol) {
            alcoholIcon.visibility = View.VISIBLE
        } else {
            alcoholIcon.visibility = View.GONE
        }

        // Out-of-stock items dim the alcohol icon, prices and overlay to half alpha and hide the
        // stock status, so lowStock is ignored for them. The image is dimmed separately in
        // composeProductImage.
        if (!item.inStock) {
            outOfStockCard.visibility = View.VISIBLE
            alcoholIcon.alpha = 0.5f
            priceNowText.alpha = 0.5f
            priceWasText.alpha = 0.5f
            stockOverlay?.alpha = 0.5f
            stockStatusText.visibility = View.GONE
        } else {
            outOfStockCard.visibility = View.GONE
            alcoholIcon.alpha = 1.0f
            priceNowText.alpha = 1.0f
            priceWasText.alpha = 1.0f
            stockOverlay?.alpha = 1.0f

            // A null or empty stockStatusMessage falls back to the limited_stock_default string.
            if (item.lowStock) {
                stockStatusText.text =
                    item.stockStatusMessage
                        .takeUnless { it.isNullOrEmpty() }
                        ?: rootView.context.getString(R.string.limited_stock_default)
                stockStatusText.visibility = View.VISIBLE
            } else {
                stockStatusText.text = ""
                stockStatusText.visibility = View.GONE
            }
        }

        // Both the root and the add button report taps here. The root path checks inStock but the
        // button path does not, and the button is shown only for in-stock items.
        if (isAlternate) {
            rootView.setOnClickListener { view ->
                onAlternativeCardClick(item, alternativeListener, view)
            }
            addButton.setOnClickListener { view ->
                onAlternativeSelectClick(alternativeListener, item, view)
            }
            // An item counts as selected only when selectedCatalogueKey is non-empty and equals
            // its catalogueKey, so a null or empty key matches nothing. A selected item shows
            // selectedButton instead of the add button.
            if (!selectedCatalogueKey.isNullOrEmpty() && item.catalogueKey == selectedCatalogueKey) {
                addButton.visibility = View.GONE
                selectedButton.visibility = View.VISIBLE
            } else {
                selectedButton.visibility = View.GONE
                if (item.inStock) {
                    addButton.visibility = View.VISIBLE
                } else {
                    addButton.visibility = View.GONE
                }
            }
        } else {
            productCard.setOnClickListener { view ->
                onProductCardClick(listener, item, this, view)
            }
        }
    }

    @Composable
    private fun composeSwimlaneContent(dto: ProductDTO) {
        AppTheme {
            composeProductImage(dto)
        }
    }

    /**
     * The preview URL requests one fiftieth of the SWIMLANE_ITEM size (for example, 500 gives 10).
     * The image is drawn at full alpha in stock and half alpha out of stock, matching the dimmed
     * text views.
     */
    @Composable
    private fun composeProductImage(dto: ProductDTO) {
        asyncImageWithPreview(
            imageUrl = dto.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size),
            previewUrl = dto.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size / 50),
            contentDescription = stringResource(R.string.content_description_product_image),
            modifier = Modifier
                .alpha(if (dto.inStock) 1f else 0.5f)
                .fillMaxSize()
        )
    }

    private fun onAlternativeCardClick(
        dto: ProductDTO,
        listener: OnAlternativeClickListener?,
        view: View
    ) {
        // Root taps on out-of-stock alternatives are dropped.
        if (dto.inStock) {
            listener?.onAlternativeProductSelected(dto)
        }
    }

    private fun onAlternativeSelectClick(
        listener: OnAlternativeClickListener?,
        dto: ProductDTO,
        view: View
    ) {
        listener?.onAlternativeProductSelected(dto)
    }

    /**
     * The holder is passed so that layoutPosition is read at tap time rather than captured at
     * bind, which keeps it correct after items move.
     */
    private fun onProductCardClick(
        listener: OnProductClickListener?,
        dto: ProductDTO,
        holder: ProductListViewHolder,
        view: View
    ) {
        listener?.onProductClick(dto, holder.layoutPosition)
    }
}
