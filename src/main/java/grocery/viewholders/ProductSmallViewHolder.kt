/*
 * Binds one grocery product to a small swimlane card and sends the card's clicks, long presses and
 * quantity changes to an optional OnProductClickListener. On each call, bind sets every view from
 * the product: the badge overlay drawn with Compose, the Glide-loaded cover image and secondary
 * badge icon, and the price, endorsement and stock texts. Stock also sets the dimming and the
 * right-hand icon. Holders are recycled, so most views are set in both branches of each condition;
 * otherwise a card would keep state from the product it showed before. The click and quantity
 * callbacks capture the product and listener passed to the latest bind.
 */
package grocery.viewholders

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding2
import app.feedback.ProductMenuPopup
import app.grocery.compose.GroceryProductCardOverlay
import com.bumptech.glide.request.RequestOptions
import app.model2.BadgeType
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
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnQuantityChangedListener
import theme2.AppTheme
import ui.compose.util.ProductImageSize

/**
 * Small swimlane product card view holder.
 */
class ProductSmallViewHolder(val binding: ItemCardBinding2) : RecyclerView.ViewHolder(binding.root) {
    private var listener: OnProductClickListener? = null
    /**
     * This is lateinit, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var product: ProductDTO
    private var readOnly = false

    /**
     * bind is called again each time the holder is recycled. Inside it, product and listener are
     * the parameters, which shadow the fields.
     */
    fun bind(
        product: ProductDTO,
        listener: OnProductClickListener?,
        readOnly: Boolean,
    ) {
        this.product = product
        this.listener = listener
        this.readOnly = readOnly

        if (readOnly) {
            // Colour 0 is fully transparent ARGB, so the card background vanishes.
            binding.rootLayout.setBackgroundColor(0)
        }
        // sponsored is nullable, so null counts as not sponsored.
        binding.tvSponsored.visibility = if (product.sponsored == true) View.VISIBLE else View.GONE

        // Buy-again shows only when the card is editable and userSpecific says buy-again; a null
        // userSpecific gives false.
        binding.quantityView.updateBuyAgain(canShowBuyAgain = !readOnly, isBuyAgainProduct = product.userSpecific?.isBuyAgain() == true)

        // Takes the first group that passes isPrimaryBadge, then that group's first badge. If no
        // group matches, or its badges are null or empty, badge is null and the combo checks below
        // decide the subtitle.
        val badge = product.badgeGroups.firstOrNull { it.isPrimaryBadge() }?.badges?.firstOrNull()
        // A primary badge always supplies the title, even when it has none
        val overlayTitle = if (badge != null) badge.title else when {
            // Combo products and products with linked combos get the same combo label; anything
            // else gets no subtitle.
            product.isCombo() -> binding.root.context.getString(R.string.combo)
            product.linkedCombos.isNotEmpty() -> binding.root.context.getString(R.string.combo)
            else -> null
        }

        // A local function lets the immediate path and the deferred layout path share one body,
        // and it captures this bind's badge and overlayTitle. With this strategy the composition
        // is disposed when the view tree's lifecycle is destroyed, not when the card leaves the
        // window.
        fun setContentToCompose() {
            binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            binding.composeView.setContent {
                AppTheme {
                    GroceryProductCardOverlay(
                        title = "${absoluteAdapterPosition}_${product.catalogueKey}",
                        subtitle = overlayTitle,
                        backgroundColor = badge?.colours?.background?.let { it.parseHexColor() },
                        contentColor = badge?.colours?.title?.let { it.parseHexColor() },
                        isOver18 = product.isAlcohol,
                        isSoldOut = !product.inStock
                    )
                }
            }
        }

        // The composition is set at once only if the view has been laid out and has no pending
        // layout request; otherwise it waits for the next layout pass.
        if (itemView.isLaidOut && !itemView.isLayoutRequested) {
            setContentToCompose()
        } else {
            itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself first, so the composition is set once per
                    // deferred bind.
                    itemView.removeOnLayoutChangeListener(this)
                    setContentToCompose()
                }
            })
        }

        itemView.setOnLongClickListener {
            // Loader placeholders get neither the callback nor the menu, but the long press is
            // still consumed.
            if (product.viewType != ProductViewType.LOADER) {
                listener?.onProductLongPressed(product, layoutPosition)
                // The popup is posted 100 ms after the long-press callback. Its saved-list flag is
                // false when userSpecific is null.
                itemView.postDelayed({
                    ProductMenuPopup(itemView).show(
                        product.userSpecific?.savedList == true
                    ) { productMenuAction ->
                        listener?.onProductMenuAction(product, productMenuAction)
                    }
                }, 100)
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        // Image
        Glide.with(itemView.context)
                .load(product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size))
                .apply(RequestOptions().timeout(5000))
                .into(binding.imageView)

        // Text
        binding.descriptionView.visibility = View.VISIBLE
        // These texts are made visible again on every bind because the stock branches below may
        // hide the subtitle.
        binding.titleView.visibility = View.VISIBLE
        binding.subtitleView.visibility = View.VISIBLE

        // Populate endorsements
        if (product.primaryEndorsements.isNotBlank()) {
            // Endorsements reuse priceView, which is hidden when the text is blank.
            binding.priceView.visibility = View.VISIBLE
            binding.priceView.text = product.primaryEndorsements
        } else {
            binding.priceView.visibility = View.GONE
        }

        // If priceNow is null, the text is null and the view shows nothing.
        binding.descriptionView.text = product.priceNow?.let {
            itemView.context.getString(R.string.product_item_price_now, it)
        }
        binding.titleView.text = product.label

        // If the price was is set, show that also
        if (product.priceWas != null) {
            // When there is an old price, the current price turns accent-coloured and stockView
            // shows the old price; otherwise the default colour is restored and stockView is
            // hidden.
            val color = ContextCompat.getColor(itemView.context, R.color.color_accent)

            binding.descriptionView.setTextColor(color)
            binding.stockView.text = itemView.context.getString(R.string.product_item_price_now, product.priceWas)
            binding.stockView.visibility = View.VISIBLE

        } else {
            val color = ContextCompat.getColor(itemView.context, R.color.text_color_default)

            binding.descriptionView.setTextColor(color)
            binding.stockView.visibility = View.GONE
        }

        // A null vitalityFlag hides the icon; its drawable is chosen later by stock state.
        if (product.vitalityFlag == true) {
            binding.rightIcon.visibility = View.VISIBLE
        } else {
            binding.rightIcon.visibility = View.GONE
        }

        // Takes the first group whose type equals the SECONDARY value, then the first badge in it
        // with a non-empty light-mode image URL. If nothing matches, the left icon is hidden.
        val secondaryBadge = product.badgeGroupCollection.firstOrNull { it.type == BadgeType.SECONDARY.value }?.badges?.firstOrNull { !it.badgeImages?.lightmodeUrl.isNullOrEmpty() }
        secondaryBadge?.badgeImages?.lightmodeUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            Glide.with(binding.leftIcon.context)
                .load(url)
                .into(binding.leftIcon)
            binding.leftIcon.visibility = View.VISIBLE
        } ?: run {
            binding.leftIcon.visibility = View.GONE
        }

        if (product.inStock) {

            binding.quantityView.visibility = View.VISIBLE
            binding.quantityView.hideLoading()
            binding.quantityView.setMaxQuantity(product.maxOrderQuantity)
            binding.quantityView.setQuantity(product.quantity)

            if (product.lowStock) {
                binding.subtitleView.visibility = View.VISIBLE
                // The product's own stock message is preferred; a null or empty one falls back to
                // the generic low-stock text.
                val stockStatus = product.stockStatusMessage
                if (!stockStatus.isNullOrEmpty()) {
                    binding.subtitleView.text = stockStatus
                } else {
                    binding.subtitleView.text = itemView.context.getString(R.string.product_item_stock_low)
                }
            } else {
                binding.subtitleView.visibility = View.GONE
                binding.subtitleView.text = ""
            }

            // Full opacity is restored here because the out-of-stock branch dims these views to
            // 0.5.
            binding.imageView.alpha = 1.0f
            binding.descriptionView.alpha = 1.0f
            binding.stockView.alpha = 1.0f
            binding.titleView.alpha = 1.0f
            binding.priceView.alpha = 1.0f
            binding.quantityView.visibility = View.VISIBLE
            binding.rightIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.empty_cheveron
                )
            )

        } else {

            binding.subtitleView.text = ""
            binding.subtitleView.visibility = View.GONE
            // Out-of-stock cards are drawn at half opacity with no quantity control.
            binding.imageView.alpha = 0.5f
            binding.descriptionView.alpha = 0.5f
            binding.stockView.alpha = 0.5f
            binding.titleView.alpha = 0.5f
            binding.priceView.alpha = 0.5f
            binding.quantityView.visibility = View.GONE
            binding.rightIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.out_of_stock
                )
            )
        }

        itemView.setOnClickListener {
            // layoutPosition is read when the click happens, not when bind ran.
            listener?.onProductClick(product, layoutPosition)
        }

        // Setting the listener again replaces the previous product's callbacks on a recycled card.
        binding.quantityView.setOnQuantityChangedListener(object : OnQuantityChangedListener {
            override fun onQuantityChanged(newQuantity: Int) {
                // The copy records the current quantity as previousQuantity; the bound product
                // then takes the new quantity, so the next tap compares with what the card shows.
                val updatedProduct = product.copy(initialQuantity = product.quantity)
                // Example: the card shows 2 and the user picks 3, so both the copy and the bound
                // product become 3 and the listener gets the copy. If the new value equals the
                // current one, the listener is not called and only hideLoading runs.
                if (updatedProduct.quantity != newQuantity) {
                    updatedProduct.quantity = newQuantity
                    product.quantity = newQuantity
                    listener?.onProductQuantityChanged(updatedProduct, layoutPosition)
                } else {
                    binding.quantityView.hideLoading()
                }
            }

            override fun onDelete() {
                // Delete sets the bound product itself to 0 and sends it, without making a copy.
                product.quantity = 0
                listener?.onProductQuantityChanged(product, layoutPosition)
            }
        })
    }
}
