/*
 * Renders primary filters as cards, each with a caption and a Glide-loaded image, and highlights
 * the card whose name matches the value in a shared MutableLiveData. The adapter reads that
 * LiveData only while binding. Clicks go to a FilterListener, and selectPrimaryFilter writes the
 * LiveData, but neither triggers a rebind here. The highlight therefore changes only after
 * setItems or another notify call runs onBindViewHolder again.
 */
package app.adapters

import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import app.R
import app.databinding.CardIconBinding
import app.listeners.FilterListener

import com.bumptech.glide.Glide
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

class PrimaryFilterAdapter(
    private val selectedPrimaryFilter: MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO?>,
    private var onFilterClickedListenerV3: FilterListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private var items: List<FilterSelectorsDTO.PrimaryFilterDTO> = listOf()

    /**
     * Click handlers read this field when the click happens, so handlers set during earlier binds
     * also use the new listener.
     */
    fun setOnFilterClickedListener(
        onFilterClickedListenerV3: FilterListener) {
        this.onFilterClickedListenerV3 = onFilterClickedListenerV3
    }

    override fun getItemCount() = items.size

    /**
     * Only writes the shared LiveData; cards already on screen keep their old styling until they
     * are bound again.
     */
    fun selectPrimaryFilter(primaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?) {
        selectedPrimaryFilter.value = primaryFilter
    }

    /**
     * Keeps the caller's list reference and redraws every row, since no per-item diff is computed.
     */
    fun setItems(items: List<FilterSelectorsDTO.PrimaryFilterDTO>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast; it holds because onCreateViewHolder only ever builds
        // PrimaryFilterViewHolder.
        val viewHolder = holder as PrimaryFilterViewHolder
        val item = items[position]
        viewHolder.binding.captionView.text = item.name
        // Requests the 200 resolution image, lets Glide choose the disk cache strategy, and
        // abandons the load after 2000 ms.
        Glide.with(viewHolder.itemView.context).load(item.mainImage.getResolution200())
            .apply(
                com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).fitCenter().timeout(2000)
            )
            .into(viewHolder.binding.imageView)

        // Selection is matched by name, not identity. A null selection leaves every card
        // unhighlighted.
        when (selectedPrimaryFilter.value?.name == item.name) {
            true -> {
                // Both branches set caption style, stroke and background, so a recycled card never
                // keeps the previous item's selected look.
                TextViewCompat.setTextAppearance(
                    viewHolder.binding.captionView, R.style.TextAppearance_Food_TitleMediumBold
                )
                viewHolder.binding.cardView.strokeColor =
                    ContextCompat.getColor(holder.itemView.context, R.color.neutral_60)
                viewHolder.binding.cardView.setCardBackgroundColor(
                    ContextCompat.getColor(viewHolder.itemView.context, R.color.podGreenBackground)
                )
            }
            false -> {
                TextViewCompat.setTextAppearance(
                    viewHolder.binding.captionView, R.style.TextAppearance_Food_TitleMedium
                )
                viewHolder.binding.cardView.strokeColor =
                    ContextCompat.getColor(holder.itemView.context, R.color.neutral_30)
                viewHolder.binding.cardView.setCardBackgroundColor(Color.TRANSPARENT)
            }
        }
        viewHolder.binding.cardView.isHapticFeedbackEnabled = true
        // The handler captures this row's item and only reports it; the card's styling is not
        // changed on click.
        viewHolder.binding.cardView.setOnClickListener {
            it.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY, 0
            )
            onFilterClickedListenerV3.onPrimaryFilterClicked(item)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Inflated with no parent, so the root's XML layout attributes are dropped and the layout
        // manager supplies the layout params.
        val binding =
            CardIconBinding.inflate(LayoutInflater.from(parent.context))
        return PrimaryFilterViewHolder(binding)
    }

    class PrimaryFilterViewHolder(val binding: CardIconBinding) :
        RecyclerView.ViewHolder(binding.root)

}
