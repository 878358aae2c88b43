/*
 * Lists items that need a backup choice beneath a single header row, so position 0 is the header
 * and item i sits at position i + 1. Choosing a backup in a row replaces that item with a copy
 * that carries the chosen product as its alternative. The row is then refreshed and the event is
 * forwarded to the sheet listener. submitList swaps the whole list and sends remove, change and
 * insert notifications to match.
 */
package grocery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.presentation.interfaces.groceries.BackupSheetListener
import app.databinding.ItemTwoTextBinding
import app.databinding.ListPanelBinding
import grocery.viewholders.BackupInfoViewHolder
import grocery.viewholders.CartItemViewHolder2

class BackupSheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class BackupViewType {
        HEADER,
        PRODUCT_VIEW
    }

    private var items: List<LorroNoItemDTO> = emptyList()
    private var backupSheetListener: BackupSheetListener? = null
    /**
     * Holds the index reported by the row that last made a choice and is passed to every product
     * row on bind; it stays -1 until a choice is made.
     */
    private var selectedIndex: Int = -1

    fun setBackupSheetListener(backupSheetListener: BackupSheetListener) {
        this.backupSheetListener = backupSheetListener
    }

    override fun getItemCount(): Int = items.size + 1 // Include header

    override fun getItemViewType(position: Int): Int =
        if (position == 0) BackupViewType.HEADER.ordinal else BackupViewType.PRODUCT_VIEW.ordinal

    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == BackupViewType.HEADER.ordinal) {
            val binding = ItemTwoTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            BackupInfoViewHolder(binding)
        } else {
            val binding = ListPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CartItemViewHolder2(binding)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BackupInfoViewHolder) {
            // The header is bound with the item count only, not with the items themselves.
            holder.bind(items.size, backupSheetListener)
        }
        if (holder is CartItemViewHolder2) {
            // Shifted by one for the header, so position 2 reads items[1].
            val item = items[position - 1]

            holder.bind(item, selectedIndex) { productDTO, index ->
                selectedIndex = index
                val updatedItem = item.copy(alternativeItem = productDTO.toCartItem(), didChooseBackup = true)
                // A new list is built instead of changing the old one in place; its size stays the
                // same, so the header count does not change.
                items = items.toMutableList().also { it[position - 1] = updatedItem }
                notifyItemChanged(position)
                backupSheetListener?.onBackupSheetEvent(BackupSheetListener.BackupSheetEvent.BackupSelected(updatedItem, productDTO))
            }
        }
    }

    fun submitList(lowStockItems: List<LorroNoItemDTO>) {
        val removedCount = items.size
        items = lowStockItems
        // The rows shown before are removed and the header is rebound with the new count.
        notifyItemRangeRemoved(1, removedCount)
        notifyItemChanged(0)
        lowStockItems.forEachIndexed { index, _ -> notifyItemInserted(index + 1) }
    }
}
