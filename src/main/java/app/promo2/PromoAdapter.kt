/*
 * Shows PromoItems as label-and-icon rows in a RecyclerView. submitList hands each new list to an
 * AsyncListDiffer, which diffs it against the current list with PromoDiffCallback off the main
 * thread. The differ then notifies this adapter, and both the item count and binding read
 * differ.currentList.
 */
package app.promo2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.promo.PromoItem
import app.databinding.IconTextBinding3

class PromoAdapter : RecyclerView.Adapter<PromoAdapter.PromoViewHolder>() {

    /**
     * Passing this adapter lets diff results arrive as per-item insert, move and change
     * notifications instead of a full refresh.
     */
    private val differ = AsyncListDiffer(this, PromoDiffCallback())

    fun submitList(newList: List<PromoItem>) {
        differ.submitList(newList)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PromoViewHolder {
        val binding = IconTextBinding3.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PromoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = differ.currentList.size

    class PromoViewHolder(
        private val binding: IconTextBinding3,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PromoItem) {
            binding.labelText.text = item.label
            binding.iconImage.setImageResource(item.imageResId)
        }
    }
}
