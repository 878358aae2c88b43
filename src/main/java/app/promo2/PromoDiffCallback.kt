/*
 * Tells DiffUtil to match rows by label alone and to redraw them only when the items differ by
 * equals.
 */
package app.promo2

import androidx.recyclerview.widget.DiffUtil
import app.promo.PromoItem

class PromoDiffCallback : DiffUtil.ItemCallback<PromoItem>() {
    override fun areItemsTheSame(oldItem: PromoItem, newItem: PromoItem): Boolean {
        // Two items sharing a label count as one row, so it is updated in place rather than
        // removed and re-added.
        return oldItem.label == newItem.label
    }

    override fun areContentsTheSame(oldItem: PromoItem, newItem: PromoItem): Boolean {
        return oldItem == newItem
    }
}
