/*
 * Shows a list of addon groups, each row holding a title, an optional label and two nested lists:
 * the group's addon items and the extra groups of its currently selected addons. Each bind builds
 * a new AddonItemAdapter whose listener first rebuilds the extras list from the group's selected
 * addons and then forwards the item to the outer addon listener. The extra click listener is
 * passed unchanged to every ExtraGroupAdapter created here.
 */
package app.menu.ui

import com.galvevo.food.R

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ViewUtils2
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO

class AddonGroupAdapter(
    private val groups: List<AddonGroupDTO>,
    val addonClickListener: AddonItemAdapter.OnAddonClickListener,
    val extraClickListener : ExtraGroupAdapter2.OnExtraClickListener,
) : RecyclerView.Adapter<AddonGroupAdapter.GroupViewHolder>() {

    /**
     * Uses the system display metrics rather than the parent's context; at a density of 2.0,
     * dpToPx(16) gives 32f.
     */
    private fun dpToPx(dp: Number): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }
    override fun getItemCount(): Int {
        return groups.size
    }


    private fun bindGroup(holder: GroupViewHolder, position: Int) {
        val group = groups[position]

        // A positive minSelect shows the label and stores it on the group as focusView; with
        // minSelect of 0 the label is hidden and the title's margins are set from 16, 16, 24 dp
        // and 0.
        if (group.minSelect > 0) {
            holder.labelView.visibility = View.VISIBLE
            group.focusView = holder.labelView
        } else {
            holder.labelView.visibility = View.GONE
            ViewUtils2.setMargins(
                dpToPx(16).toInt(),
                dpToPx(16).toInt(),
                dpToPx(24).toInt(),
                0,
                holder.titleView,
            )
        }

        // Extras are the option groups followed by the extra groups of every selected addon,
        // flattened into one list; with nothing selected the adapter is cleared so a recycled row
        // shows no stale extras.
        if(group.getSelectedAddons().firstOrNull() != null)
        {
            holder.extrasRecycler.adapter = ExtraGroupAdapter(
                    group.getSelectedAddons().flatMap { ao -> ao.optionGroups + ao.extraGroups },
                    extraClickListener)
        }
        else
        {
            holder.extrasRecycler.adapter = null
        }

        holder.titleView.text = group.label ?: group.name
        holder.addonsRecycler.adapter = AddonItemAdapter(group, object : AddonItemAdapter.OnAddonClickListener
            {
                // Rebuilding before forwarding means the outer listener is called with the extras
                // already showing the new selection.
                override fun onAddonSelected(addonItem: AddonItemDTO) {
                    holder.extrasRecycler.adapter = ExtraGroupAdapter(
                        group.getSelectedAddons().flatMap { ao -> ao.optionGroups + ao.extraGroups },
                        extraClickListener)
                    addonClickListener.onAddonSelected(addonItem)
                }
            }
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.menu_addon_group_item, parent, false)

        return GroupViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        bindGroup(holder, position)
    }

    /**
     * Row views are looked up once per inflated row; each id must exist in menu_addon_group_item,
     * since these properties are non-null.
     */
    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.titleView)
        val labelView: TextView = view.findViewById(R.id.labelView)
        val addonsRecycler: RecyclerView = view.findViewById(R.id.addonsRecycler)
        val extrasRecycler: RecyclerView = view.findViewById(R.id.extrasRecycler)
    }
}
