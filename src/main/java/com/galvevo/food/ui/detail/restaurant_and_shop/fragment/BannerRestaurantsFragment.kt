/*
 * Builds a vertical card list for one banner. onCreateView reads the arguments made by
 * newArguments, looks the banner up by uuid, and turns its ids into cards from the restaurant and
 * shop landing repositories. The LandingListAdapter calls back into this fragment as its listener.
 * Taps and selections go on to the click listener, and bound cards go to the impression listener.
 * Both listeners are set from outside and may be null, and then events are dropped. Arguments are
 * read only in onCreateView, so the list is rebuilt from repository data whenever the view is
 * recreated.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics7.AnalyticsTracker
import app.databinding.RecyclerBinding
import app.model2.SearchCategory
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import landing2.LandingListAdapter
import listeners.ItemListener
import listeners.MerchSwimlaneListener
import listeners.RestaurantClickListener
import listeners.RestaurantImpressionListener

/**
 * The restaurants and shops of one banner, as cards, shown inside the banner landing. Taps go to
 * the [RestaurantClickListener] and cards coming into view to the [RestaurantImpressionListener],
 * with the banner landing's analytics name.
 */
class BannerRestaurantsFragment : Fragment(), MerchSwimlaneListener, ItemListener {

    private var binding: RecyclerBinding? = null
    /**
     * Created once with the fragment and kept across view recreation; each onCreateView attaches
     * it to the new list.
     */
    private val adapter = LandingListAdapter()
    private var restaurantClickListener: RestaurantClickListener? = null
    private var restaurantImpressionListener: RestaurantImpressionListener? = null
    /**
     * Null until onCreateView reads the arguments; it is then passed to landingName for every
     * impression.
     */
    private var bannerTypeString: String? = null

    /** True when the list is shown inside the banner landing rather than as a screen of its own. */
    var isEmbedded: Boolean = false
        private set

    fun setRestaurantClickListener(listener: RestaurantClickListener?) {
        restaurantClickListener = listener
    }

    fun setRestaurantImpressionListener(listener: RestaurantImpressionListener?) {
        restaurantImpressionListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = RecyclerBinding.inflate(inflater, container, false)
        this.binding = binding
        // These defaults hold when arguments are null: an empty list and
        // SearchCategory.RESTAURANT.
        var restaurants: List<RestaurantsDTO.RestaurantLayoutDTO> = emptyList()
        var vertical = SearchCategory.RESTAURANT
        arguments?.let {
            bannerTypeString = it.getString(KEY_BANNER_TYPE)
            // A missing key reads as false.
            isEmbedded = it.getBoolean(KEY_EMBEDDED)
            // The stored value indexes ListingVertical.entries; a missing key reads as 0.
            vertical = SearchCategory.entries[it.getInt(KEY_VERTICAL)]
            val bannerUuid = it.getString(KEY_BANNER_UUID)
            // The restaurant repository wins; shops are looked up only when it has no such banner.
            val banner = bannerUuid?.let { uuid ->
                RestaurantLandingRepository.instance.getBanner(uuid)
                    ?: ShopsLandingListRepository.instance.getBanner(uuid)
            }
            // A null uuid, or a banner that neither repository knows, gives no ids and so an empty
            // list.
            val ids = banner?.ids.orEmpty()
            // Restaurant cards come first, followed by shop cards.
            restaurants = RestaurantLandingRepository.instance.getRestaurantsForIDs(ids) +
                ShopsLandingListRepository.instance.getShopsForIDs(ids)
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // The adapter gets no filter id, this fragment as its listener, and the vertical read
        // above.
        adapter.setData(null, this, vertical)
        adapter.submitList(restaurants, this, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the binding so the old view hierarchy is not held until the next onCreateView.
        binding = null
        super.onDestroyView()
    }

    override fun onRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?) {
        restaurantClickListener?.onRestaurantLayoutClick(sharedElement, restaurantLayout)
    }

    /**
     * A selection is forwarded as a click with no shared element; adapterId is not used.
     */
    override fun onRestaurantLayoutSelected(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, adapterId: Int?) {
        restaurantClickListener?.onRestaurantLayoutClick(null, restaurantLayout)
    }

    /**
     * Each bound card reports an impression tagged with the landing name derived from the banner
     * type; merchSwimlaneType is not used.
     */
    override fun onRestaurantLayoutBound(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, merchSwimlaneType: String?) {
        restaurantImpressionListener?.onRestaurantLayoutAction(
            restaurantLayout,
            AnalyticsTracker.BannerNames.landingName(bannerTypeString)
        )
    }

    companion object {
        private const val KEY_BANNER_UUID = "banner_uuid"
        private const val KEY_BANNER_TYPE = "banner_type"
        private const val KEY_EMBEDDED = "is_embedded"
        private const val KEY_VERTICAL = "key_vertical"

        /**
         * listingVertical must be a valid index into SearchCategory.entries, because onCreateView
         * indexes with it directly.
         */
        fun newArguments(
            bannerUuid: String?,
            bannerTypeString: String?,
            isEmbedded: Boolean,
            listingVertical: Int,
        ) = bundleOf(
            KEY_BANNER_UUID to bannerUuid,
            KEY_BANNER_TYPE to bannerTypeString,
            KEY_EMBEDDED to isEmbedded,
            KEY_VERTICAL to listingVertical,
        )
    }
}
