/*
 * Shows a list of OptionDTO rows with at most one selected, tracked by index in selectedPosition.
 * Each bind passes the holder its option and whether its row is the selected one, and wires a
 * click handler. A click stores the new index, rebinds every row with notifyDataSetChanged so the
 * old toggle unchecks, then tells the listener. setSelectedPosition does the same from code, but
 * only when the index changes. clearSelection resets to no selection without notifying the
 * listener.
 */
package app.options

import com.galvevo.food.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.OptionDTO

class OptionAdapter internal constructor(private val context: Context, private val options: ArrayList<OptionDTO>, private var optionSelectedListener: OptionSelectedListener) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    /**
     * -1 matches no row, so no toggle is checked.
     */
    private var selectedPosition = -1

    interface OptionSelectedListener {
        fun onOptionSelected(position: Int)
    }

    private fun onItemClicked(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
        // The listener is told after the rebind is requested, and is told on every click, even of
        // the row that is already selected.
        optionSelectedListener.onOptionSelected(position)
    }

    /**
     * Clear the previous selection.
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun bindItem(holder: OptionViewHolder, position: Int) {
        val optionDTO = options[position]
        val rowPosition = position

        holder.bind(optionDTO, selectedPosition == rowPosition)
        // The click captures the position at bind time, and a new listener is set on every bind,
        // so a recycled view reports the row it now shows.
        holder.itemView.setOnClickListener { onItemClicked(rowPosition) }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): OptionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return OptionViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) = bindItem(holder, position)

    fun setSelectedPosition(position: Int) {
        // Repeating the current index does nothing: there is no rebind and no listener call, so
        // calling with 2 twice notifies only once.
        if (selectedPosition != position) {
            selectedPosition = position
            notifyDataSetChanged()
            optionSelectedListener.onOptionSelected(position)
        }
    }

    class OptionViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
            inflater.inflate(R.layout.option_picker_option_item, parent, false)
    ) {

        private val iconView: ImageView
        private val titleView: TextView
        private val subtitleView: TextView
        private val toggleButton: ToggleButton
        private val rowContainer: LinearLayout
        private val trailingContainer: LinearLayout

        init {
            iconView = itemView.findViewById(R.id.icon)
            titleView = itemView.findViewById(R.id.title)
            subtitleView = itemView.findViewById(R.id.subtitle)
            toggleButton = itemView.findViewById(R.id.toggle)
            rowContainer = itemView.findViewById(R.id.option_item_container)
            trailingContainer = itemView.findViewById(R.id.trailing_container)
        }

        fun bind(option: OptionDTO, isSelected: Boolean) {
            // Only positive sizes are applied, and each is used as both the width and the height
            // in pixels.
            if (option.iconSize > 0) {
                iconView.layoutParams.width = option.iconSize
                iconView.layoutParams.height = option.iconSize
            }

            // icon is used as a drawable resource id; 0 or less means no icon, which hides the
            // view.
            if (option.icon > 0) {
                iconView.setImageResource(option.icon)
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }

            if (option.title.isNotEmpty()) {
                titleView.text = option.title
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }

            // The subtitle colour is applied only when a subtitle is shown.
            if (option.subtitle.isNotEmpty()) {
                subtitleView.text = option.subtitle
                subtitleView.setTextColor(option.subtitleColor)
                subtitleView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
            }

            toggleButton.isChecked = isSelected
        }
    }

}
