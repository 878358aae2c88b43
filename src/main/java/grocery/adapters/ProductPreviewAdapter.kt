/*
 * Shows a row of product cover images, optionally capped at maxVisible, with a trailing tile that
 * counts the products not shown. getItemCount and getItemViewType together place that tile:
 * positions below the cap are images, and the single position at the cap, when it exists, is the
 * count tile. Image holders draw the cover through a Compose view inside the inflated layout. Both
 * holders tint their card only when the compact flag, passed in as highlighted, is false.
 */
package grocery.adapters

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.layout.asyncImageWithPreview
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import theme2.AppTheme
import ui.compose.util.ProductImageSize

class ProductPreviewAdapter(
    private val items: List<ProductDTO>,
    private val compact: Boolean,
    private val maxVisible: Int? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType {
        PRODUCT,
        MORE
    }

    /**
     * With maxVisible 4, five or more items give 5 slots, while exactly 4 items give 4 slots and
     * no count tile. Without a cap the count is the list size.
     */
    override fun getItemCount(): Int {
        // One extra slot for the "more" tile when the list is capped
        return items.size.coerceAtMost((maxVisible ?: items.size) + 1)
    }

    override fun getItemViewType(position: Int): Int {
        // position + 1 <= cap means the position is below the cap. With a cap of 4, positions 0 to
        // 3 are images and position 4 is the count tile; a cap of 0 makes position 0 the count
        // tile.
        return maxVisible?.let {
            if (position + 1 <= it) ViewType.PRODUCT.ordinal else ViewType.MORE.ordinal
        }
            ?: ViewType.PRODUCT.ordinal
    }

    /**
     * compact is passed as the holder's highlighted flag. The "more" tile gets the items after
     * the first maxVisible, so with ten items and maxVisible 4 it receives 6.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The count tile is bound only when a cap exists, which getItemViewType already requires
        // for MORE rows. coerceAtLeast(0) guards drop, which throws on a negative count.
        when (holder) {
            is ProductImageViewHolder -> holder.bind(items[position], compact)
            is MoreViewHolder -> maxVisible?.let { maxVisible ->
                holder.bind(items.drop(maxVisible.coerceAtLeast(0)), compact)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.PRODUCT.ordinal ->
                ProductImageViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.image_base, parent, false)
                )

            ViewType.MORE.ordinal ->
                MoreViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.preview_image_more, parent, false)
                )

            else ->
                PlaceholderViewHolder(
                    LayoutInflater.from(parent.context),
                    parent
                )
        }
    }

    /**
     * Fallback for any view type other than PRODUCT or MORE, neither of which getItemViewType ever
     * misses.
     */
    class PlaceholderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.starshipfrog_blank_item3, parent, false))

    class ProductImageViewHolder(private val view: View) : ViewHolder(view) {
        private var product: ProductDTO? = null
        private var highlighted = false

        private fun findCard() = view.findViewById<MaterialCardView>(R.id.image_card)
        private fun findComposeView() = view.findViewById<ComposeView>(R.id.image_view)

        /**
         * The fields are set before refresh and initImage run, because both methods read these
         * fields rather than taking arguments.
         */
        fun bind(product: ProductDTO, highlighted: Boolean) {
            this.product = product
            this.highlighted = highlighted

            refresh()
            initImage()
        }

        fun initImage() {
            // setContent runs on each bind and replaces the previous composition. The strategy
            // keeps the composition until the view tree's lifecycle owner is destroyed, so it
            // survives the view detaching while scrolled off.
            findComposeView()?.apply {
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    AppTheme {
                        // The preview URL asks for the cover at one fiftieth of the swimlane icon
                        // size, using integer division.
                        asyncImageWithPreview(
                            imageUrl = product?.getCoverImageUrl(ProductImageSize.SWIMLANE_ICON.size),
                            previewUrl = product?.getCoverImageUrl(ProductImageSize.SWIMLANE_ICON.size / 50),
                            contentDescription = stringResource(R.string.cd_customer_avatar),
                            modifier = Modifier.fillMaxSize()
                        )
                    }

                }
            }
        }

        fun refresh() {
            // A highlighted card keeps whatever background it already has. Only unhighlighted
            // cards are set to ui01, so a recycled card is not reset when it is highlighted.
            if (!highlighted) {
                findCard()?.setCardBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.ui01
                    )
                )
            }
        }
    }

    class MoreViewHolder(private val view: View) : ViewHolder(view) {
        private var moreItems: List<ProductDTO>? = null
        private var highlighted = false

        private fun findCard() = view.findViewById<MaterialCardView>(R.id.image_card)
        private fun findCountView() = view.findViewById<AppCompatTextView>(R.id.product_store_name)

        fun bind(moreItems: List<ProductDTO>, highlighted: Boolean) {
            this.moreItems = moreItems
            this.highlighted = highlighted

            refresh()
        }

        fun refresh() {
            if (!highlighted) {
                findCard()?.setCardBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.ui01
                    )
                )
            }

            // The tile shows the number of remaining products through the plus string, and the
            // text is left unchanged when no list has been bound.
            moreItems?.apply {
                val count = this.size
                findCountView()?.text = view.resources.getString(R.string.plus, count)
            }
        }
    }
}
