/*
 * Feeds a RecyclerView with restaurant or shop cards, and for shops an optional section header
 * plus an item merch swimlane on top. setData must run before submitList, because submitList reads
 * the vertical, title template, showMerch flag and stored swimlane to decide which extra rows to
 * prepend. getItemViewType derives each view type from the row's payload, onCreateViewHolder picks
 * a holder for it, and onBindViewHolder binds it. Swimlane scroll positions live in scrollStates,
 * keyed by layout position: they are written on detach or by saveVisibleScrollStates and read back
 * on bind. Attaching a card or swimlane reports it to the header listener.
 */
package landing2

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantListUIDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

import app.landing.viewholder.RestaurantCardViewHolder
import app.landing.viewholder.SectionHeaderComposeViewHolder
import ui.landing.banner.ItemMerchSwimlaneViewHolder

import app.ui2.dpToPx

import app.model2.SearchCategory

import listeners.ItemListener
import listeners.MerchSwimlaneListener

import theme2.BackgroundColor

class LandingListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The rows shown, in display order; submitList replaces the whole list and
     * replaceMerchSwimlane swaps a single entry.
     */
    private var items = mutableListOf<ViewHolderItem>()
    private var itemListener: ItemListener? = null
    /**
     * Becomes the prefix of each card's key and is passed along when a card is reported; a null id
     * yields keys such as "null_3".
     */
    private var sectionId: Int? = null
    /**
     * Only stored and returned through setLoading and isLoading; binding does not read it.
     */
    private var loading = false
    private var headerListener: MerchSwimlaneListener? = null
    private var storeType = SearchCategory.RESTAURANT
    /**
     * Filled only while still null (see setData), so the first non-null swimlane handed in is the
     * one kept.
     */
    private var merchSwimlane: ItemMerchSwimlaneDTO? = null
    private var titleTemplate: String? = null
    /**
     * When true, submitList prepends an empty placeholder swimlane instead of the stored one, and
     * binding passes it as the holder's isLoading.
     */
    private var showMerch: Boolean = false
    private var listKey: String? = null

    // Store scroll states per item position
    private val scrollStates = mutableMapOf<Int, LazyListState>()

    /**
     * Placeholder with no swimlane data; its sort of "0" is what lets getItemViewType keep it as
     * an ITEM_MERCH row instead of returning -1.
     */
    private fun createEmptyMerchSwimlane(): ItemMerchSwimlaneDTO {
        return ItemMerchSwimlaneDTO(
            type = "item_merch",
            swimlane = null,
            sort = "0" // "0" keeps the empty swimlane visible
        )
    }

    /**
     * Adds the adapter's listKey before forwarding, so the holder's callback does not need to know
     * it.
     */
    private fun onMerchItemClick(view: View, swimlaneItem: ItemMerchSwimlaneItemDTO, index: Int, swimlaneKey: String) {
        itemListener?.onItemClick(view, listKey, swimlaneItem, index, swimlaneKey)
    }

    private fun onMerchHeaderClick(view: View, title: String?, swimlaneKey: String) {
        itemListener?.onHeaderClick(view, title, swimlaneKey)
    }

    /**
     * Keyed by layoutPosition, the same key onBindViewHolder reads, so a later save for the same
     * position overwrites the earlier one.
     */
    private fun saveScrollState(holder: RecyclerView.ViewHolder) {
        if (holder is ItemMerchSwimlaneViewHolder) {
            val position = holder.layoutPosition
            // Save the LazyListState from the holder
            scrollStates[position] = holder.listState
        }
    }

    fun setData(
        sectionId: Int?,
        headerListener: MerchSwimlaneListener? = null,
        vertical: SearchCategory = SearchCategory.RESTAURANT,
        titleTemplate: String? = null,
        listKey: String? = null,
        merchSwimlane: ItemMerchSwimlaneDTO? = null,
        showMerch: Boolean = false
    ) {
        this.sectionId = sectionId
        this.headerListener = headerListener
        this.storeType = vertical
        this.titleTemplate = titleTemplate
        this.listKey = listKey
        // A later setData call cannot replace an already stored swimlane; passing null does not
        // clear it either.
        if (this.merchSwimlane == null) {
            this.merchSwimlane = merchSwimlane
        }
        this.showMerch = showMerch
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isLoading(): Boolean {
        return loading
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type comes from the payload, not from ViewHolderItem.type. submitList tags every
     * card row RESTAURANT, yet a layout whose type is SECTION_HEADER still gets the header view
     * type. Unknown payloads return -1.
     */
    override fun getItemViewType(position: Int): Int {
        val items = this.items[position]
        return when (items.payload) {
            is RestaurantListUIDTO -> {
                when (items.payload.restaurantLayout?.type) {
                    LandingListDTO.LayoutType.SECTION_HEADER.type -> RestaurantListUIDTO.Type.SECTION_HEADER.ordinal
                    LandingListDTO.LayoutType.RESTAURANT.type -> RestaurantListUIDTO.Type.RESTAURANT.ordinal
                    LandingListDTO.LayoutType.RESTAURANT_STACK.type -> RestaurantListUIDTO.Type.RESTAURANT_STACK.ordinal
                    else -> -1 // Unknown type
                }
            }
            is ItemMerchSwimlaneDTO -> {
                // A swimlane without data is only shown when its sort is "0"
                val headerItem = items.payload
                // For example, a swimlane with empty data and sort "1" returns -1, while the
                // placeholder with sort "0" stays ITEM_MERCH.
                if (headerItem.swimlane?.swimlaneData.isNullOrEmpty() && headerItem.sort != "0") {
                    -1
                } else {
                    RestaurantListUIDTO.Type.ITEM_MERCH.ordinal
                }
            }
            else -> -1
        }
    }

    /**
     * Saves the scroll state of every visible item merch swimlane.
     */
    fun saveVisibleScrollStates(recyclerView: RecyclerView) {
        // The cast throws if the list uses any other layout manager. Positions without a laid-out
        // holder come back null and are skipped.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        for (position in firstVisible..lastVisible) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                saveScrollState(holder)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null when nothing was saved for this position, in which case the holder gets no
        // listState to restore.
        val state = scrollStates[holder.layoutPosition]

        val holderItem = items[position]
        when (holder) {
            is SectionHeaderComposeViewHolder -> {
                if (holderItem.payload is RestaurantListUIDTO) {
                    val dto = holderItem.payload.restaurantLayout?.payload?.title
                    holder.bind(SectionHeaderDTO(dto))
                }
            }
            is RestaurantCardViewHolder.RestaurantOrShopCardViewHolder -> {
                if (holderItem.payload is RestaurantListUIDTO) {
                    val dto = holderItem.payload
                    val cardType = RestaurantCardViewHolder.CardType.RESTAURANT_LIST
                    // The key joins section id and position, e.g. section 5 at position 2 gives
                    // "5_2".
                    holder.bind("$sectionId" + "_" + position, dto.restaurantLayout, cardType, listener = itemListener)
                }
            }
            is ItemMerchSwimlaneViewHolder -> {
                if (holderItem.payload is ItemMerchSwimlaneDTO) {
                    var merchSwimlaneDTO = holderItem.payload
                    // The holder receives the swimlane with its swimlaneData replaced by
                    // filteredSwimlaneData; a null swimlane stays null.
                    merchSwimlaneDTO = merchSwimlaneDTO.copy(
                        swimlane = merchSwimlaneDTO.swimlane?.copy(
                            swimlaneData = merchSwimlaneDTO.swimlane.filteredSwimlaneData
                        )
                    )

                    // All content padding is zeroed and the background is transparent, so the
                    // row's outer spacing comes only from ItemSpacingDecoration.
                    holder.bind(
                        swimlane = merchSwimlaneDTO,
                        onItemClick = { view, item, index, swimlaneKey ->
                            onMerchItemClick(view, item, index, swimlaneKey)
                        },
                        onSeeMore = { view, title, swimlaneKey ->
                            onMerchHeaderClick(view, title, swimlaneKey)
                        },
                        listState = state,
                        isLoading = showMerch,
                        endContentPadding = 0.dp,
                        startContentPadding = 0.dp,
                        bottomContentPadding = 0.dp,
                        bgColor = BackgroundColor.Transparent
                    )
                }
            }
        }
    }

    /**
     * Only the shops vertical gets the Compose header; other verticals get the inflated
     * SectionHeaderViewHolder, which onBindViewHolder has no branch for. The -1 view type lands in
     * the else branch and gets the same inflated holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        RestaurantListUIDTO.Type.SECTION_HEADER.ordinal -> if (storeType == SearchCategory.SHOPS) {
            SectionHeaderComposeViewHolder(ComposeView(parent.context))
        } else {
            SectionHeaderViewHolder(LayoutInflater.from(parent.context), parent)
        }
        RestaurantListUIDTO.Type.RESTAURANT.ordinal, RestaurantListUIDTO.Type.RESTAURANT_STACK.ordinal ->
            RestaurantCardViewHolder.RestaurantOrShopCardViewHolder(ComposeView(parent.context))
        RestaurantListUIDTO.Type.ITEM_MERCH.ordinal ->
            ItemMerchSwimlaneViewHolder(ComposeView(parent.context))
        else -> {
            val inflater = LayoutInflater.from(parent.context)
            SectionHeaderViewHolder(inflater, parent)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // If the holder has no binding position, bindingAdapterPosition is -1 and indexing throws;
        // the catch records the exception to Crashlytics instead of crashing.
        try {
            val position = holder.bindingAdapterPosition
            val holderItem = items[position]
            val payload = holderItem.payload
            when (holder) {
                is RestaurantCardViewHolder.RestaurantOrShopCardViewHolder -> {
                    if (payload is RestaurantListUIDTO) {
                        // Runs on every attach, so a card scrolled out and back in is reported
                        // again.
                        headerListener?.onRestaurantLayoutSelected(payload.restaurantLayout, sectionId)
                    }
                }
                is ItemMerchSwimlaneViewHolder -> {
                    // The empty placeholder has a null swimlane and is therefore never reported as
                    // visible.
                    val swimlaneDTO = items[position].payload as? ItemMerchSwimlaneDTO
                    swimlaneDTO?.let { swimlane ->
                        if (swimlane.swimlane != null) {
                            headerListener?.onMerchSwimlaneVisible(swimlane)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // Keep the swimlane's scroll position for when it is bound again
        saveScrollState(holder)
    }

    /**
     * Acts only for shops with a stored swimlane. It replaces the first row tagged ITEM_MERCH,
     * such as the placeholder from submitList, and does nothing if there is none.
     */
    fun replaceMerchSwimlane() {
        if (storeType == SearchCategory.SHOPS &&
            merchSwimlane != null) {
            val index = items.indexOfFirst { it.type == RestaurantListUIDTO.Type.ITEM_MERCH }
            if (index < 0) {
                return
            }
            items[index] = ViewHolderItem(
                RestaurantListUIDTO.Type.ITEM_MERCH,
                merchSwimlane
            )
            notifyItemChanged(index)
        }
    }

    /**
     * Always a full rebuild: existing rows are removed and notified first, then the new list is
     * inserted whole, with no diffing.
     */
    fun submitList(
        newItems: List<RestaurantsDTO.RestaurantLayoutDTO>?,
        itemListener: ItemListener?,
        isPreNext: Boolean
    ) {
        if (items.isNotEmpty()) {
            val removedCount = items.size
            items.clear()
            notifyItemRangeRemoved(0, removedCount)
        }

        val temp = mutableListOf<ViewHolderItem>()
        // Add the restaurant items
        newItems?.forEach { dto ->
            temp.add(ViewHolderItem(RestaurantListUIDTO.Type.RESTAURANT, RestaurantListUIDTO(dto)))
        }
        // Add header if required

        if (isPreNext && storeType == SearchCategory.SHOPS) {
            // Counts only the card rows, because the header and swimlane are not added yet; seven
            // cards with no template give "7 Shops".
            val headerTitle = String.format(
                titleTemplate ?: "%s Shops",
                temp.size
            )
            // Both extra rows are inserted at index 0, so the final order is swimlane, header,
            // then cards.
            temp.add(
                0, ViewHolderItem(
                    RestaurantListUIDTO.Type.SECTION_HEADER,
                    RestaurantListUIDTO(
                        RestaurantsDTO.RestaurantLayoutDTO(
                            type = LandingListDTO.LayoutType.SECTION_HEADER.type,
                            payload = RestaurantsDTO.RestaurantLayoutDTO.Payload(
                                headerTitle
                            )
                        )
                    )
                )
            )

            // Without showMerch and without a stored swimlane, no swimlane row is added at all.
            if (showMerch) {
                temp.add(
                    0, ViewHolderItem(
                        RestaurantListUIDTO.Type.ITEM_MERCH,
                        createEmptyMerchSwimlane()
                    )
                )
            } else {
                merchSwimlane?.let { merchData ->
                    temp.add(
                        0, ViewHolderItem(
                            RestaurantListUIDTO.Type.ITEM_MERCH,
                            merchData
                        )
                    )
                }
            }
        }

        items = temp
        // Card binding and merch click handling read this listener, so it takes effect for the
        // rows inserted next.
        this.itemListener = itemListener
        notifyItemRangeInserted(0, items.size)
    }


    /**
     * type is only used to locate rows, as replaceMerchSwimlane does; payload is what decides the
     * view type and the binding.
     */
    data class ViewHolderItem(
        val type: RestaurantListUIDTO.Type,
        val payload: Any?
    )

    /**
     * Headers get no spacing and cards get 12dp below. Every other holder, including the swimlane,
     * gets 24dp below.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val viewHolder = parent.getChildViewHolder(view)

            when (viewHolder) {
                is SectionHeaderComposeViewHolder -> {
                    outRect.set(0, 0, 0, 0)
                }
                is SectionHeaderViewHolder -> {
                    outRect.set(0, 0, 0, 0)
                }
                is RestaurantCardViewHolder.RestaurantOrShopCardViewHolder -> {
                    // Standard restaurant card spacing
                    outRect.set(0, 0, 0, 12.dpToPx())
                }
                else -> {
                    // Default spacing for other items
                    outRect.set(0, 0, 0, 24.dpToPx())
                }
            }
        }
    }



    /**
     * Inflated without attaching to the parent, as RecyclerView requires; nothing is bound into it
     * afterwards.
     */
    class SectionHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.view_item_section_header, parent, false)
    )
}
