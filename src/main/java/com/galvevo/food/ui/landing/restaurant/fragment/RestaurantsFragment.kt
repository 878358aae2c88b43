package com.galvevo.food.ui.landing.restaurant.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.landing5.RestaurantLandingViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.landing.LandingEvent
import app.landing.LandingEventListener
import app.adapters.PrimaryFilterAdapter
import app.adapters.SecondaryFilterAdapter
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import listeners.LandingCallbacks
import app.listeners.FilterListener
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import kotlinx.coroutines.launch
import androidx.core.os.bundleOf
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import app.analytics7.AnalyticsTracker
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.router.deeplink.modules.RestaurantDeepLinkingModule
import deeplink2.DeeplinkResult
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import kotlinx.coroutines.flow.emptyFlow
import landing4.LandingAdapter
import app.deeplink.router.DeepLinkNavigationHandler
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.ui.landing.restaurant.viewmodel.RestaurantsViewModel
import com.galvevo.domain.model.address.fullAddress
import app.di6.AppServices
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import app.events.LocationAction
import theme2.AppTheme
import ui.error.compose.areaNotServicedScreen

/**
 * The restaurants tab of the landing screen. Banner, brand-logo and filter handling live in the
 * extension functions beside this class; they reach the view model through [viewModel].
 */
class RestaurantsFragment : RestaurantLandingBaseFragment() {

    /**
     * Set by the fragment component on attach, before any banner can be opened.
     */
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler

    /**
     * Shared with the activity, so the landing list, filters and scroll state survive this
     * fragment's view being recreated.
     */
    val viewModel: RestaurantsViewModel by activityViewModels()

    /** The restaurant landing's deep links: the app's deep-link state, which the landing's view model reads. */
    private val landingViewModel by lazy { ViewModelProvider(requireActivity())[RestaurantLandingViewModel::class.java] }

    private lateinit var filterBar: RecyclerView

    private lateinit var landingListView: RecyclerView

    private lateinit var secondaryFilterBar: RecyclerView

    /** The no-results state: the server's answer when no restaurant near the address matches the filters. */
    private lateinit var noResultsView: TextView

    /** The address chip: the address the list is for; a tap opens the delivery info sheet to pick another. */
    private lateinit var addressChip: TextView

    /** The not-serviced state (OUT_OF_BOUNDS: no restaurant delivers to the address), with its vote for the area. */
    private lateinit var notServicedView: ComposeView
    private var userEmail by mutableStateOf("")
    private var signedIn by mutableStateOf(false)
    private var votedForArea by mutableStateOf(false)
    private var outOfBounds by mutableStateOf(false)

    /**
     * The primary food filters (from the landing's filter_selectors component) above the landing
     * list: the layouts of GET /landing-items/v5/ with the restaurants near the address.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        filterBar = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        landingListView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
        }
        secondaryFilterBar = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        noResultsView = TextView(context).apply {
            visibility = View.GONE
        }
        addressChip = TextView(context).apply {
            setOnClickListener { viewModel.openLocationPicker(context, childFragmentManager, true) }
        }
        notServicedView = ComposeView(context).apply {
            visibility = View.GONE
            setContent {
                if (outOfBounds) AppTheme(false, false) {
                    areaNotServicedScreen(hideEmailField = signedIn, alreadyVoted = votedForArea, email = userEmail) { action ->
                        when (action) {
                            is LocationAction.VoteForMyArea -> viewModel.voteForArea(action.email)
                            is LocationAction.TryAnotherLocation -> viewModel.openLocationPicker(context, childFragmentManager, true)
                            else -> Unit
                        }
                    }
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(addressChip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(notServicedView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(filterBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(secondaryFilterBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(noResultsView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(landingListView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter lives in the activity-scoped view model, so it outlives this view.
        if (viewModel.getLandingAdapter() == null) {
            viewModel.setLandingAdapter(LandingAdapter(emptyFlow(), landingEventListener))
        }
        viewModel.getLandingAdapter()?.setEventListener(landingEventListener)
        landingListView.adapter = viewModel.getLandingAdapter()
        @Suppress("UNCHECKED_CAST")
        val filterAdapter = PrimaryFilterAdapter(viewModel.getPrimaryFilter() as MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO?>, filterListener)
        filterBar.adapter = filterAdapter
        viewModel.setPrimaryFilterCallback { filterAdapter.setItems(it) }
        val secondaryAdapter = SecondaryFilterAdapter(viewModel.getSecondaryFilters(), filterListener, object : LandingCallbacks {})
        secondaryFilterBar.adapter = secondaryAdapter
        viewModel.setSecondaryFilterCallback { secondaryAdapter.setItems(it) }
        viewModel.getCurrentAddressLiveData().observe(viewLifecycleOwner) { address ->
            address?.let { onAddressChanged(it) }
        }
        viewModel.getLandingList().observe(viewLifecycleOwner) { landingList ->
            // Each layout's component answer arrives on its own; the list is rebuilt as they come.
            landingList?.layouts?.forEach { layout ->
                layout?.response?.observe(viewLifecycleOwner) { showLandingList() }
                layout?.errors?.observe(viewLifecycleOwner) { showLandingList() }
            }
            showLandingList()
        }
        viewModel.getLandingListError().observe(viewLifecycleOwner) { showLandingList() }
        viewModel.getSignedInLiveData().observe(viewLifecycleOwner) { signedIn = it }
        viewModel.getVotedForArea().observe(viewLifecycleOwner) { votedForArea = it }
        viewModel.loadSavedUser { user -> userEmail = user?.profile?.email.orEmpty() }
        viewModel.fetchLandingList(isFirstLaunch = true) { _, _, _ -> showLandingList() }
        // An address picked in the delivery info sheet (the app's address session) becomes the tab's address.
        val selectedAddress = EntryPointAccessors.fromApplication(requireContext().applicationContext, AppServices::class.java).getAddressRefreshUseCase()()
        viewLifecycleOwner.lifecycleScope.launch {
            selectedAddress.collect { address -> if (address != null) addressChange(address) }
        }
    }

    override fun onDestroyView() {
        // The view model outlives this view: drop its hold on this view's adapters and listeners.
        viewModel.setPrimaryFilterCallback { }
        viewModel.setSecondaryFilterCallback { }
        viewModel.getLandingAdapter()?.setEventListener(object : LandingEventListener {
            override fun onEvent(landingEvent: LandingEvent) = Unit
        })
        landingListView.adapter = null
        filterBar.adapter = null
        secondaryFilterBar.adapter = null
        super.onDestroyView()
    }

    /**
     * Once the list is loaded, the hot-deals link (/delivery/restaurants/food/hot_deals, resolved
     * when the landing has deals) opens the deals list, a restaurant's link
     * (/delivery/restaurant/{name}/{id}) its details and a brand's link
     * (/delivery/restaurants/{brand-id}/{brand_name}) the group screen listing the brand's
     * restaurants on the landing; the link is then done with. The router opens this tab for the
     * link (DeeplinkRouter, the route's restaurant_key), so a link resolved while the tab is up
     * comes back here with the tab's list.
     */
    private fun handleDeepLink() {
        val args = (landingViewModel.deepLinkResult.value as? DeeplinkResult.SuccessfulDeeplink)?.arguments
        if (viewModel.getLandingList().value == null || args == null) return
        val (destination, bundle) = when {
            landingViewModel.isDeepLinkHotDeals() -> R.id.promoListFragment to bundleOf("source" to "hot_deals")
            landingViewModel.isDeepLinkRestaurantDetail() -> R.id.nav_restaurantDetails to bundleOf(
                "restaurant_id" to args.getInt(RestaurantDeepLinkingModule.RestaurantDetail.ARG_RESTAURANT_ID),
                "key_vertical" to SearchCategory.RESTAURANT.ordinal, "source" to "deeplink")
            landingViewModel.isDeepLinkBrandGroup() -> {
                val brand = viewModel.getLandingLayouts().orEmpty().mapNotNull { it?.response?.value as? RestaurantsDTO }
                    .flatMap { it.dynamic.orEmpty() }.filter { it.restaurantGroup?.id == args.getInt(RestaurantDeepLinkingModule.RestaurantBrandGroup.ARG_BRAND_ID) }
                R.id.listFragment to Bundle(args).apply {
                    putString("restaurant_filter_title", brand.firstOrNull()?.restaurantGroup?.customerFacingGroupName)
                    putIntegerArrayList("restaurant_ids", ArrayList(brand.map { it.id }.distinct()))
                }
            }
            else -> return
        }
        landingViewModel.clearState()
        LandingNavigator.navigateToDestination(destination, bundle, null, null)
    }

    /** Puts the loaded layouts into the adapter: filter reset, swimlanes, banners, then the restaurant rows. */
    private fun showLandingList() {
        outOfBounds = viewModel.getLandingListError().value?.error?.isOutOfBounds() == true
        notServicedView.visibility = if (outOfBounds) View.VISIBLE else View.GONE
        val landingList = viewModel.getLandingList().value ?: return
        val layouts = viewModel.getLandingLayouts() ?: return
        // With filters on, the restaurants layout carries FILTER_NO_RESULTS when none match.
        val noResults = layouts.firstOrNull { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
            ?.errors?.value?.values?.firstOrNull { it.error.isFilterNoResults() }
        val showNoResults = viewModel.isNoResultsFilter(
            viewModel.getResourcesReady().value == true, landingList,
            viewModel.getPrimaryFilter().value, viewModel.getSecondaryFilters().value, noResults,
        )
        noResultsView.text = noResults?.let { "${it.error.title}\n${it.error.friendlyMessage}" }
        noResultsView.visibility = if (showNoResults) View.VISIBLE else View.GONE
        landingListView.visibility = if (showNoResults || notServicedView.isVisible) View.GONE else View.VISIBLE
        viewModel.resetAdapter()
        viewModel.setLayouts(layouts, landingList.timestamp)
        viewModel.getLoadedLayouts()?.forEach { layout -> layout?.let { viewModel.applyLayout(it) } }
        viewModel.getLandingAdapter()?.apply {
            removeEmptyLayouts()
            sortLayouts()
            applyLayouts()
        }
        handleDeepLink()
    }

    /** A tap on a food filter selects it (a second tap clears it) and loads the landing for it. */
    private val filterListener = object : FilterListener {
        override fun onPrimaryFilterClicked(filter: FilterSelectorsDTO.PrimaryFilterDTO) {
            @Suppress("UNCHECKED_CAST")
            val selected = viewModel.getPrimaryFilter() as MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO?>
            selected.value = if (selected.value?.term == filter.term) null else filter
            filterBar.adapter?.notifyDataSetChanged()
            lifecycleScope.launch { primaryFilterSelection(filter) }
            viewModel.fetchLandingList { _, _, _ -> showLandingList() }
        }

        override fun onSecondaryFilterClicked(filter: FilterSelectorsDTO.SecondaryFilterDTO) {
            val selected = viewModel.getSecondaryFilters()
            val terms = selected.value.orEmpty().map { it.term }
            selected.value = if (filter.term in terms) {
                selected.value.orEmpty().filter { it.term != filter.term }.toMutableList()
            } else {
                (selected.value.orEmpty() + filter).toMutableList()
            }
            secondaryFilterBar.adapter?.notifyDataSetChanged()
            lifecycleScope.launch { SecondaryFilterSelection(filter).track() }
            viewModel.fetchLandingList { _, _, _ -> showLandingList() }
        }

        override fun onReset() {
            @Suppress("UNCHECKED_CAST")
            (viewModel.getPrimaryFilter() as MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO?>).value = null
            viewModel.fetchLandingList { _, _, _ -> showLandingList() }
        }
    }

    private val landingEventListener = object : LandingEventListener {
        override fun onEvent(landingEvent: LandingEvent) {
            if (landingEvent is LandingEvent.OnShopClicked) openRestaurantDetails(landingEvent.shop)
            if (landingEvent is LandingEvent.OnSmallBannerClicked) openBanner(landingEvent.banner)
            if (landingEvent is LandingEvent.OnSwimlaneSeeAllClicked) openSwimlane(landingEvent.swimlaneType)
            if (landingEvent is LandingEvent.OnItemMerchandiseSeeMoreClick) openItemMerchGrid(landingEvent.swimlaneType, landingEvent.swimlaneKey)
            if (landingEvent is LandingEvent.OnBrandLogoClicked) openBrand(landingEvent.brandLogo, landingEvent.position)
        }
    }

    /** A swimlane's "see all" tile: the swimlane's promo screen, listing all its restaurants. */
    private fun openSwimlane(swimlaneType: String?) {
        LandingNavigator.navigateToDestination(
            R.id.swimlaneListFragment,
            bundleOf("swimlane_type" to swimlaneType, "key_vertical" to SearchCategory.RESTAURANT.ordinal),
            null,
            null,
        )
    }

    /**
     * A tap on a brand's logo (brandLogoClick tracks it): the group screen, under the brand's name,
     * listing the brand's restaurants the logo carries.
     */
    private fun openBrand(logo: BrandLogoDTO, position: Int) {
        lifecycleScope.launch { brandLogoClick(logo, position) }
        LandingNavigator.navigateToDestination(
            R.id.listFragment,
            bundleOf(
                "restaurant_filter_title" to logo.title,
                "restaurant_ids" to ArrayList(logo.idsFlattened),
                "source" to "restaurant_landing",
                "key_vertical" to SearchCategory.RESTAURANT.ordinal,
            ),
            null,
            null,
        )
    }

    /** A tap on a restaurant card: its details screen (menu, deals, reviews) for the restaurant's id. */
    private fun openRestaurantDetails(restaurant: RestaurantDTO) {
        val source = "restaurant_landing"
        lifecycleScope.launch { RestaurantTracking(restaurant, source).track() }
        LandingNavigator.navigateToDestination(
            R.id.nav_restaurantDetails,
            bundleOf("restaurant_id" to restaurant.id, "key_vertical" to SearchCategory.RESTAURANT.ordinal, "source" to source),
            null,
            null,
        )
    }

    /** An item-merch swimlane's "see all" tile: the grid of all the swimlane's dishes. */
    private fun openItemMerchGrid(swimlaneType: String?, swimlaneKey: String) {
        LandingNavigator.navigateToDestination(
            R.id.itemMerchandisingGridFragment,
            bundleOf(
                "merchandised_item_swimlane_type" to swimlaneType,
                "merchandised_item_swimlane_key" to swimlaneKey,
                "source" to AnalyticsTracker.BannerNames.itemMerchSource(),
                "key_vertical" to SearchCategory.RESTAURANT.ordinal,
            ),
            null,
            null,
        )
    }

    /**
     * A banner tap: a redirect banner opens its link (bannerClick); any other opens the banner's
     * promo screen, which lists the banner's restaurants.
     */
    private fun openBanner(banner: BannerDTO) {
        if (banner.isRedirect()) {
            lifecycleScope.launch { bannerClick(banner) }
            return
        }
        LandingNavigator.navigateToDestination(
            R.id.banner_details,
            bundleOf("banner_uuid" to banner.uuid, "source" to SearchCategory.RESTAURANT.key),
            null,
            null,
        )
    }

    fun onAddressChanged(address: AddressDTO) {
        addressChip.text = address.fullAddress
        viewModel.updateSelectedAddress(address)
    }

    /**
     * Hands the URL to the view model's URL handling; true when it was taken as an in-app link.
     */
    suspend fun resolveDeepLinkFor(url: String): Boolean = viewModel.handleUrl(url) == true

    fun openAnnouncement(title: String, url: String) {
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("announcement_title", title)
            putExtra("announcement_url", url)
        }
        startActivity(intent)
    }
}
