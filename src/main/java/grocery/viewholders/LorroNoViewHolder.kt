/*
 * Binds one cart row of a RecyclerView and handles two binding layouts: a simple card that shows a
 * collectable's quantity, label and image, and a quantity card for a cart item. For a quantity
 * card, bind copies the item into a shared Ref.ObjectRef holder. The Compose footers, the click
 * handler and QuantityListener all read that holder, and the listener swaps in updated copies as
 * the quantity changes. Bind also sets the message, the was-price, the stock state, the max
 * quantity and the alcohol icon. The alternative tooltip can be shown during bind or later through
 * showAlternativePopup, and each quantity-card bind re-arms it.
 */
package grocery.viewholders

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart.getCoverImageUrl
import com.galvevo.domain.model.grocery.cart.getItemMessage
import com.galvevo.domain.model.grocery.cart.isComboOrPromo
import com.galvevo.food.R
import com.galvevo.food.presentation.interfaces.groceries.OnCartItemClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnQuantityChangedListener
import app.grocery.compose.PickBackupPill
import app.grocery.compose.promoPill
import app.databinding.CardBinding
import app.databinding.QuantityCardBinding
import app.feedback.TooltipPopup
import kotlin.jvm.internal.Ref
import app.layout.asyncImageWithPreview
import app.ui.state.PickBackupUiState
import theme2.AppTheme
import ui.compose.util.ProductImageSize

/**
 * The binding's concrete type is only known at runtime, so every use checks or casts it to
 * CardBinding or QuantityCardBinding.
 */
class LorroNoViewHolder(private val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Holds the original item from the last quantity-card bind, not the holder copy, so quantity
     * changes made through QuantityListener never reach it.
     */
    private var item: LorroNoItemDTO? = null
    /**
     * Created lazily on the first tooltip request and then reused for this holder's lifetime.
     */
    private var alternativePopup: TooltipPopup? = null
    /**
     * Limits the tooltip to one showing per bind.
     */
    private var alternativeShown = false

    /**
     * CardBinding uses only dto and QuantityCardBinding uses only item. When the relevant argument
     * is null, nothing is set, and a recycled row keeps its previous content.
     */
    fun bind(
        item: LorroNoItemDTO? = null,
        position: Int,
        listener: OnCartItemClickedListener? = null,
        showPopup: Boolean = false,
        dto: LorroNoResponseDTO.CollectableDTO? = null,
    ) {
        if (binding is CardBinding) {
            // Set data
            if (dto != null) {
                // For example, quantity 3 and label "Milk" give "3x Milk".
                binding.title.text = dto.quantity.toString() + "x " + dto.label
                Glide.with(itemView.context)
                    .load(dto.imageUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform().timeout(5000))
                    .into(binding.image)
            }
        }
        if (binding is QuantityCardBinding) {
            if (item != null) {
                // Reset before anything else, so that a showPopup request later in this bind can
                // display the tooltip for the new item.
                alternativeShown = false
                this.item = item
                // The holder is captured by every lambda and listener created below. Its element
                // is a plain field, not Compose state, so replacing it does not by itself
                // recompose the footers.
                var cartItem = Ref.ObjectRef<LorroNoItemDTO>()
                // The copy keeps the holder's element separate from the stored item.
                cartItem.element = item.copy()
                binding.titleText.text = cartItem.element?.label
                binding.subtitleText.text = itemView.context.getString(
                    R.string.price_money,
                    cartItem.element?.total
                )
                // The composition is disposed only when the view tree's lifecycle is destroyed, so
                // detaching during recycling does not drop it.
                binding.composeFooter.run {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent { composeItemContent(cartItem) } // Cart Item
                }
                // The badge needs all three conditions. Because of short-circuiting, amountSaved
                // is only read for in-stock combo or promo items.
                val showPromoBadge =
                    cartItem.element?.isComboOrPromo() == true && cartItem.element?.inStock == true && cartItem.element?.amountSaved!! > 0
                binding.composeView.run {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent { composeSavingsContent(showPromoBadge, cartItem) } // Savings Details
                }
                binding.layoutAlternativeButton.run {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent { composeAlternativeContent(cartItem, listener, position) } // Alternative Item
                }

                // Show message
                cartItem.element?.getItemMessage()?.let {
                    binding.itemTitle.labelMessage = it
                    binding.itemTitle.visibility = View.VISIBLE
                }
                // Handles the null case explicitly so that a recycled row does not keep a previous
                // item's message visible.
                if (cartItem.element?.getItemMessage() == null) {
                    binding.itemTitle.visibility = View.GONE
                }

                // Set was price
                if (cartItem.element?.wasTotal!! > 0) {
                    binding.priceText.text = itemView.context.getString(
                        R.string.price_money,
                        cartItem.element?.wasTotal
                    )
                    binding.priceText.visibility = View.VISIBLE
                } else {
                    binding.priceText.visibility = View.GONE
                }


                // Set in stock state
                if (cartItem.element?.inStock == true) {
                    // In stock: hide the container, clear strike-through by ANDing with the
                    // inverted flag, and show the real quantity in normal mode.
                    binding.cardContainer.visibility = View.GONE
                    binding.titleText.paintFlags = binding.titleText.paintFlags and
                            Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    binding.quantityServings.setQuantity(cartItem.element?.quantity!!)
                    binding.quantityServings.setNormalMode()
                } else {
                    // Out of stock: strike the title through and force the stepper to 0 in delete
                    // mode.
                    binding.titleText.paintFlags = binding.titleText.paintFlags or
                            Paint.STRIKE_THRU_TEXT_FLAG
                    binding.cardContainer.visibility = View.VISIBLE
                    binding.quantityServings.setQuantity(0)
                    binding.quantityServings.setDeleteMode()
                }

                // Hide loading
                binding.quantityServings.hideLoading()

                // Set max quantity
                if (cartItem.element?.maxOrderQuantity!! < 0) {
                    binding.quantityServings.setMaxQuantity(0)
                } else {
                    binding.quantityServings.setMaxQuantity(cartItem.element?.maxOrderQuantity!!)
                }

                // Show popup
                if (showPopup) showAlternativePopup()

                // Show alcohol icon
                if (cartItem.element?.isAlcohol!!) {
                    binding.iconView.visibility = View.VISIBLE
                } else {
                    binding.iconView.visibility = View.GONE
                }

                // Set on item clicked listener
                binding.cardView.setOnClickListener {
                    onItemClicked(
                        listener,
                        cartItem,
                        position,
                        it
                    )
                }

                // Set quantity changed listener
                binding.quantityServings.setOnQuantityChangedListener(
                    QuantityListener(
                        cartItem,
                        listener
                    )
                )
            }
        }
    }

    /**
     * Returns the item as originally bound, ignoring later quantity edits.
     */
    fun getItem(): LorroNoItemDTO? = item

    /**
     * Returns early for the simple card or when the bound item disables backup; a null item does
     * not block it. Dismissing before showing restarts a popup that is already visible, and the
     * tooltip is anchored to the alternative button.
     */
    fun showAlternativePopup() {
        if (binding !is QuantityCardBinding) return
        if (item != null) {
            if (item!!.disableBackup) return
        }
        // Show tool tip
        if (!alternativeShown) {
            alternativeShown = true
            if (alternativePopup == null) {
                alternativePopup = TooltipPopup(
                    itemView.context,
                    itemView.context.getString(R.string.alternative_toolTip),
                    null,
                    false,
                    binding.layoutAlternativeButton,
                    LayoutInflater.from(itemView.context),
                )
            }
            // Show popup
            alternativePopup?.dismiss()
            alternativePopup?.showAfterDelay(500, 10_000)
        }
    }

    /**
     * Wraps the image in the app theme.
     */
    @Composable
    private fun composeItemContent(cartItem: Ref.ObjectRef<LorroNoItemDTO>) {
        AppTheme {
            composeCoverImage(cartItem)
        }
    }

    @Composable // Grocery Item Image
    private fun composeCoverImage(cartItem: Ref.ObjectRef<LorroNoItemDTO>) {
        // The preview URL uses integer division, so a size of 500 requests a preview at 10.
        // Out-of-stock items are drawn at half opacity.
        asyncImageWithPreview(
            previewUrl = cartItem.element.getCoverImageUrl(ProductImageSize.SWIMLANE_ICON.size / 50),
            imageUrl = cartItem.element.getCoverImageUrl(ProductImageSize.SWIMLANE_ICON.size),
            contentDescription = stringResource(R.string.image_description),
            modifier = Modifier
                .alpha(if (cartItem.element.inStock) 1f else .5f)
                .fillMaxSize()
        )
    }

    @Composable
    private fun composeSavingsContent(showBadge: Boolean, cartItem: Ref.ObjectRef<LorroNoItemDTO>) {
        AppTheme {
            composeSavingsRow(showBadge, cartItem)
        }
    }

    @Composable // Item savings display
    private fun composeSavingsRow(showBadge: Boolean, cartItem: Ref.ObjectRef<LorroNoItemDTO>) {
        // Only the top edge is padded, by 8dp.
        val horizontalPadding = 0.dp
        val topPadding = 8.dp
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = topPadding,
                    end = horizontalPadding,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Promo/ Savings badge
            if (showBadge) {
                // The tag reads bindingAdapterPosition at composition time. Position 2 with key
                // "abc" gives "2_abc".
                promoPill(
                    tag = "${bindingAdapterPosition}_${cartItem.element.catalogueKey}",
                    text = itemView.context.getString(
                        R.string.shopping_list_item_save_small,
                        cartItem.element.amountSaved
                    ),
                    selected = true,
                )
            }
        }
    }

    @Composable
    private fun composeAlternativeContent(
        cartItem: Ref.ObjectRef<LorroNoItemDTO>,
        listener: OnCartItemClickedListener?,
        position: Int
    ) {
        AppTheme {
            composeAlternativeButton(cartItem, listener, position)
        }
    }

    /**
     * Picks one of three pill states. If an alternative exists, it shows that alternative's label
     * and stock. If no alternative exists and backup is allowed, it shows "choose". If backup is
     * disabled, it shows "none" and ignores taps. The first two both report the bind-time
     * position.
     */
    @Composable
    private fun composeAlternativeButton(
        cartItem: Ref.ObjectRef<LorroNoItemDTO>,
        listener: OnCartItemClickedListener?,
        position: Int
    ) {
        if (cartItem.element.alternativeItem != null) {
            // Pick backup state
            val alternativeItem = cartItem.element.alternativeItem ?: return
            PickBackupPill(
                uiState = PickBackupUiState(
                    PickBackupUiState.StateType.ItemName,
                    alternativeItem.label,
                    alternativeItem.inStock,
                    false
                ),
                onEvent = {
                    listener?.onSelectAlternative(
                        cartItem.element,
                        position
                    )
                }
            )
        } else if (!cartItem.element.disableBackup) {
            // Choose backup state
            PickBackupPill(
                uiState = PickBackupUiState(
                    PickBackupUiState.StateType.SelectBackup,
                    itemView.context.getString(R.string.choose),
                    true,
                    false
                ),
                onEvent = {
                    listener?.onSelectAlternative(
                        cartItem.element,
                        position
                    )
                }
            )
        } else {
            // No backup state
            PickBackupPill(
                uiState = PickBackupUiState(
                    PickBackupUiState.StateType.NoBackup,
                    itemView.context.getString(R.string.alternative_none),
                    cartItem.element.inStock,
                    false
                ),
                onEvent = { }
            )
        }
    }

    /**
     * Yields Unit when there is no listener and otherwise forwards the holder's current element.
     */
    private fun onItemClicked(
        listener: OnCartItemClickedListener?,
        cartItem: Ref.ObjectRef<LorroNoItemDTO>,
        position: Int,
        view: View
    ) =
        if (listener != null) listener.onCartItemClicked(cartItem.element, position) else Unit

    /**
     * Declared inner so it can reach the holder's binding and bindingAdapterPosition.
     */
    inner class QuantityListener(
        private val cartItem: Ref.ObjectRef<LorroNoItemDTO>,
        private val listener: OnCartItemClickedListener?
    ) : OnQuantityChangedListener {

        /**
         * An out-of-stock item is forced to 0 whatever the user picked. For example, an
         * out-of-stock item holding quantity 2 becomes 0 and the listener is notified.
         */
        override fun onQuantityChanged(quantity: Int) {
            var quantity = quantity
            // Check item is in stock
            if (!cartItem.element.inStock) {
                quantity = 0
                (binding as QuantityCardBinding).quantityServings.setQuantity(0)
            }
            // Only a real change updates the holder and notifies the listener, using the live
            // adapter position. An unchanged value just ends the loading indicator.
            if (cartItem.element.quantity != quantity) {
                cartItem.element = cartItem.element.copy(quantity = quantity)
                if (listener != null) listener.onQuantityChanged(
                    cartItem.element,
                    bindingAdapterPosition,
                    (binding as QuantityCardBinding).quantityServings
                )
                // For an in-stock item stepped from 1 to 0, the listener receives quantity 0 while
                // the stepper is reset to show 1.
                if (quantity == 0 && cartItem.element.inStock) {
                    (binding as QuantityCardBinding).quantityServings.setQuantity(1)
                }
            } else {
                (binding as QuantityCardBinding).quantityServings.hideLoading()
            }
        }

        /**
         * Always reports quantity 0, with no stock check and even when the element already holds
         * 0.
         */
        override fun onDelete() {
            cartItem.element = cartItem.element.copy(quantity = 0)
            if (listener != null) listener.onQuantityChanged(
                cartItem.element,
                bindingAdapterPosition,
                (binding as QuantityCardBinding).quantityServings
            )
        }
    }
}
