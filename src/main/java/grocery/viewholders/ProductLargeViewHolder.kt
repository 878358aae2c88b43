/*
 * Binds one grocery product onto a product card inside a RecyclerView row, filling prices, badges,
 * stock state, the quantity control and click handling from a ProductDTO. bind keeps its arguments
 * in fields so that rebind, from the Rebindable interface, can replay the same call later. Two
 * embedded Compose views, the badge overlay and the product image, get their content at once when
 * the row is already laid out, or from a one-shot layout listener otherwise. Taps, long presses
 * and quantity edits go to the listeners passed into bind, together with the row's layoutPosition
 * at the moment of the event. In alternative mode the quantity control is replaced by a select
 * button or a selected tick.
 */
package grocery.viewholders

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ProductMenuPopup
import app.grocery.compose.GroceryProductCardOverlay
import app.landing.viewholder.Rebindable
import app.layout.asyncImageWithPreview
import app.ui2.parseHexColor
import com.bumptech.glide.Glide
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import com.galvevo.domain.model.grocery.product.primaryEndorsements
import com.galvevo.domain.model.grocery.product.isBuyAgain
import com.galvevo.domain.model.grocery.product.isCombo
import com.galvevo.domain.model.grocery.product.isPrimaryBadge
import com.galvevo.food.R
import com.galvevo.food.presentation.interfaces.groceries.OnAlternativeClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnQuantityChangedListener
import app.model2.BadgeType
import app.model2.dpToPx
import app.databinding.ProductCardBaseBinding
import theme2.AppTheme
import ui.compose.util.ProductImageSize

class ProductLargeViewHolder(val binding: ProductCardBaseBinding) : RecyclerView.ViewHolder(binding.root), Rebindable {
    /**
     * These fields hold copies of the last bind arguments and are read only by rebind. product
     * stays null until the first bind, so rebind does nothing before then.
     */
    private var product: ProductDTO? = null
    private var productClickListener: OnProductClickListener? = null
    private var alternativeClickListener: OnAlternativeClickListener? = null
    private var isAlternative = false
    private var selectedCatalogueKey = ""
    /**
     * The value may be null. updateBuyAgain below tests only for an explicit false, so null and
     * true act the same there.
     */
    private var quantityEditable: Boolean? = false



    /**
     * The method always returns true, which consumes the long press even for LOADER products,
     * which get no callback and no popup. For other products the listener is told first. The popup
     * is then posted 100 ms later on itemView, is shown with the product's savedList flag, and
     * forwards the chosen action to onProductMenuAction.
     */
    private fun onItemLongPressed(product: ProductDTO, productClickListener: OnProductClickListener?, holder: ProductLargeViewHolder, view: View) : Boolean {
        if (product.viewType != ProductViewType.LOADER) {
            productClickListener?.onProductLongPressed(product, holder.layoutPosition)

            // Show popup menu on long press
            holder.itemView.postDelayed({
                val popup = ProductMenuPopup(holder.itemView)
                popup.show(
                    product.userSpecific?.savedList == true
                ) { action ->
                    productClickListener?.onProductMenuAction(product, action)
                }
            }, 100)
        }
        return true
    }



    /**
     * A tap on the card and a tap on the select button both lead to the same
     * onAlternativeProductSelected callback.
     */
    private fun onAlternativeCardClick(alternativeClickListener: OnAlternativeClickListener?, product: ProductDTO, view: View) {
        alternativeClickListener?.onAlternativeProductSelected(product)
    }

    private fun onAlternativeButtonClick(alternativeClickListener: OnAlternativeClickListener?, product: ProductDTO, view: View) {
        alternativeClickListener?.onAlternativeProductSelected(product)
    }



    /**
     * layoutPosition is read when the tap happens, not when bind ran, so it follows any moves of
     * the row since binding.
     */
    private fun onProductCardClick(productClickListener: OnProductClickListener?, product: ProductDTO, holder: ProductLargeViewHolder, view: View) {
        productClickListener?.onProductClick(product, holder.layoutPosition)
    }



    /**
     * Repeats bind with the stored arguments. A null selectedCatalogueKey was already turned into
     * an empty string, so the replay passes "" instead.
     */
    override fun rebind() {
        product?.let {
            bind(it, productClickListener, alternativeClickListener, isAlternative, selectedCatalogueKey, quantityEditable)
        }
    }


    /**
     * Each call sets every view that a recycled row may carry over: text, colour, alpha,
     * visibility and listeners. The alternative branch at the end may return early after marking
     * the selected card.
     */
    fun bind(
        product: ProductDTO,
        productClickListener: OnProductClickListener?,
        alternativeClickListener: OnAlternativeClickListener?,
        isAlternative: Boolean,
        selectedCatalogueKey: String?,
        quantityEditable: Boolean?
    ) {
        this.product = product
        this.productClickListener = productClickListener
        this.alternativeClickListener = alternativeClickListener
        this.isAlternative = isAlternative
        // Null becomes an empty string so the catalogue key comparison in the alternative branch
        // always has a value to compare against.
        this.selectedCatalogueKey = selectedCatalogueKey ?: ""
        this.quantityEditable = quantityEditable

        // Long press for menu
        binding.productContainer.setOnLongClickListener { view -> onItemLongPressed(product, productClickListener, this, view) }

        // The control is made visible first. Later branches hide it again for out-of-stock
        // products or alternative mode.
        binding.quantityComponent.visibility = View.VISIBLE

        binding.tvSponsored.visibility = if (product.sponsored == true) View.VISIBLE else View.GONE

        // Takes the first badge of the first group for which isPrimaryBadge is true. The result is
        // null when there is no such group or the group has no badges.
        val primaryBadge = product.badgeGroups.firstOrNull { it.isPrimaryBadge() }?.badges?.firstOrNull()


        // The Compose content is set now only if the row has been laid out and has no pending
        // layout request. Otherwise it waits for the next layout change.
        if (itemView.isLaidOut && !itemView.isLayoutRequested) {
            binding.composeOverlay.apply {
                // With this strategy the composition survives the view being detached from its
                // window during recycling. It is disposed only when the view tree's lifecycle
                // owner is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        // The key joins position and catalogue key; for example, position 3 and
                        // key "abc" give "3_abc". The overlay text is the primary badge title if
                        // there is one; otherwise it is the combo string when the product is a
                        // combo or has linked combos, and null if neither holds.
                        GroceryProductCardOverlay(
                            "${absoluteAdapterPosition}_${product.catalogueKey}",
                            when {
                                primaryBadge != null -> primaryBadge.title
                                product.isCombo() -> stringResource(R.string.product_overlay_combo)
                                product.linkedCombos.isNotEmpty() -> stringResource(R.string.product_overlay_combo)
                                else -> null
                            },
                            primaryBadge?.colours?.background?.parseHexColor(),
                            primaryBadge?.colours?.title?.parseHexColor(),
                            product.isAlcohol,
                            !product.inStock
                        )
                    }
                }
            }

            binding.composeImage.apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        // The main image asks for the cover at SWIMLANE_ITEM size, and the preview
                        // asks for it at that size divided by 50 using integer division, so a size
                        // of 500 gives 10. The image is drawn at half alpha when the product is
                        // out of stock.
                        asyncImageWithPreview(
                            product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size),
                            product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size / 50),
                            stringResource(R.string.product_image_description),
                            Modifier
                                .alpha(if (product.inStock) 1f else 0.5f)
                                .fillMaxSize()
                        )
                    }
                }
            }
        } else {
            // This is the deferred path: the same two setContent calls run inside a layout
            // listener.
            itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself before doing its work, so each registration runs
                    // only once.
                    v.removeOnLayoutChangeListener(this)
                    binding.composeOverlay.apply {
                        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                        setContent {
                            AppTheme {
                                GroceryProductCardOverlay(
                                    "${absoluteAdapterPosition}_${product.catalogueKey}",
                                    when {
                                        primaryBadge != null -> primaryBadge.title
                                        product.isCombo() -> stringResource(R.string.product_overlay_combo)
                                        product.linkedCombos.isNotEmpty() -> stringResource(R.string.product_overlay_combo)
                                        else -> null
                                    },
                                    primaryBadge?.colours?.background?.parseHexColor(),
                                    primaryBadge?.colours?.title?.parseHexColor(),
                                    product.isAlcohol,
                                    !product.inStock
                                )
                            }
                        }
                    }

                    binding.composeImage.apply {
                        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                        setContent {
                            AppTheme {
                                asyncImageWithPreview(
                                    product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size),
                                    product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size / 50),
                                    stringResource(R.string.product_image_description),
                                    Modifier
                                        .alpha(if (product.inStock) 1f else 0.5f)
                                        .fillMaxSize()
                                )
                            }
                        }
                    }
                }
            })
        }

        // A null priceNow clears the text, so a recycled row never shows an earlier product's
        // price.
        product.priceNow?.let {
            val price = it
            binding.tvPriceNow.text = itemView.context.getString(R.string.price_format, price)
        } ?: run { binding.tvPriceNow.text = "" }
        val productLabel = product.label
        binding.tvLabel.text = productLabel
        // A priceWas value marks a reduction: the current price takes the cheapest colour and the
        // old price is shown. Without it, the old price is hidden and the normal colour is
        // restored.
        if (product.priceWas != null) {
            binding.tvPriceNow.setTextColor(ContextCompat.getColor(itemView.context, R.color.price_now_cheapest))
            binding.tvPriceWas.text = itemView.context.getString(R.string.price_format, product.priceWas)
            binding.tvPriceWas.visibility = View.VISIBLE
        } else {
            binding.tvPriceNow.setTextColor(ContextCompat.getColor(itemView.context, R.color.grocery_primary))
            binding.tvPriceWas.visibility = View.GONE
        }

        // A null vitalityFlag counts as false.
        binding.ivVitality.visibility = if (product.vitalityFlag == true) View.VISIBLE else View.GONE

        // Secondary badge
        val secondaryBadge = product.badgeGroupCollection.firstOrNull {
            // Groups are matched against BadgeType.SECONDARY ignoring case. Within the first
            // matching group, the first badge with a non-empty light-mode image URL is chosen.
            it.type.equals(BadgeType.SECONDARY.value, ignoreCase = true)
        }?.badges?.firstOrNull {
            !it.badgeImages?.lightmodeUrl.isNullOrEmpty()
        }

        val secondaryBadgeUrl = secondaryBadge?.badgeImages?.lightmodeUrl
        if (!secondaryBadgeUrl.isNullOrEmpty()) {
            // Glide loads the badge image into the view. The view is hidden when no usable URL
            // exists.
            Glide.with(binding.ivSecondaryBadge.context)
                .load(secondaryBadgeUrl)
                .into(binding.ivSecondaryBadge)
            binding.ivSecondaryBadge.visibility = View.VISIBLE
        } else {
            binding.ivSecondaryBadge.visibility = View.GONE
        }

        if (product.inStock) {
            binding.quantityComponent.hideLoading()

            // The maximum is set before the quantity, so the quantity is applied against this
            // product's own limit rather than the previous row's.
            binding.quantityComponent.setMaxQuantity(product.maxOrderQuantity)
            binding.quantityComponent.setQuantity(product.quantity)
            binding.quantityComponent.setOnQuantityChangedListener(object : OnQuantityChangedListener {
                override fun onDelete() {
                    // Deleting is reported as a copy of the product with quantity 0.
                    productClickListener?.onProductQuantityChanged(product.copy(quantity = 0), layoutPosition)
                }

                override fun onQuantityChanged(quantity: Int) {
                    // Remember the quantity before the change
                    val mProduct = product.copy(initialQuantity = product.quantity)

                    // Only report an actual change of quantity
                    if (mProduct.quantity != quantity) {
                        // For example, bound quantity 2 and new quantity 3 report a copy with
                        // initialQuantity 2 and quantity 3.
                        productClickListener?.onProductQuantityChanged(mProduct.copy(quantity = quantity), layoutPosition)
                    } else {
                        // When the new quantity equals the bound one, no callback is made, so the
                        // control's loading state is hidden here instead.
                        binding.quantityComponent.hideLoading()
                    }
                }
            })
            // stock low
            if (product.lowStock) {
                binding.tvStockStatus.visibility = View.VISIBLE
                // A non-empty stockStatusMessage takes priority; otherwise the default low-stock
                // string is shown.
                if (product.stockStatusMessage?.isNotEmpty() == true) binding.tvStockStatus.text =
                    product.stockStatusMessage
                else binding.tvStockStatus.text = itemView.context.getString(R.string.stock_low)
            } else {
                binding.tvStockStatus.text = ""
                binding.tvStockStatus.visibility = View.GONE
            }
            // Full alpha is restored because a recycled row may have been dimmed by an earlier
            // out-of-stock bind.
            binding.tvPriceNow.alpha = 1f
            binding.tvLabel.alpha = 1f
            binding.tvPriceWas.alpha = 1f
            binding.tvEndorsements.alpha = 1f
            binding.quantityComponent.visibility = View.VISIBLE
            // In-stock products use the "on" star; out-of-stock products get the "off" star below.
            binding.ivVitality.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_star_on))
        } else {
            // Out-of-stock products lose the quantity control and status text, and the text views
            // are dimmed to half alpha.
            binding.tvStockStatus.text = ""
            binding.tvStockStatus.visibility = View.GONE
            binding.quantityComponent.visibility = View.GONE
            binding.tvLabel.alpha = 0.5f
            binding.tvPriceNow.alpha = 0.5f
            binding.tvPriceWas.alpha = 0.5f
            binding.tvEndorsements.alpha = 0.5f
            binding.ivVitality.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_star_off))
        }

        // Endorsements
        if (product.primaryEndorsements.isNotBlank()) {
            // Endorsements are shown only when the text contains more than whitespace.
            binding.tvEndorsements.visibility = View.VISIBLE
            binding.tvEndorsements.text = product.primaryEndorsements
        } else {
            binding.tvEndorsements.visibility = View.GONE
        }

        // The first argument is true only when quantityEditable is exactly false. The second is
        // true only when the user-specific data exists and isBuyAgain returns true.
        binding.quantityComponent.updateBuyAgain((quantityEditable == false), product.userSpecific?.isBuyAgain() == true)


        // Alternative mode always hides the quantity control, whatever the stock branch set, and
        // rounds the card corners to 15 dp.
        if (isAlternative) {
            binding.quantityComponent.visibility = View.GONE
            binding.productCardView.radius = 15.dpToPx().toFloat()
            // For the currently selected alternative, the tick replaces the button and card taps
            // are removed. The early return skips setting the click listeners below.
            if (product.catalogueKey == selectedCatalogueKey) {
                binding.btnSelect.visibility = View.GONE
                binding.ivSelected.visibility = View.VISIBLE
                binding.productContainer.setOnClickListener(null)
                return
            } else {
                // Unselected alternatives offer the select button only when the product is in
                // stock. The card itself stays tappable either way.
                if (product.inStock) {
                    binding.btnSelect.visibility = View.VISIBLE
                } else {
                    binding.btnSelect.visibility = View.GONE
                }
                binding.ivSelected.visibility = View.GONE
            }

            binding.productContainer.setOnClickListener { view -> onAlternativeCardClick(alternativeClickListener, product, view) }
            binding.btnSelect.setOnClickListener { view -> onAlternativeButtonClick(alternativeClickListener, product, view) }
        } else {
            // In normal mode a card tap opens the product through onProductClick.
            binding.productContainer.setOnClickListener { view -> onProductCardClick(productClickListener, product, this, view) }
        }
    }
}
