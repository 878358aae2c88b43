/*
 * Fills a product card for a ProductDTO with a Compose-rendered cover image, current and previous
 * prices, an alcohol icon, a loading blur, stock wording and dimming. It also shows one of two
 * buttons, depending on whether this product is the cart item's chosen alternative. bind drives
 * everything, and each visibility toggle is set in both of its branches so that recycled cards
 * don't keep stale state. Taps on the second card go to the optional onProductClick callback with
 * the current adapter position.
 */
package grocery.viewholders

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.BaseCardBinding
import app.layout.asyncImageWithPreview
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import theme2.AppTheme
import ui.compose.util.ProductImageSize

class ProductBackupViewHolder(
    private val binding: BaseCardBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        cartItem: LorroNoItemDTO?,
        backupItem: ProductDTO,
        onProductClick: ((ProductDTO, Int) -> Unit)?
    ) {
        val context = binding.root.context
        // Keeps the composition alive until the view tree's lifecycle owner is destroyed rather
        // than disposing it when the recycled view is detached; setContent then replaces the image
        // content on each bind.
        binding.composeContent.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeContent.setContent {
            composeBackupContent(backupItem)
        }

        // With no current price the subtitle is cleared so a recycled card doesn't keep an old
        // price.
        backupItem.priceNow?.let {
            binding.subtitleText.text = context.getString(R.string.price_float, it)
        } ?: run {
            binding.subtitleText.text = ""
        }
        val priceWas = backupItem.priceWas
        binding.footerText.text = backupItem.label
        // A previous price is drawn in priceText while the current price switches to the secondary
        // colour; without one, priceText is hidden and its old text is left as it was.
        if (priceWas != null) {
            binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.light_text_secondary
                )
            )
            binding.priceText.text = context.getString(R.string.price_float, priceWas)
            binding.priceText.visibility = View.VISIBLE
        } else {
            binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_primary_night
                )
            )
            binding.priceText.visibility = View.GONE
        }

        if (backupItem.isAlcohol) {
            binding.iconImage.visibility = View.VISIBLE
        } else {
            binding.iconImage.visibility = View.GONE
        }
        // The LOADER view type shows the blur layer found under the anchor view; all other types
        // hide it.
        if (backupItem.viewType == ProductViewType.LOADER) {
            binding.anchorView.findViewById<ConstraintLayout>(R.id.baseCard_blurLayout).visibility =
                View.VISIBLE
        } else {
            binding.anchorView.findViewById<ConstraintLayout>(R.id.baseCard_blurLayout).visibility =
                View.GONE
        }
        // In stock and low stock shows the item's own status message, falling back to the
        // low_stock string when it is null or empty; out of stock clears the title, dims icon and
        // texts to half opacity and shows thirdCard.
        if (backupItem.inStock) {
            if (backupItem.lowStock) {
                backupItem.stockStatusMessage?.let {
                    if (it.isEmpty()) {
                        binding.titleText.text = context.getString(R.string.low_stock)
                    } else {
                        binding.titleText.text = backupItem.stockStatusMessage
                    }
                } ?: run {
                    binding.titleText.text = context.getString(R.string.low_stock)
                }
            } else {
                binding.titleText.text = ""
            }
            binding.iconImage.alpha = 1f
            binding.footerText.alpha = 1f
            binding.subtitleText.alpha = 1f
            binding.priceText.alpha = 1f
            binding.thirdCard.visibility = View.GONE
        } else {
            binding.thirdCard.visibility = View.VISIBLE
            binding.iconImage.alpha = 0.5f
            binding.footerText.alpha = 0.5f
            binding.subtitleText.alpha = 0.5f
            binding.priceText.alpha = 0.5f
            binding.titleText.text = ""
        }

        binding.secondCard.setOnClickListener {
            onProductClick?.invoke(backupItem, absoluteAdapterPosition)
        }

        // Handle alternative view visibility
        updateAlternativeVisibility(cartItem, backupItem)
    }

    @Composable
    fun composeBackupContent(dto: ProductDTO) {
        AppTheme {
            composeProductImage(dto)
        }
    }

    @Composable
    private fun composeProductImage(dto: ProductDTO) {
        val productSize: ProductImageSize =
            ProductImageSize.SWIMLANE_ITEM
        // The preview asks for an image one fiftieth of the full size, e.g. a size of 500 requests
        // 10; the image is half transparent when the product is out of stock, matching the dimmed
        // text in bind.
        asyncImageWithPreview(
            imageUrl = dto.getCoverImageUrl(productSize.size),
            previewUrl = dto.getCoverImageUrl(productSize.size / 50),
            contentDescription = stringResource(id = R.string.products_list_image_description),
            modifier = Modifier
                .alpha(
                    if (dto.inStock == true)
                        1f
                    else
                        0.5f
                )
                .fillMaxSize()
        )
    }

    private fun updateAlternativeVisibility(
        cartItem: LorroNoItemDTO?,
        backupItem: ProductDTO
    ) {
        // Uses Kotlin's nullable String.equals, so the match is case-sensitive and a missing cart
        // item or alternative counts as a match when the product's catalogueKey is also null.
        val isAlternativeSelected =
            cartItem?.alternativeItem?.catalogueKey.equals(backupItem.catalogueKey, ignoreCase = false)
        // When this product is the chosen alternative, the secondary button is shown instead of
        // the primary one.
        if (isAlternativeSelected) {
            // Show the alternative
            binding.primaryButton.visibility = View.GONE
            binding.secondaryButton.visibility = View.VISIBLE
        } else {
            // Show the primary item
            binding.primaryButton.visibility = View.VISIBLE
            binding.secondaryButton.visibility = View.GONE
        }
    }
}
