/*
 * Lists the extras of one ExtraGroupDTO and lets the user pick them. The list is single-choice,
 * with radio rows, when the group's maxSelect is 1 or less, and multi-choice, with checkbox rows,
 * when it is above 1. Each tap changes the extra's isDefault flag, updates its toggle and reports
 * the extra to OnExtraClickListener. In single-choice mode the adapter remembers the chosen extra
 * and its button so that the next tap can clear them. Binding a default radio row refreshes that
 * memory. Sold-out extras show a badge instead of a price and ignore taps.
 */
package app.menu.ui

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO

class ExtraGroupAdapter2(
    private val extraGroup: ExtraGroupDTO,
    private val listener: OnExtraClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Current radio choice, set either by a tap or by binding a row whose extra is already
     * default. Checkbox mode never reads it.
     */
    private var selectedExtra: ExtraItemDTO? = null
    /**
     * Button of the current radio choice, kept so that a tap on another row can uncheck it without
     * rebinding the list.
     */
    private var selectedButton: ToggleButton? = null

    /**
     * Radio handler. Extras are compared by identity, so tapping the chosen extra again does
     * nothing and a choice cannot be cleared by tapping it. Otherwise the old extra goes to
     * MenuItemDTO.resetExtra, the new one becomes default, and the old button is unchecked before
     * the new one is checked. The listener is told last.
     */
    private fun onExtraClicked(
        extra: ExtraItemDTO,
        holder: ExtraViewHolder,
    ) {
        if (selectedExtra !== extra) {
            selectedExtra?.let { MenuItemDTO.resetExtra(it) }
            selectedExtra = extra
            extra.isDefault = true

            if (selectedButton != null) {
                selectedButton?.isChecked = false
            }
            // The cast holds because bindExtra attaches this handler only to RadioViewHolder rows.
            selectedButton = (holder as RadioViewHolder).toggleButton
            if (selectedButton != null) {
                selectedButton?.isChecked = true
            }
            listener.onExtraSelected(extra)
        }
    }

    /**
     * Checkbox handler, which toggles one extra without touching the others. A default extra is
     * passed to MenuItemDTO.resetExtra and any other is set default. The checkbox then mirrors
     * whatever isDefault holds after that, and the listener is told on every tap.
     */
    private fun onDefaultToggled(
        extra: ExtraItemDTO,
        holder: ExtraViewHolder,
    ) {
        if (extra.isDefault) {
            MenuItemDTO.resetExtra(extra)
        } else {
            extra.isDefault = true
        }
        (holder as CheckboxViewHolder).toggleButton?.isChecked = extra.isDefault
        listener.onExtraSelected(extra)
    }

    private fun bindExtra(
        holder: ExtraViewHolder,
        position: Int,
    ) {
        // The divider is hidden on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        if (holder.dividerView != null) {
            holder.dividerView!!.visibility =
                if (position < extraGroup.items.size - 1) View.VISIBLE else View.GONE
        }
        val extra: ExtraItemDTO = extraGroup.items[position]
        holder.nameView.text = extra.name
        // Sold-out rows get the badge and a highlighted name, and their click listener is removed
        // so a recycled holder keeps no earlier handler.
        if (extra.availability != null && extra.availability!!.isSoldOut) {
            if (holder.priceView != null) {
                holder.priceView!!.visibility = View.GONE
            }
            if (holder.badgeView != null) {
                holder.badgeView!!.visibility = View.VISIBLE
            }
            holder.nameView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.electricViolet,
                ),
            )
            holder.itemView.setOnClickListener(null)
        } else {
            if (holder.badgeView != null) {
                holder.badgeView!!.visibility = View.GONE
            }
            // Restores the colors captured when the holder was made, which undoes the sold-out
            // color on a recycled holder.
            holder.nameView.setTextColor(holder.nameColors)
            // Free extras show no price. Priced ones are formatted in the default locale, so 12.5
            // becomes R12.50.
            if (extra.price > 0) {
                if (holder.priceView != null) {
                    holder.priceView!!.visibility = View.VISIBLE
                    holder.priceView!!.text =
                        String.format("R%.2f", extra.price)
                }
            } else if (holder.priceView != null) {
                holder.priceView!!.visibility = View.GONE
            }
            if (holder is RadioViewHolder) {
                val toggleButton = holder.toggleButton
                if (toggleButton != null) {
                    toggleButton.isChecked = extra.isDefault
                }
                // Binding a default radio row records it as the current choice, so a later tap on
                // another row can reset and uncheck it.
                if (extra.isDefault) {
                    selectedExtra = extra
                    selectedButton = toggleButton
                }
                holder.itemView.setOnClickListener { onExtraClicked(extra, holder) }
            } else {
                val checkBox = (holder as CheckboxViewHolder).toggleButton
                if (checkBox != null) {
                    checkBox.isChecked = extra.isDefault
                }
                holder.itemView.setOnClickListener { onDefaultToggled(extra, holder) }
            }
        }
    }

    override fun getItemCount(): Int = extraGroup.items.size

    /**
     * viewType is ignored because the row type depends only on maxSelect. Every row of one adapter
     * therefore uses the same holder class, which the casts in bindExtra and the click handlers
     * rely on.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ExtraViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView: View
        return if (extraGroup.maxSelect > 1) {
            itemView = inflater.inflate(R.layout.list_item_extra_multi_choice, parent, false)
            CheckboxViewHolder(itemView)
        } else {
            itemView = inflater.inflate(R.layout.list_item_extra_single_choice, parent, false)
            RadioViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        bindExtra(holder as ExtraViewHolder, position)
    }

    /**
     * Holds views shared by both row layouts. Price, badge and divider are nullable lookups, so
     * every use checks them.
     */
    abstract class ExtraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.nameView)
        /**
         * Starting colors of nameView, taken before any bind can change them.
         */
        val nameColors = nameView.textColors
        val priceView: TextView? = itemView.findViewById(R.id.priceView)
        val badgeView: TextView? = itemView.findViewById(R.id.badgeView)
        val dividerView: View? = itemView.findViewById(R.id.dividerView)
    }

    class CheckboxViewHolder(itemView: View) : ExtraViewHolder(itemView) {
        val toggleButton: ToggleButton? = itemView.findViewById(R.id.checkBox)
    }

    class RadioViewHolder(itemView: View) : ExtraViewHolder(itemView) {
        val toggleButton: ToggleButton? = itemView.findViewById(R.id.radioButton)
    }

    interface OnExtraClickListener {
        fun onExtraSelected(extra: ExtraItemDTO)
    }
}
