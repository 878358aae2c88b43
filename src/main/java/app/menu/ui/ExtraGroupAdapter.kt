/*
 * Shows a list of extra groups, each row with a title, an optional subtitle and a nested list
 * backed by an ExtraGroupAdapter2 built for that group. The listener given to the constructor goes
 * unchanged to every nested adapter, so extra clicks from all groups reach one receiver.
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
import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO

class ExtraGroupAdapter(
    private val groups: List<ExtraGroupDTO>,
    private val extraClickListener: ExtraGroupAdapter2.OnExtraClickListener
) : RecyclerView.Adapter<ExtraGroupAdapter.ExtraGroupViewHolder>() {

    /**
     * Uses the system display metrics; at a density of 3.0, 24 dp becomes 72f.
     */
    private fun dpToPx(dp: Number): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExtraGroupViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.menu_extra_group_item, parent, false)

        return ExtraGroupViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: ExtraGroupViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    private fun bindHolder(holder: ExtraGroupViewHolder, position: Int) {
        val group = groups[position]

        // A positive minSelect shows the subtitle and stores it on the group as focusView;
        // otherwise the subtitle is hidden and the title's margins are set from 16, 16, 24 dp and
        // 0.
        if (group.minSelect > 0) {
            holder.subtitleView.visibility = View.VISIBLE
            group.focusView = holder.subtitleView
        } else {
            holder.subtitleView.visibility = View.GONE
            ViewUtils2.setMargins(
                dpToPx(16).toInt(),
                dpToPx(16).toInt(),
                dpToPx(24).toInt(),
                0,
                holder.titleView,
            )
        }

        holder.titleView.text = group.label
        // A new nested adapter is made on every bind, so a recycled row does not keep the previous
        // group's items.
        holder.itemsRecycler.adapter = ExtraGroupAdapter2(group, extraClickListener)
    }

    class ExtraGroupViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.titleView)
        val subtitleView: TextView = view.findViewById(R.id.labelView)
        val itemsRecycler: RecyclerView = view.findViewById(R.id.itemsRecycler)
    }
}
