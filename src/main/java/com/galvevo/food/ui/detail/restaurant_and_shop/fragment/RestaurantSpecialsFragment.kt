package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerBinding
import app.extensions.toArrayList
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import landing2.LandingListAdapter
import listener.ItemClickListener
import listener.LayoutListener
import listeners.ItemListener
import listeners.MerchSwimlaneListener

/**
 * One page of the deals listing: the restaurants and shops of one deals tab, as cards. Taps go
 * to the [ItemClickListener]; cards coming into view go to the [LayoutListener] together with
 * this page's index, so the host can tell the shown page from its preloaded neighbours.
 */
class RestaurantSpecialsFragment : RestaurantAndShopSectionFragmentBase(), MerchSwimlaneListener, ItemListener {

    private var binding: RecyclerBinding? = null
    private val adapter = LandingListAdapter()
    private var layoutListener: LayoutListener? = null
    private var itemClickListener: ItemClickListener? = null
    private var filteringAdapter: Int? = null
    private var restaurants: List<RestaurantsDTO.RestaurantLayoutDTO> = emptyList()

    fun setLayoutListener(listener: LayoutListener?) {
        layoutListener = listener
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Hands the cards now on screen to [onResult]; null while this page has no view.
     */
    fun requestVisibleLayouts(onResult: (List<RestaurantsDTO.RestaurantLayoutDTO>?) -> Unit) {
        val manager = binding?.list?.layoutManager as? LinearLayoutManager ?: return onResult(null)
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        // No laid-out item gives -1 for both, and an empty list.
        onResult(if (first < 0 || last < first) emptyList() else restaurants.subList(first, minOf(last + 1, restaurants.size)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = RecyclerBinding.inflate(inflater, container, false)
        this.binding = binding
        arguments?.let {
            filteringAdapter = it.getInt(KEY_FILTERING_ADAPTER)
            // Restaurants first, then shops, each in the order of the stored ids.
            val ids = it.getIntegerArrayList(KEY_RESTAURANT_IDS)?.filterNotNull().orEmpty()
            restaurants = RestaurantLandingRepository.instance.getRestaurantsForIDs(ids) +
                ShopsLandingListRepository.instance.getShopsForIDs(ids)
            source = it.getString(KEY_SOURCE)
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        adapter.setData(filteringAdapter, this)
        adapter.submitList(restaurants, this, false)
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?) {
        itemClickListener?.onRestaurantLayoutClick(sharedElement, restaurantLayout)
    }

    /** A card came into view (an impression, not a tap): the host logs it when this page is the one shown. */
    override fun onRestaurantLayoutSelected(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, adapterId: Int?) {
        layoutListener?.onLayoutAction(restaurantLayout, adapterId)
    }

    override fun onRestaurantLayoutBound(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, merchSwimlaneType: String?) {
        layoutListener?.onLayoutAction(restaurantLayout, filteringAdapter)
    }

    /** Where the listing was opened from, as given in the arguments. */
    var source: String? = null
        private set

    companion object {
        private const val KEY_FILTERING_ADAPTER = "adapter_id"
        private const val KEY_RESTAURANT_IDS = "restaurant_ids"
        private const val KEY_SOURCE = "source"

        /**
         * [filteringAdapter] is the page index; the cards are stored as their restaurant ids and
         * read back from the landing repositories.
         */
        fun createArguments(
            filteringAdapter: Int,
            restaurants: List<RestaurantsDTO.RestaurantLayoutDTO>,
            source: String?,
        ) = bundleOf(
            KEY_FILTERING_ADAPTER to filteringAdapter,
            KEY_RESTAURANT_IDS to restaurants.mapNotNull { it.restaurant?.id }.toArrayList(),
            KEY_SOURCE to source,
        )
    }
}
