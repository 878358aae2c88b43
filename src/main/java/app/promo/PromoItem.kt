/*
 * Holds a promo's label text and its image's drawable resource ID.
 */
package app.promo

import androidx.annotation.DrawableRes

data class PromoItem(
    val label: String,
    @DrawableRes val imageResId: Int,
)
