/*
 * Shows a list of integer amounts followed by one extra trailing row, tracks which row is selected
 * and reports taps to an AmountSelectionListener. setValues replaces the amounts and redraws every
 * row, while setExtraCount refreshes only the trailing row. onBindViewHolder picks each row's text
 * and colour from values, extraCount and selectedIndex. A tap goes through onItemClicked, which
 * moves the highlight and then calls onAmountSelected with the tapped amount, or onAmountClicked
 * with -1 for the trailing row.
 */
package app.gift.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import gifting.AmountSelectionListener
import app.model2.FeatureFlags
import com.galvevo.food.R

class AmountAdapter(
    private val context: Context,
    private val callbacks: AmountSelectionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * -1 means no row is selected, and onItemClicked relies on this to skip refreshing a previous
     * row.
     */
    private var selectedIndex = -1
    private var values: List<Int> = listOf()
    /**
     * Starts at -1, so the trailing row shows the not_a_value text until setExtraCount passes a
     * positive number.
     */
    private var extraCount = -1

    /**
     * The +1 is the trailing row: with values [10, 20] there are three rows, and position 2 is the
     * extra one.
     */
    override fun getItemCount() = values.size + 1
    fun setValues(newValues: List<Int>) {
        this.values = newValues
        notifyDataSetChanged()
    }
    fun setExtraCount(count: Int) {
        this.extraCount = count
        notifyItemChanged(values.size)
    }
    /**
     * Only stores the index without notifying, so rows show the new highlight the next time they
     * are bound.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AmountViewHolder(inflater, parent, context)
    }

    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = rawHolder as AmountViewHolder
        val amountText = if (position < values.size) context.getString(R.string.value_text, values[position]) else {
            if (extraCount > 0) context.getString(R.string.more_alternatives, extraCount) else context.getString(R.string.not_a_value)
        }
        holder.amountText.text = amountText

        if (position == selectedIndex) {
            if (FeatureFlags.isSystemDarkMode(holder.amountText.context)) {
                holder.amountText.setTextColor(ContextCompat.getColor(holder.amountText.context, R.color.yellow_1))
            } else {
                holder.amountText.setTextColor(ContextCompat.getColor(holder.amountText.context, R.color.grey_1))
            }
        } else {
            if (FeatureFlags.isSystemDarkMode(holder.amountText.context)) {

                holder.amountText.setTextColor(ContextCompat.getColor(holder.amountText.context, R.color.grey_5))
            } else {
                holder.amountText.setTextColor(ContextCompat.getColor(holder.amountText.context, R.color.grey_0))
            }
        }

        // The lambda captures the position given to this bind, and onItemClicked receives that
        // value.
        holder.itemView.setOnClickListener { v ->
            onItemClicked(position)
        }
    }

    private fun onItemClicked(position: Int) {
        if (selectedIndex > -1) {
            notifyItemChanged(selectedIndex)
        }
        selectedIndex = position
        notifyItemChanged(selectedIndex)

        // A position equal to the number of values is the trailing row, so for values [10, 20] a
        // tap on position 2 sends -1.
        if (position == values.count()) {
            callbacks.onAmountClicked(-1)
        } else {
            callbacks.onAmountSelected(values[position])
        }
    }

    private class AmountViewHolder(inflater: LayoutInflater, parent: ViewGroup, private val context : Context) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.amount_item, parent, false)) {

        val amountText: TextView = itemView.findViewById(R.id.amount_text)
    }
}
