/*
 * Shows a list of restaurant or shop landing cards in a RecyclerView, set up from fragment
 * arguments that are first copied into a LandingSwimlaneViewModel. onCreateView reads the bundle
 * built by createArguments, picks one loading path (swimlane, banner or restaurant ids), then
 * wires the adapter. On the first pass for shop landings the list is shown with merch enabled,
 * then rebuilt once merchandised items arrive. Scroll speed stored in the view model decides
 * whether delayed layout clicks are forwarded. The list's scroll state is saved on pause and
 * restored before the next draw.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewGroupCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import landing3.LandingListAdapter.LandingItemAnimator
import app.extensions.toArrayList
import com.galvevo.food.R
import app.model2.SearchCategory
import app.databinding.RecyclerBinding
import kotlinx.coroutines.launch
import landing.LandingSwimlaneViewModel
import landing2.LandingListAdapter
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import listeners.ItemListener
import listeners.MerchSwimlaneListener
import app.analytics7.AnalyticsTracker
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RestaurantsFragment2 : Hilt_RestaurantsFragment2(), MerchSwimlaneListener {

    private lateinit var binding: RecyclerBinding
    /**
     * Both listeners are set from outside through the setters below and may stay null, in which
     * case the safe calls skip them.
     */
    private var sectionListener: ItemListener? = null
    private var layoutCallback: MerchSwimlaneListener? = null
    private val viewModel: LandingSwimlaneViewModel by viewModels()

    /**
     * The same adapter instance is reattached whenever the view is recreated, so state kept inside
     * it, such as the loading flag checked below, carries over.
     */
    private val adapter = LandingListAdapter()

    private fun setupRecyclerView() {
        binding.list.apply {
            ViewGroupCompat.setTransitionGroup(this, true)
            // Clears existing decorations first so repeated setup never stacks extra spacing.
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(LandingListAdapter.ItemSpacingDecoration())
            adapter = this@RestaurantsFragment2.adapter

            itemAnimator = LandingItemAnimator()
            setItemViewCacheSize(30)
            setHasFixedSize(true)
            // Restoring waits for pre-draw so the adapter already holds its items when the layout
            // manager reapplies the saved position.
            viewModel.getListState()?.let { state ->
                doOnPreDraw { binding.list.layoutManager?.onRestoreInstanceState(state) }
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Position holds the last per-frame dy only while dragging; once a fling
                    // settles or stops it drops to 0, e.g. a drag with dy = -40 stores 40, then
                    // settling resets it.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                        viewModel.setPosition(0)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    viewModel.setPosition(abs(dy))
                }
            })
        }

        // The full setup runs once, while the adapter is not loading and an endpoint exists;
        // setting loading to true below sends later passes to bindAdapterData.
        if (!adapter.isLoading() && !viewModel.getEndpoint().isNullOrBlank()) {
            adapter.setData(
                viewModel.getLimit(),
                this,
                viewModel.landingType,
                getString(R.string.browse_catalogue_title),
                viewModel.getSectionName(),
                showMerch = true,
            )
            adapter.submitList(
                viewModel.items,
                sectionListener,
                viewModel.getLoaded(),
            )
            adapter.setLoading(true)
            // merch add to landing
            if (viewModel.landingType.isShops()) {
                // Only whether data is null chooses the branch: with data the merch swimlane
                // replaces the placeholder, otherwise the list is rebound without merch.
                viewModel.fetchMerchandisedItems { data, error ->
                    if (data != null) {
                        //case have data swimlane
                        adapter.setData(
                            viewModel.getLimit(),
                            this,
                            viewModel.landingType,
                            getString(R.string.browse_catalogue_title),
                            viewModel.getSectionName(),
                            data,
                            showMerch = false,
                        )
                        adapter.replaceMerchSwimlane()
                    } else
                    // case data null
                    {
                        bindAdapterData()
                    }
                }
            }
        } else bindAdapterData()
    }


    /**
     * Plain rebinding without merch, used on later passes and when no merch data came back.
     */
    private fun bindAdapterData() {
        adapter.setData(
            viewModel.getLimit(),
            this,
            viewModel.landingType,
            getString(R.string.browse_catalogue_title),
            viewModel.getSectionName(),
            showMerch = false,
        )
        adapter.submitList(
            viewModel.items,
            sectionListener,
            viewModel.getLoaded(),
        )
    }

    override fun onRestaurantLayoutSelected(layout: RestaurantsDTO.RestaurantLayoutDTO?, adapterId: Int?) {
        // After 100 ms the click is forwarded only if the stored scroll distance is below the page
        // size, e.g. page size 20 with last dy 35 drops it and dy 5 forwards it.
        viewModel.scheduleCallback(100L) {
            if (viewModel.getPosition() < viewModel.getPageSize())
                layoutCallback?.onLayoutClick(layout, adapterId)
        }
    }

    override fun onRestaurantLayoutBound(layout: RestaurantsDTO.RestaurantLayoutDTO?, key: String?) {
        super.onRestaurantLayoutBound(layout, key)
    }


    companion object {
        /**
         * Missing values get defaults: adapterId becomes -1, restaurant ids an empty list, and the
         * vertical defaults to the RESTAURANT ordinal, which onCreateView turns back into an
         * entry.
         */
        fun createArguments(
            adapterId: Int? = null,
            restaurantIds: List<Int>? = null,
            swimlaneId: String? = null,
            bannerId: String? = null,
            pageKey: String? = null,
            sectionName: String? = null,
            endpoint: String? = null,
            isLoaded: Boolean = false,
            stackGroups: Boolean = false,
            verticalType: Int = SearchCategory.RESTAURANT.ordinal
        ) = bundleOf(
            "adapter_id" to (adapterId ?: -1),
            "restaurant_ids" to (restaurantIds ?: emptyList()).toArrayList(),
            "key_section_header_enabled" to isLoaded,
            "group_cards" to stackGroups,
            "swimlane_type" to swimlaneId,
            "banner_uuid" to bannerId,
            "source" to pageKey,
            "department_url" to endpoint,
            "department_term" to sectionName,
            "key_vertical" to verticalType,
        )
    }

    override fun onMerchSwimlaneBound(item: ItemMerchSwimlaneDTO?) {
        super.onMerchSwimlaneBound(item)
        // The swimlane view is tracked only once per view model
        if (!viewModel.getHasBanner()) {
            viewModel.viewModelScope.launch {
                AnalyticsTracker.getInstance().trackViewSwimlane(
                    item?.swimlane?.titleInApp,
                    item?.swimlane?.swimlaneData?.firstOrNull()?.campaignUuid .orEmpty(),
                    item?.type.orEmpty(),
                    item?.swimlane?.swimlaneData?.firstOrNull()?.restaurant?.vertical,
                )
            }
            viewModel.setHasBanner(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RecyclerBinding.inflate(layoutInflater, container, false)
        binding.setAdapter(viewModel)
        arguments?.let {
            viewModel.setEndpoint(it.getString("department_url"))
            viewModel.setSectionName(it.getString("department_term"))
            viewModel.setPageKey(it.getString("source"))
            viewModel.setLimit(it.getInt("adapter_id"))
            viewModel.setLoaded(
                it.getBoolean("key_section_header_enabled"))
            viewModel.setStackGroups(it.getBoolean("group_cards"))
            // The stored int indexes SearchCategory.entries, so it must be an ordinal like the one
            // createArguments writes.
            viewModel.landingType = SearchCategory.entries[it.getInt("key_vertical")]
            viewModel.setBannerId(it.getString("banner_uuid"))
            viewModel.setSwimlaneId(it.getString("swimlane_type"))
            val restaurantIds = it.getIntegerArrayList("restaurant_ids")?.toList()?.filterNotNull()
            // Swimlane id wins over banner id, which wins over plain ids; a bundle from
            // createArguments always holds a list, so the last branch can run with an empty one.
            when {
                viewModel.getSwimlaneId() != null -> viewModel.loadSwimlane()
                viewModel.getBannerId() != null -> viewModel.loadBannerIds(restaurantIds ?: emptyList())
                restaurantIds != null -> viewModel.updateRestaurantIds(ids = restaurantIds)
            }
        }
        // Setup must follow the argument copy because it reads endpoint, limit, section name and
        // landing type from the view model.
        setupRecyclerView()
        // Holds the enter transition for at most 300 ms so the list, marked as a transition group
        // above, can lay out first.
        postponeEnterTransition(300, TimeUnit.MILLISECONDS)
        return binding.root
    }


    fun setLayoutCallback(listener: MerchSwimlaneListener?) {
        layoutCallback = listener
    }

    fun setSectionListener(listener: ItemListener?) {
        sectionListener = listener
    }

    override fun onPause() {
        // Saved before the view can be destroyed so setupRecyclerView can restore it on the next
        // onCreateView.
        viewModel.setListState(binding.list.layoutManager?.onSaveInstanceState())
        adapter.saveVisibleScrollStates(binding.list)
        super.onPause()
    }
}
