/*
 * Fills a row's title with a missing-items message that matches a product count, and turns taps on
 * that title into a tooltip request sent to the backup sheet listener.
 */
package grocery.viewholders

import com.galvevo.food.R

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTwoTextBinding
import com.galvevo.food.presentation.interfaces.groceries.BackupSheetListener

class BackupInfoViewHolder(private val binding: ItemTwoTextBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

    fun bind(numberOfProducts: Int, listener: BackupSheetListener?) {
        val context = binding.getRoot().context
        // Only a count of exactly 1 takes the singular string. Any other count, such as 0 or 5,
        // takes the plural string with the count formatted in.
        if (numberOfProducts == 1) {
            binding.titleText.text = context.getString(R.string.item_missing)
        } else {
            binding.titleText.text = context.getString(R.string.items_missing, numberOfProducts)
        }
        binding.titleText.setOnClickListener { v -> this.onTooltipClick(listener, v) }
    }

    private fun onTooltipClick(listener: BackupSheetListener?, v: View?) {
        listener?.onBackupSheetEvent(BackupSheetListener.BackupSheetEvent.ShowToolTip)
    }
}
