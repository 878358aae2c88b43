/*
 * Renders one product row: its image, price, name and quantity and, when asked, a second image for
 * an alternative product. Each bind first restores a neutral quantity and row style. It then
 * applies a fulfilment style when a fulfilled count and a positive requested count are both known,
 * so a recycled row does not keep the greyed or highlighted look of an earlier product. Views are
 * looked up by id once, when the holder is built.
 */
package grocery.viewholders

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.bumptech.glide.request.RequestOptions

/**
 * View holder that shows a product with its price, quantity and an optional alternative product.
 */
class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val root = view
    private val productImage = view.findViewById<ImageView>(R.id.product_image)
    private val alternativeImage = view.findViewById<ImageView>(R.id.alternative_image)
    private val alternativeCard = view.findViewById<MaterialCardView>(R.id.alternative_card)
    private val labelText = view.findViewById<TextView>(R.id.mtv_name)
    private val priceText = view.findViewById<TextView>(R.id.price_text)
    private val quantityText = view.findViewById<TextView>(R.id.quantity_text)
    private val stockBadge = view.findViewById<MaterialCardView>(R.id.stock_badge)
    private val quantityCard = view.findViewById<MaterialCardView>(R.id.quantity_card)

    @SuppressLint("CheckResult", "SetTextI18n")
    fun bind(dto: ProductDTO?, showAlternative: Boolean) {
        // A null product leaves every view as the previous bind set it.
        dto?.let {
            Glide.with(root.context)
                .load(dto.imageUrl)
                .apply(RequestOptions().timeout(5000))
                .into(productImage)

            // Leading or trailing whitespace produced by the format string is dropped.
            priceText.text = root.context.getString(R.string.add_cost_format, dto.total).trim()

            // The alternative card shows only when the product has an alternative and the caller
            // asks for it; otherwise it is hidden, so a reused row drops the last alternative.
            if (dto.alternativeProduct != null && showAlternative) {
                alternativeCard.visibility = View.VISIBLE
                Glide.with(root.context)
                    .load(dto.alternativeProduct?.imageUrl)
                    .apply(RequestOptions().timeout(5000))
                    .into(alternativeImage)
            } else {
                alternativeCard.visibility = View.GONE
            }

            // The price and the alternative take turns: with showAlternative true the price is
            // hidden even when there is no alternative.
            priceText.isVisible = !showAlternative

            // Each bind first resets the plain quantity look: medium style, dark text, transparent
            // card, and the available row look. The fulfilment branch below may then override it.
            quantityText.text = root.context.getString(R.string.hashtag_number, dto.quantity)
            TextViewCompat.setTextAppearance(quantityText, R.style.SmallBlockLoadedStyle_Category_QuantityMedium)
            quantityText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.darkText)))
            quantityCard.setCardBackgroundColor(ColorStateList.valueOf(Color.TRANSPARENT))
            // And-ing with the inverted flag clears only the strike-through bit and keeps the
            // other paint flags.
            priceText.paintFlags = priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            labelText.paintFlags = labelText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            labelText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.darkText)))
            priceText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.darkText)))
            productImage.alpha = 1f
            stockBadge.isGone = true

            // The elvis binds tighter than the comparison, so a null requested count is treated as
            // 0 and skips the branch. For example, fulfilled 2 of requested 3 shows "2/3" on a
            // blue card, and fulfilled 0 of 3 shows "0/3" with the row marked unavailable.
            if (dto.fulfilledQuantity != null && dto.requestedQuantity ?: 0 > 0) {
                TextViewCompat.setTextAppearance(quantityText, R.style.SmallBlockLoadedStyle_Category_QuantityLarge)
                quantityText.text = String.format("%d/%d", dto.fulfilledQuantity, dto.requestedQuantity)
                quantityText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.lightText)))

                // Nothing fulfilled: yellow card, struck-through grey name and price, half-faded
                // image and a visible stock badge.
                if (dto.fulfilledQuantity == 0) {
                    quantityCard.setCardBackgroundColor(
                        ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.yellowLight))
                    )

                    priceText.paintFlags = priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    labelText.paintFlags = labelText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    labelText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.disabledText)))
                    priceText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.disabledText)))

                    productImage.alpha = 0.50f
                    stockBadge.isVisible = true
                } else {
                    quantityCard.setCardBackgroundColor(
                        ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.blueLighter))
                    )
                }
            }

            // The name is set last, trimmed of surrounding whitespace.
            labelText.text = dto.label.trim()
        }
    }
}
