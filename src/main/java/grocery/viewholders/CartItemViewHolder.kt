/*
 * Styles a card cell as either chosen or open, depending on one item's state, and reports taps on
 * it along with the adapter position. The click handler is attached again on every bind, so each
 * tap carries the position given to the most recent bind.
 */
package grocery.viewholders

import com.galvevo.food.R

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MaterialCardImageBinding
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO

class CartItemViewHolder(private val binding: MaterialCardImageBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

    fun bind(dto: LorroNoItemDTO?, position: Int, listener: Function2<View?, Int, Unit?>?) {
        val context = binding.getRoot().context
        binding.getRoot().setOnClickListener { v -> this.onRowClick(listener, position, v) }
        // The chosen style (text_primary background, gray checkmark) needs a non-null dto with no
        // alternativeItem and didChooseBackup true. A null dto, or any other mix, falls to the
        // plus-icon style.
        if (dto?.alternativeItem == null && dto?.didChooseBackup == true) {
            binding.mMaterialCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.text_primary))
            binding.mImage.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_secondary))
            binding.mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkmark_gray))
        } else {
            binding.mMaterialCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.background_primary))
            binding.mImage.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_primary))
            binding.mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_plus))
        }
    }

    private fun onRowClick(listener: Function2<View?, Int, Unit?>?, position: Int, v: View?) {
        // The listener gets null where the tapped view would go, so receivers must work from the
        // position alone. With a null listener the tap does nothing.
        listener?.invoke(null, position)
    }
}
