/*
 * Flattens a search response into tile payloads and shows each as a titled section holding its own
 * nested RecyclerView of items. setSearchResults replaces the response, query and sections
 * together, then redraws the whole list. Each section bind builds a fresh ItemsAdapter over that
 * payload. Item taps come back through onItemClick, which reads the stored response, so clicks do
 * nothing while none is set.
 */
package com.galvevo.food.presentation.landinglist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.search.SearchResponseDTO
import com.galvevo.food.util.location.LocationCallback

/**
 * Results of the landing list's restaurant search: one section per result tile (its name above a
 * nested list of its items). A tap on an item goes to the callback by the tile's item type:
 * "group", "tag", or otherwise a restaurant.
 */
class SearchAdapter(
    private val context: Context,
    private val callback: LocationCallback,
) : RecyclerView.Adapter<SearchAdapter.SectionViewHolder>() {

    /**
     * The response last set; onItemClick hands it to the callback with the tapped item.
     */
    private var response: SearchResponseDTO? = null
    private var query: String = ""
    /**
     * Payloads in response order: each item's tiles in turn, skipping null payloads. For example,
     * items with two tiles and one tile, one of them without a payload, give 2 sections.
     */
    private val sections = ArrayList<SearchResponseDTO.SearchTilePayloadDto>()

    /**
     * Shows the sections of [response]; a null response clears the list.
     */
    fun setSearchResults(response: SearchResponseDTO?, query: String) {
        this.response = response
        this.query = query
        // Emptied before refilling so old and new sections never mix; a null response or null
        // items leave it empty.
        sections.clear()
        response?.items?.forEach { item ->
            item.tiles?.forEach { tile ->
                tile.payload?.let { sections.add(it) }
            }
        }
        // The whole list is redrawn, as the sections may change in any way.
        notifyDataSetChanged()
    }

    fun clearResults() = setSearchResults(null, "")

    override fun getItemCount() = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.partial_row_search_section, parent, false)
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sections[position]
        holder.title.text = section.name
        // A new layout manager and adapter on every bind, so a recycled section holder shows the
        // payload at its new position.
        holder.items.layoutManager = LinearLayoutManager(context)
        holder.items.adapter = ItemsAdapter(section)
    }

    private fun onItemClick(section: SearchResponseDTO.SearchTilePayloadDto, item: SearchResponseDTO.SearchTileResultItemDto) {
        // No response means no tap is passed on.
        val response = response ?: return
        when (section.itemType) {
            "group" -> callback.onSearchGroupClick(response, item)
            "tag" -> callback.onSearchTagClick(response, item)
            else -> callback.onSearchRestaurantClick(response, item)
        }
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvSearchSectionTitle)
        val items: RecyclerView = view.findViewById(R.id.rvSearchItems)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.cardImageView)
        val primaryText: TextView = view.findViewById(R.id.primaryText)
        val secondaryText: TextView = view.findViewById(R.id.secondaryText)
    }

    private inner class ItemsAdapter(
        private val section: SearchResponseDTO.SearchTilePayloadDto,
    ) : RecyclerView.Adapter<ItemViewHolder>() {

        /**
         * Null items give an empty nested list.
         */
        private val items = section.items.orEmpty()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            // Falls back to tagName when name is null; the image likewise prefers logoUrl over
            // imageUrl.
            holder.primaryText.text = item.name ?: item.tagName
            holder.secondaryText.text = item.count
            Glide.with(context).load(item.logoUrl ?: item.imageUrl).into(holder.image)
            // Set on every bind, so a recycled row reports the item it now shows.
            holder.itemView.setOnClickListener { onItemClick(section, item) }
        }
    }
}
