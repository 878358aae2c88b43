/*
 * Binds one horizontal swimlane row inside a RecyclerView. bind stores the swimlane, the listeners
 * and an optional saved scroll state, and drops the adapter when the swimlane's UUID changes.
 * bindAdapter then builds an adapter and layout manager only when none exist, feeds in the data
 * and restores the scroll state. rebind replays the last bind without a saved state.
 */
package com.galvevo.food.presentation.viewholder.landing

import kotlinx.coroutines.CoroutineScope
import app.adapters.SwimlaneAdapter
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import app.databinding.ItemSwimlaneBinding
import app.landing.viewholder.Rebindable
import listeners.MerchSwimlaneListener
import listeners.RestaurantClickListener

class SwimlaneViewHolder(private var coroutineScope: CoroutineScope, private val binding: ItemSwimlaneBinding) :

    RecyclerView.ViewHolder(binding.root), Rebindable {

    private var swimlane: SwimlaneDTO? = null
    private var listener: RestaurantClickListener? = null
    private var eventHandler: MerchSwimlaneListener? = null
    private var adapter: SwimlaneAdapter? = null
    private var savedLayoutState: Parcelable? = null

    private fun bindAdapter() {
        // With no swimlane or no restaurant layouts nothing is built and adapter stays null.
        val swimlane = swimlane ?: return
        val merchantLayouts = swimlane.swimlane.restaurantLayouts ?: return

        if (adapter == null) {
            // swimlaneId is the row's position at the moment the adapter is built.
            adapter = SwimlaneAdapter(
                coroutineScope = coroutineScope,
                swimlaneId = absoluteAdapterPosition,
                restaurantClickListener = listener,
                restaurantViewedListener = eventHandler
            )
        } else {
            // An existing adapter means the same swimlane is already shown, so the data and scroll
            // state are left as they are.
            return
        }

        binding.rvSwimlane.adapter = adapter
        binding.rvSwimlane.setItemViewCacheSize(3)

        // Prefetches at most 6 items: 10 layouts give 6, and 4 give 4.
        val prefetchItemCount = merchantLayouts.take(6).size

        val layoutManagerVertical = object : LinearLayoutManager(binding.root.context) {
            init {
                initialPrefetchItemCount = prefetchItemCount
            }

            // The swimlane always scrolls horizontally
            override fun setOrientation(orientation: Int) {
                // Any requested orientation is replaced by HORIZONTAL, including the constructor's
                // default.
                super.setOrientation(HORIZONTAL)
            }

            // Each item takes 80% of the list width
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // Sets each item's width as a side effect and accepts every params object; a list
                // 1000 px wide gives items 800 px wide.
                lp?.width = (width * 0.8).toInt()
                return true
            }

            override fun calculateExtraLayoutSpace(
                state: RecyclerView.State,
                extraLayoutSpace: IntArray,
            ) {
                // Lays out one extra list width on each side so neighbouring items are ready
                // before they scroll in.
                extraLayoutSpace[0] = binding.rvSwimlane.width
                extraLayoutSpace[1] = binding.rvSwimlane.width
            }
        }

        binding.rvSwimlane.layoutManager = layoutManagerVertical

        adapter?.setSwimlane(swimlane)
        // Restores the scroll position only after the adapter and layout manager are in place.
        savedLayoutState?.let { binding.rvSwimlane.layoutManager?.onRestoreInstanceState(it) }
    }

    override fun rebind() {
        bind(swimlane, listener, eventHandler)
    }

    fun bind(
        swimlane: SwimlaneDTO?,
        listener: RestaurantClickListener?,
        eventHandler: MerchSwimlaneListener?,
        savedLayoutState: Parcelable? = null,
    ) {
        // Two null swimlanes compare equal, so the adapter is kept.
        if (this.swimlane?.toUUID() != swimlane?.toUUID()) adapter = null

        this.swimlane = swimlane
        this.listener = listener
        this.eventHandler = eventHandler
        this.savedLayoutState = savedLayoutState
        bindIfReady()
    }

    /**
     * Always true, so bindIfReady always calls bindAdapter.
     */
    fun canBind(): Boolean {
        return true
    }

    override fun getRecyclerView(): RecyclerView = binding.rvSwimlane

    fun bindIfReady() {
        if (canBind()) {
            bindAdapter()
        }
    }
}
