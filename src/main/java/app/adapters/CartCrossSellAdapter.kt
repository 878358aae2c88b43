/*
 * A RecyclerView adapter that shows a list of menu items as cross-sell cards, each with an image,
 * a name, prices and either an add button or a quantity stepper. onCreateViewHolder inflates one
 * layout, and onBindViewHolder hands the item and the shared listener to the holder's bind. That
 * bind stores both, then loads the image, fills in the prices and sets up the quantity controls.
 * Quantity changes are written straight into the item's quantity field and reported to the
 * listener, and bindQuantity then runs again to swap between the button and the stepper. Click
 * handlers read the stored item and listener, so bind must run before any click.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui2.findActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.presentation.customViews.QuantityComponent
import com.galvevo.food.presentation.interfaces.OnCartCrossSellItemClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnQuantityChangedListener

/**
 * The adapter never replaces the list or calls a notify method, so quantity edits persist only
 * inside the MenuItemDTO objects themselves.
 */
class CartCrossSellAdapter(
    private val items: List<MenuItemDTO>,
    private val listener: OnCartCrossSellItemClickedListener
) : RecyclerView.Adapter<CartCrossSellAdapter.CartCrossSellViewHolder>() {

    class CartCrossSellViewHolder : RecyclerView.ViewHolder {

        /**
         * Set by bind. The stepper callbacks read these fields rather than captured arguments, so
         * rebinding the holder to another item redirects them.
         */
        private var item : MenuItemDTO? = null
        private var listener: OnCartCrossSellItemClickedListener? = null

        constructor(itemView: View) : super(itemView)

        /**
         * These getters call findViewById on every access; nothing is cached.
         */
        private val addButton: MaterialButton get() = itemView.findViewById(R.id.addButton)
        private val imageView: ImageView get() = itemView.findViewById(R.id.itemImageView)
        private val quantityComponent: QuantityComponent get() = itemView.findViewById(R.id.quantityComponent)
        private val badgeView: TextView get() = itemView.findViewById(R.id.itemBadgeTextView)
        private val oldPriceView: TextView get() = itemView.findViewById(R.id.itemOldPriceTextView)
        private val priceView: TextView get() = itemView.findViewById(R.id.itemPriceTextView)
        private val variantsView: TextView get() = itemView.findViewById(R.id.variantsTextView)
        private val titleView: TextView get() = itemView.findViewById(R.id.nameTextView)


        /**
         * Hides the image when the URL is null or blank, or when no live activity is found,
         * because Glide rejects loads for a destroyed activity.
         */
        private fun loadImage(imageUrl: String?) {
            val activity = itemView.context.findActivity()
            if (imageUrl?.isNotBlank() == true && activity != null && !activity.isDestroyed) {
                imageView.visibility = View.VISIBLE

                val options = RequestOptions.centerCropTransform()
                    .timeout(3000)

                // DiskCacheStrategy.ALL keeps both the source image and the transformed image, and
                // the 300 ms crossfade runs when the image arrives.
                Glide.with(itemView.context)
                    .load(imageUrl)
                    .apply(options)
                    .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(imageView)
            } else {
                imageView.visibility = View.GONE
            }
        }

        /**
         * A quantity below 1 shows the add button and hides the stepper; any other quantity does
         * the reverse.
         */
        private fun bindQuantity(item: MenuItemDTO) {
            if (item.quantity < 1) {
                quantityComponent.visibility = View.GONE
                addButton.visibility = View.VISIBLE
                addButton.text = if (item.isCustomisable()) {
                    itemView.resources.getString(R.string.customise_without_variants_posfix)
                } else {
                    itemView.resources.getString(R.string.add)
                }
                // Customisable items only call onCustomise and leave the quantity unchanged.
                // Others are set to 2 for buy-1-get-1 or to 1 otherwise, then reported, and
                // applyQuantity rebinds so the stepper replaces the button.
                addButton.setOnClickListener {
                    // The buy-1-get-1 flag comes from the stored item, while the customisable
                    // checks use the bindQuantity argument.
                    val isBuy1Get1Free = this.item?.isBuy1Get1Free() ?: false
                    if (item.isCustomisable()) {
                        listener?.onCustomise(item)
                    } else if (!item.isCustomisable() && isBuy1Get1Free) {
                        applyQuantity(2)
                        listener?.onQuantityIncremented(item)
                    } else {
                        applyQuantity(1)
                        listener?.onQuantityIncremented(item)
                    }
                }
            } else {
                addButton.visibility = View.GONE
                quantityComponent.apply {
                    visibility = View.VISIBLE
                    setQuantity(item.quantity)
                    setNormalMode()
                    hideLoading()
                    // A step of 2 for buy-1-get-1 items makes the stepper move 2 to 4 to 6.
                    if (this@CartCrossSellViewHolder.item?.isBuy1Get1Free() == true) {
                        this@apply.setQuantityIncrement(2)
                    } else {
                        this@apply.setQuantityIncrement(1)
                    }
                    setOnQuantityChangedListener(object : OnQuantityChangedListener {
                        // Sets the quantity to 0 and reports it. The listener is cleared before
                        // the rebind so the hidden stepper stops firing and the add button
                        // returns.
                        override fun onDelete() {
                            this@CartCrossSellViewHolder.item?.let {
                                it.quantity = 0
                                this@CartCrossSellViewHolder.listener?.onQuantityDecremented(it)
                                quantityComponent.clearListener()
                                bindQuantity(it)
                            }
                        }

                        // The direction is decided by comparing with the stored quantity. For
                        // example, stored 2 and a callback of 4 report an increment, 4 back to 2
                        // reports a decrement, and an equal value reports nothing.
                        override fun onQuantityChanged(quantity: Int) {
                            this@CartCrossSellViewHolder.item?.let { currentItem ->
                                if (currentItem.quantity < quantity) {
                                    currentItem.quantity = quantity
                                    this@CartCrossSellViewHolder.listener?.onQuantityIncremented(currentItem)
                                } else if (currentItem.quantity > quantity) {
                                    currentItem.quantity = quantity
                                    this@CartCrossSellViewHolder.listener?.onQuantityDecremented(currentItem)
                                }
                                // Dropping below 1 clears the stepper's listener and rebinds,
                                // which shows the add button again.
                                if (quantity < 1) {
                                    quantityComponent.clearListener()
                                    bindQuantity(currentItem)
                                    return
                                }
                            }
                        }
                    })
                }
            }
        }

        private fun bindPrices(item: MenuItemDTO) {

            // lowestPrice is the cheapest variant overall. discountPrice is the cheapest among the
            // variants with a positive oldPrice.
            val lowestPrice = item.variants.minByOrNull { it.price }
            val discountPrice = item.variants.filter { it.oldPrice > 0.0f }.minByOrNull { it.price }

            titleView.text = item.name
            priceView.visibility = View.VISIBLE
            // Every optional view is reset first because holders are reused for other items.
            badgeView.visibility = View.GONE
            oldPriceView.visibility = View.GONE
            variantsView.visibility = View.GONE

            if (item.isBuy1Get1Free()) {
                badgeView.visibility = View.VISIBLE
            }

            // A sold-out item shows the sold-out text in place of a price, with no old price
            // shown.
            if (item.isSoldOut()) {
                priceView.text =
                    itemView.resources.getString(R.string.soldOutMenuitem)
            } else {
                // The variants label appears, for example, when there are two variants priced 5.0
                // and 7.0.
                if (item.variants.size > 1 || (discountPrice != null && lowestPrice != null && discountPrice.price < lowestPrice.price)
                ) {
                    variantsView.visibility = View.VISIBLE
                }

                // Both prices come from the discounted variant. With variants priced 8.0 (old
                // price 10.0) and 6.0 (no old price), the card shows 10.0 and then 8.0, even
                // though 6.0 is the lowest.
                if (discountPrice != null) {
                    oldPriceView.visibility = View.VISIBLE
                    oldPriceView.text =
                        itemView.resources.getString(R.string.priceWithCurrency_n, discountPrice.oldPrice)
                    priceView.text =
                        itemView.resources.getString(R.string.priceWithCurrency_n, discountPrice.price)
                    priceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.correct))
                    // The colour and font are set in both branches so a reused holder does not
                    // keep the other style.
                    priceView.typeface = ResourcesCompat.getFont(itemView.context, R.font.nuniosans)
                } else {
                    // With no variants, lowestPrice is null and null is passed to the format.
                    priceView.text =
                        itemView.resources.getString(R.string.priceWithCurrency_n, lowestPrice?.price)
                    priceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                    priceView.typeface = ResourcesCompat.getFont(itemView.context, R.font.primaryfont)
                }

            }
        }

        /**
         * Does nothing when no item is bound. Otherwise it writes the quantity and redraws the
         * button or the stepper.
         */
        private fun applyQuantity(quantity: Int) {
            item?.quantity = quantity
            item?.let {
                it.quantity = quantity
                bindQuantity(it)
            }
        }

        /**
         * A null item only clears the stored fields, so the views keep whatever the previous
         * binding showed.
         */
        fun bind(item: MenuItemDTO?, listener: OnCartCrossSellItemClickedListener) {
            this.item = item
            this.listener = listener
            item?.let {
                loadImage(item.getImageUrl())
                bindPrices(it)
                bindQuantity(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Positions past the end of the list bind null instead of throwing.
     */
    override fun onBindViewHolder(holder: CartCrossSellViewHolder, position: Int) {
        val item = if (position < items.size) {
            items[position]
        } else {
            null
        }
        holder.bind(item, listener)
    }

    /**
     * The view type is ignored because there is only one layout. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): CartCrossSellViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.li_cart_cross_sell,
            parent,
            false
        )
        return CartCrossSellViewHolder(itemView)
    }

}
