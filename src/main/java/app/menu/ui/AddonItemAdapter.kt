/*
 * Lists the addon items of one group and tracks which are chosen through each item's isDefault
 * flag. The group's maxSelect picks the row kind: above 1 every row is a checkbox row toggled on
 * its own, otherwise rows are single-select, where choosing a new item passes the old one to
 * MenuItemDTO.resetAddon. Binding records the single-select item flagged isDefault as selectedItem
 * and selectedPosition, and each click tells the listener about the item after the rows are
 * refreshed.
 */
package app.menu.ui

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO

class AddonItemAdapter(
    private val addonGroup: AddonGroupDTO,
    private val onAddonClickListener: OnAddonClickListener
) : RecyclerView.Adapter<AddonItemAdapter.AddonItemViewHolder>() {

    /**
     * Used only for single-select rows; both are re-derived during bind from whichever item has
     * isDefault set, starting as null and row 0 until such an item is bound.
     */
    private var selectedItem:AddonItemDTO? = null
    private var selectedPosition: Int = 0

    // Single selection: the previously selected addon is reset before the new one is marked.
    private fun selectSingle(item: AddonItemDTO, holder: AddonItemViewHolder, view: View) {
        // Clicking the row that is already selected does nothing, so a single-select group cannot
        // be emptied by clicking.
        if (selectedItem != item) {
            selectedItem?.let { MenuItemDTO.resetAddon(selectedItem!!) }
            this.selectedItem = item
            item?.isDefault = true
            // The first call redraws the previous row, since selectedPosition still holds it, and
            // the second redraws the clicked row once selectedPosition is updated.
            notifyItemChanged(selectedPosition)
            selectedPosition = (holder as SingleSelectViewHolder).absoluteAdapterPosition
            notifyItemChanged(selectedPosition)
            onAddonClickListener.onAddonSelected(item)
        }
    }


    /**
     * A selected item is passed to MenuItemDTO.resetAddon, an unselected one is marked isDefault;
     * the whole list is then redrawn and the listener is notified either way.
     */
    private fun toggleAddon( item: AddonItemDTO, adapter: AddonItemAdapter, view: View) {
        if (item.isDefault) {
            MenuItemDTO.resetAddon(item)
        } else {
            item.isDefault = true
        }
        adapter.notifyDataSetChanged()
        onAddonClickListener.onAddonSelected(item)
    }


    interface OnAddonClickListener {
        fun onAddonSelected(addonItem: AddonItemDTO)
    }

    override fun getItemCount(): Int {
        // A null items list counts as zero rows.
        return addonGroup.items?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddonItemViewHolder {


        // viewType is ignored, so every row in one adapter gets the same layout: maxSelect of 2
        // gives checkbox rows, 1 or 0 gives single-select rows.
        if(addonGroup.maxSelect > 1)
        {
            return MultiSelectViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.menu_addon_item_multiple, parent, false)
            )


        }else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.menu_addon_item_single, parent, false)
            return SingleSelectViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: AddonItemViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    private fun bindHolder(holder: AddonItemViewHolder, position: Int) {
        val item = addonGroup.items!![position]

        holder.nameView.text = item.name

        // A price of 0 or less hides the price view; a positive price is shown with two decimal
        // places, so 12.5 becomes 12.50 after the format's prefix.
        if (item.price > 0) {
            holder.priceView.text = String.format("R%.2f", item.price)
            holder.priceView.visibility = View.VISIBLE
        } else {
            holder.priceView.visibility = View.GONE
        }

        if(holder is SingleSelectViewHolder){
            val toggle = holder.toggle!!
            toggle.setChecked(item.isDefault)

            // Re-deriving the selection from the data on bind lets selectSingle know which item to
            // reset even after rows are recycled.
            if(item.isDefault){
                selectedPosition = holder.getAbsoluteAdapterPosition()
                selectedItem = item
            }

            holder.itemView.setOnClickListener { view -> selectSingle(item, holder, view) }
        }
        else {
            val toggle = (holder as MultiSelectViewHolder).toggle!!
            toggle.setChecked(item.isDefault)
            holder.itemView.setOnClickListener { view -> toggleAddon( item, this, view) }
        }

        holder.container.visibility =
            if (position < (addonGroup.items?.size?:-1)) View.VISIBLE else View.GONE


    }

    class SingleSelectViewHolder(view: View) : AddonItemViewHolder(view) {
        val toggle: ToggleButton? = view.findViewById(R.id.toggle)
    }

    class MultiSelectViewHolder(view: View) : AddonItemViewHolder(view) {
        val toggle: ToggleButton? = view.findViewById(R.id.checkbox)
    }

    /**
     * Shared row views; each subclass adds a toggle found under its own id, held as nullable and
     * unwrapped with !! when bound.
     */
    abstract class AddonItemViewHolder(view: View):
        RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.titleView)
        val priceView: TextView = view.findViewById(R.id.priceView)
        val container: View = view.findViewById(R.id.container)
    }
}
