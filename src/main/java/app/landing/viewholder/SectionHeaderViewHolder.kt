/*
 * Shows a section header using view binding. bind stores the DTO and renders, and rebind replays
 * it. Render writes the DTO's title into subtitleText and its secondaryText into titleText.
 */
package app.landing.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding3
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO

open class SectionHeaderViewHolder(private val binding: ItemCardBinding3) :
    RecyclerView.ViewHolder(binding.root), Rebindable {
    private var sectionHeader: SectionHeaderDTO? = null

    override fun rebind() {
        bind(sectionHeader)
    }

    open fun bind(sectionHeader: SectionHeaderDTO?) {
        this.sectionHeader = sectionHeader
        render()
    }

    open fun shouldRender() = true

    open fun render() {
        if (!shouldRender()) {
            return
        }

        // Hide both views first so a recycled row does not keep earlier text. Each view is then
        // shown only if its DTO field is non-null.
        binding.subtitleText.visibility = View.GONE
        binding.titleText.visibility = View.GONE

        sectionHeader?.title?.let {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = it
        }

        sectionHeader?.secondaryText?.let {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = it
        }
    }
}
