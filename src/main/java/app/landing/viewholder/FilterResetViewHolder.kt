/*
 * Shows a filter reset row. bind stores the DTO and listener and renders; rebind replays the
 * stored pair. Render hides the row unless the DTO has a title, which goes into subtitleText, and
 * makes a tap on titleText call the listener's onReset.
 */
package app.landing.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitleSubtitleBinding2
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterResetDTO
import app.listeners.FilterListener

class FilterResetViewHolder(private val binding: TitleSubtitleBinding2) :
        RecyclerView.ViewHolder(binding.root), Rebindable {
    private var filterReset: FilterResetDTO? = null
    private var listener: FilterListener? = null

    override fun rebind() {
        bind(filterReset, listener)
    }

    fun bind(filterResetDTO: FilterResetDTO?, listener: FilterListener?) {
        this.filterReset = filterResetDTO
        this.listener = listener
        render()
    }

    /**
     * Always true, so render never returns early.
     */
    fun getShouldShow() = true

    fun render() {
        if (!getShouldShow()) {
            return
        }

        // Hide first so a recycled row whose new DTO has no title stops showing the earlier text.
        binding.root.visibility = View.GONE

        filterReset?.title?.let {
            binding.root.visibility = View.VISIBLE
            binding.subtitleText.text = it
        }

        // The listener field is read at tap time, so with a null listener the tap does nothing.
        binding.titleText.setOnClickListener { onResetClicked(it) }
    }

    private fun onResetClicked(view: View) {
        listener?.onReset()
    }
}
