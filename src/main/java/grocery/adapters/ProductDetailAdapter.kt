/*
 * Renders product detail tiles and nutrition rows in one RecyclerView. getItemViewType turns each
 * item into a VIEW_TYPE ordinal, onCreateViewHolder picks a binding for that ordinal, and
 * onBindViewHolder casts the item to the type its holder expects. A nutrition row with sub-levels
 * builds a second instance of this adapter with nested set, which sends every row of that inner
 * list to the sub-row layout. Items that map to no known type get a blank fallback row.
 */
package grocery.adapters

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintTextBaseBinding
import app.databinding.NutritionItemBinding
import app.databinding.SummaryRowBinding2
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductDetailTileDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductDetailTileDTO.VIEW_TYPE
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductNutritionInfoDTO

class ProductDetailAdapter(private var items: ArrayList<Any>, private var nested: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces both the list and the nested flag, then redraws every row, since a changed nested
     * flag changes the view type of rows already shown.
     */
    fun setItems(items: ArrayList<Any>, nested: Boolean = false) {
        this.items = items
        this.nested = nested
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Order matters here: a detail tile keeps its own type even in a nested list, and only after
     * that check does nested force NUTRITION_SUB on everything else. A tile whose viewType matches
     * no VIEW_TYPE value yields -1, as does a non-nutrition item outside a nested list, and both
     * end up in the fallback holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when {
            item is ProductDetailTileDTO -> {
                VIEW_TYPE.entries.find { it.value == item.viewType }?.ordinal ?: -1
            }

            item is ProductNutritionInfoDTO && !nested -> {
                VIEW_TYPE.NUTRITION.ordinal
            }

            nested -> {
                VIEW_TYPE.NUTRITION_SUB.ordinal
            }

            else -> {
                -1
            }
        }
    }

    /**
     * FallbackViewHolder matches no branch, so blank rows receive no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DetailTileViewHolder -> holder.bind(items[position] as ProductDetailTileDTO)

            is NutritionViewHolder -> holder.bind(items[position] as ProductNutritionInfoDTO)

            is NutritionSubViewHolder -> holder.bind(items[position] as ProductNutritionInfoDTO)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE.STRING.ordinal, VIEW_TYPE.LIST.ordinal ->
                DetailTileViewHolder(
                    SummaryRowBinding2.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            VIEW_TYPE.NUTRITION.ordinal ->
                NutritionViewHolder(
                    NutritionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            VIEW_TYPE.NUTRITION_SUB.ordinal ->
                NutritionSubViewHolder(
                    ConstraintTextBaseBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            else ->
                FallbackViewHolder(
                    LayoutInflater.from(parent.context),
                    parent
                )
        }
    }

    private class FallbackViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.starshipfrog_blank_item3,
                parent,
                false
            )
        )

    private class DetailTileViewHolder(private val binding: SummaryRowBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProductDetailTileDTO) {
            binding.valueText.text = item.title

            // Only STRING and LIST values change the layout. Any other value updates the title
            // alone and leaves the visibility from the previous bind.
            when (item.viewType) {
                VIEW_TYPE.STRING.value -> {
                    binding.container.visibility = View.GONE
                    binding.labelText.visibility = View.VISIBLE
                    binding.labelText.text =
                        item.data.let {
                            // With null or empty data the label is blanked rather than left
                            // showing a recycled row's text; otherwise only the first entry is
                            // shown.
                            if (it.isNullOrEmpty())
                                ""
                            else
                                it.first()
                        }
                }

                VIEW_TYPE.LIST.value -> {
                    // Holders are recycled, so bullets from an earlier bind are cleared before new
                    // ones are added; otherwise the list would keep growing.
                    binding.container.removeAllViews()
                    binding.container.visibility = View.VISIBLE
                    binding.labelText.visibility = View.GONE

                    val inflater = LayoutInflater.from(binding.root.context)

                    // Each entry gets its own inflated bullet TextView, formatted through the
                    // bullet_item string. Null data leaves the container empty but visible.
                    item.data?.forEach { item ->
                        val textView =
                            inflater.inflate(
                                R.layout.bullet_item,
                                null
                            ) as TextView
                        textView.text =
                            binding.root.context.getString(R.string.bullet_item, item)
                        binding.container.addView(textView)
                    }
                }
            }
        }
    }

    private class NutritionViewHolder(private val binding: NutritionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProductNutritionInfoDTO) = binding.run {
            titleText.text = item.title
            per100Text.text = item.per100
            perServingText.text = item.perServing
            item.subLevel.apply {
                // A nested adapter is built on every bind. With no sub-levels the inner list is
                // hidden, so a recycled row does not show an earlier item's sub-rows.
                if (item.subLevel.isNullOrEmpty()) {
                    subLevelList.visibility = View.GONE
                } else {
                    subLevelList.adapter = ProductDetailAdapter(item.subLevel as ArrayList<Any>, true)
                    subLevelList.visibility = View.VISIBLE
                }
            }
        }
    }

    private class NutritionSubViewHolder(private val binding: ConstraintTextBaseBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Shows only the three text values; sub-levels are not rendered at this depth.
         */
        fun bind(item: ProductNutritionInfoDTO) = binding.run {
            titleText.text = item.title
            per100Text.text = item.per100
            perServingText.text = item.perServing
        }
    }
}
