/*
 * Backs the restaurants landing screen by turning the landing list into rows for the
 * LandingAdapter that the screen supplies through setLandingAdapter. The list, its error and its
 * loading flags come from repository singletons. applyLayout sends each layout to a builder chosen
 * by payload type. Restaurant and swimlane payloads get the stored promo indicator option and
 * restaurants looked up by id, and a section header row is added after a section when it has a
 * title. fetchLandingList stamps lastFetchTime, which trackRequest checks after its delay so that
 * stale callbacks are dropped, and pendingRequestCount controls both hiding the loader and
 * shouldRefreshLanding. Toolbar, address and loading state live in one StateFlow, while filters,
 * spinner, notifications and consent results are LiveData the screen observes.
 */
package com.galvevo.food.ui.landing.restaurant.viewmodel

import addresssession.GetAddressSessionUseCase
import deliveryinfo.DeliveryInfoBottomSheet
import app.analytics7.AnalyticsTracker
import analytics.model.PopularBrandEvent
import analytics.model.TrackingEvent
import analytics.model.ViewDeluxeBanner
import analytics.model.ViewLargeBanner
import app.analytics10.FirebaseEventTracker
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.DisplayDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterResetDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO.PrimaryFilterDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO.SecondaryFilterDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.presentation.map.MapActivity
import app.model2.Event
import utils.LocationPromptState
import feedback.ContentFragment
import address.location.IsFarAwayLocationUseCase
import filters.FilterUiCallback
import filters.PrimaryFilterCallback
import filters.SecondaryFilterCallback
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import landing4.LandingAdapter
import loading.LoadingChecker
import locationservice.GetLocationServiceUseCase
import uistate.RestaurantsUiState
import urlaction.UrlAction
import urlhandling.UrlActionHandler
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import address.domain.AddressUpdateUseCase
import com.galvevo.food.core.repositories.EventRepository
import resource.Resource

/**
 * The use cases are passed in, but the two repositories are read from their singleton instances
 * below, so landing data and errors are shared with any other code that uses those instances
 * rather than owned by this ViewModel.
 */
class RestaurantsViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val isFarAwayLocationUseCase: IsFarAwayLocationUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val voteForAreaUseCase: AddressUpdateUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
) : ViewModel() {
    /**
     * Every update replaces the whole RestaurantsUiState through copy, so collectors get exactly
     * one emission per change. getUiState hands out only the read-only view.
     */
    private val uiStateFlow = MutableStateFlow(RestaurantsUiState())
    private var uiState: StateFlow<RestaurantsUiState> = uiStateFlow.asStateFlow()
    /**
     * Starts as false and stays false until the lookup launched in init finishes, so early
     * observers of signedInLiveData first see signed out.
     */
    private val signedInFlow = MutableStateFlow(false)
    private val signedInStateFlow = signedInFlow.asStateFlow()
    private val signedInLiveData = signedInFlow.asLiveData()
    private val restaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopsLandingListRepository = ShopsLandingListRepository.instance
    /**
     * The repository holders are captured once at construction. Helpers read their value at call
     * time, so anything the repository posts later is seen without re-wiring.
     */
    private val landingList = restaurantLandingRepository.getLandingList()
    private val landingListError = restaurantLandingRepository.landingListError
    /**
     * Uses the application context, so the preferences outlive any activity. The promo indicator
     * option and the tooltip count are read from here.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance.applicationContext)
    private var consentResult = MutableLiveData<Event<Boolean>>()
    private var scrollThreshold: Int = 250
    private val fetchingFromNetwork = restaurantLandingRepository.getFetchingFromNetwork()
    private val resourcesReady = restaurantLandingRepository.getResourcesReady()
    /**
     * trackRequest raises this counter before its delay and lowers it afterwards. setLoading and
     * shouldRefreshLanding treat any value of zero or less as idle.
     */
    private var pendingRequestCount = 0
    /**
     * Stays null until setConsentStatus is called. isConsentPending compares it against the prompt
     * state.
     */
    private var consentStatus: Boolean? = null
    private val primaryFilter = MutableLiveData<PrimaryFilterDTO>()
    /**
     * Starts as an empty list, so the value is never null until replaced. An empty list counts as
     * no secondary filter in every filter check below.
     */
    private val secondaryFilters = MutableLiveData<MutableList<SecondaryFilterDTO>>(ArrayList())
    /**
     * The session's mutable address state. fetchLandingList, checkFarAwayLocation and voteForArea
     * read its current value when they run, not when they are scheduled.
     */
    private val currentAddressState = getAddressSessionUseCase().currentAddress
    private var selectedAddress: AddressDTO? = null
    private val currentAddressFlow = currentAddressState.asStateFlow()
    private val currentAddressLiveData = currentAddressFlow.asLiveData()
    private val loadingIndicator = MutableLiveData(false)
    /**
     * The last spinner task scheduled by updateSpinnerDelayed. Each new call cancels it first, so
     * only the newest request can show the spinner.
     */
    private var debounceTask: TimerTask? = null
    private var scrollPosition: Int = 0
    private var primaryFilterCallback: PrimaryFilterCallback? = null
    private var filterUiCallback: FilterUiCallback? = null
    private var secondaryFilterCallback: SecondaryFilterCallback? = null
    private var landingAdapter: LandingAdapter? = null
    private var searchQuery: String? = null
    private val overlayVisible = MutableLiveData(false)
    private val spinnerVisible = MutableLiveData(false)
    private var savedListState: Parcelable? = null
    private var visibleItemCount = MutableLiveData(8)
    private var votedForArea = MutableLiveData(false)
    private var spanCountLiveData = MutableLiveData(8)
    private var savedScrollState: Parcelable? = null
    private var savedFilterState: Parcelable? = null
    /**
     * Written at the start of every fetchLandingList. trackRequest compares a snapshot of it after
     * its delay.
     */
    private var lastFetchTime: Long = 0
    private var lastShownTime: Long = 0
    private val notifications = MutableLiveData<List<NotificationDTO>?>()
    private val eventTracker = FirebaseEventTracker(MrDApp.getInstance().firebaseAnalytics)

    init {
        // Runs once per ViewModel on the main dispatcher. The result is pushed into signedInFlow,
        // and signedInLiveData follows it.
        viewModelScope.launch {
            val signedIn = isSignedInUseCase()
            signedInFlow.value = signedIn
        }
    }

    /**
     * Builds a chip label from the primary name followed by the secondary names. For example,
     * primary Pizza with secondaries Vegan and Halal gives "Pizza + 2", a lone filter gives just
     * its name, and no filters give null.
     */
    private fun buildFilterLabel(): String? {
        val primary = primaryFilter.value
        val secondary = secondaryFilters.value
        val labels = mutableListOf<String>().apply {
            primary?.let { add(it.name) }
            secondary?.let { addAll(it.map { sf -> sf.name }) }
        }
        return when {
            labels.isEmpty() -> null
            labels.size > 1 -> "${labels.first()} + ${labels.size - 1}"
            else -> labels.first()
        }
    }

    /**
     * Returns null when the list has not loaded or has no layout of the all-restaurants type. Only
     * the first match is used.
     */
    private fun findAllRestaurantsLayout(): LandingListDTO.LayoutDTO? =
        landingList.value?.layouts?.firstOrNull { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }

    /**
     * The header row copies the layout's sortKey through createSectionHeader and is added only
     * when the layout title is not blank.
     */
    private fun addBannerLayouts(layout: LandingListDTO.LayoutDTO, banners: BannersDTO) {
        if (banners.banners.isNullOrEmpty()) {
            landingAdapter?.addLayouts(layout)

            if (!layout.title.isNullOrBlank()) {
                val sectionHeader = SectionHeaderDTO(title = layout.title)
                landingAdapter?.addLayouts(createSectionHeader(layout, sectionHeader))
            }
        }
    }

    /**
     * Adds the brand row only when there is at least one logo. A titled section also gets a header
     * row after it.
     */
    private fun addBrandLogoLayouts(layout: LandingListDTO.LayoutDTO, brandLogos: BrandLogosDTO) {
        if (brandLogos.brandLogos.isNullOrEmpty().not()) {
            landingAdapter?.addLayouts(layout)

            if (!layout.title.isNullOrBlank()) {
                val sectionHeader = SectionHeaderDTO(title = layout.title)
                landingAdapter?.addLayouts(createSectionHeader(layout, sectionHeader))
            }
        }
    }

    /**
     * Numbers the primary filters by list order, so the first gets position 0, before handing the
     * same list to both primary callbacks and the secondary list to its callback. Callbacks that
     * are still null are skipped.
     */
    private fun applyFilterSelectors(filters: FilterSelectorsDTO) {
        filters.primaryFilters.forEachIndexed { index, primaryFilter ->
            primaryFilter.position = index
        }
        primaryFilterCallback?.handle(filters.primaryFilters)
        filterUiCallback?.handle(filters.primaryFilters)
        secondaryFilterCallback?.handle(filters.secondaryFilters as ArrayList<SecondaryFilterDTO>)
    }

    /**
     * Attaches each swimlane item's restaurant by looking up its restaurantId. Items without an id
     * keep a null restaurant, and the layout is added even if no lookup succeeds.
     */
    private fun applyItemMerchSwimlane(layout: LandingListDTO.LayoutDTO, swimlane: ItemMerchSwimlaneDTO) {
        swimlane.swimlane?.swimlaneData?.forEach { itemData ->
            itemData.restaurant = itemData.restaurantId?.let { restaurantId -> restaurantLandingRepository.getRestaurant(restaurantId) }
        }
        landingAdapter?.addLayouts(layout)
    }

    /**
     * Does nothing for a missing or empty restaurant layout list. Otherwise every swimlane layout
     * in the landing list is rebuilt through applyLayout first, then each restaurant item becomes
     * its own adapter row, and finally a titled header is added.
     */
    private fun applyRestaurants(layout: LandingListDTO.LayoutDTO, restaurant: RestaurantsDTO) {
        restaurant.restaurantLayout?.takeIf { it.isNotEmpty() }?.let { restaurantLayouts ->
            getSwimlaneLayouts()?.forEach { swimlaneLayout ->
                swimlaneLayout?.let { applyLayout(it) }
            }

            // The promo indicator option defaults to 1 when the key has never been written. It is
            // copied onto every restaurant or stack payload built below.
            val promoIndicatorOption: Long? = preferences?.getLong("promoIndicatorOption", 1L)

            val layouts = restaurant.restaurantLayout?.mapNotNull { restaurantLayout ->
                when (restaurantLayout.type) {
                    // A restaurant item becomes a row only when both its semiStatic and dynamic
                    // parts are present. Others are dropped by mapNotNull.
                    RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type ->
                        restaurantLayout.takeIf { layoutItem ->
                            (layoutItem.restaurant?.semiStatic != null && layoutItem.restaurant?.dynamic != null)
                        }?.let { layoutItem ->
                            promoIndicatorOption?.let {
                                layoutItem.restaurant?.promoIndicatorOption = it
                            }
                            // Each row's sortKey is the section's key plus the item's own key,
                            // with a missing item key counting as 0. For example, section 100 and
                            // item 3 give 103, which keeps items ordered inside their section.
                            LandingListDTO.LayoutDTO(
                                type = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT.type.firstOrNull() ?: "",
                                title = layout.title,
                                endpoint = layout.endpoint,
                                sortKey = layout.sortKey + (layoutItem.sortKey ?: 0)
                            ).also {
                                // Each row gets its own LiveData holding the item, but shares the
                                // errors holder of the section layout.
                                it.response = MutableLiveData(layoutItem)
                                it.errors = layout.errors
                            }
                        }

                    // A stack item becomes a restaurant-group row only when it has a payload. The
                    // promo option is written onto that payload rather than onto a restaurant.
                    RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type ->
                        restaurantLayout.takeIf { layoutItem ->
                            layoutItem.payload != null
                        }?.let { layoutItem ->
                            promoIndicatorOption?.let {
                                layoutItem.payload?.promoIndicatorOption = it
                            }

                            LandingListDTO.LayoutDTO(
                                type = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT_GROUP.type.firstOrNull() ?: "",
                                title = layout.title,
                                endpoint = layout.endpoint,
                                sortKey = layout.sortKey + (layoutItem.sortKey ?: 0)
                            ).also {
                                it.response = MutableLiveData(layoutItem)
                                it.errors = layout.errors
                            }
                        }

                    else -> null
                }
            }

            layouts?.let {
                // Added in one call as an array, in the mapped order of the restaurant layout
                // list.
                landingAdapter?.addLayouts(*it.toTypedArray())
            }

            // Add section header only when no filter is active and there are items
            if (layout.title.isNullOrBlank().not() &&
                buildFilterLabel().isNullOrBlank() &&
                layouts?.isEmpty() == false
            ) {
                // The header is skipped while any filter label exists or when every item was
                // dropped, so filtered results show no section title.
                val sectionHeader = SectionHeaderDTO(title = layout.title, layoutType = layout.type)
                landingAdapter?.addLayouts(createSectionHeader(layout, sectionHeader))
            }
        }
    }

    /**
     * Runs only when the swimlane lists at least one restaurant id. The resolved restaurants are
     * stored back on the swimlane DTO, so the adapter reads the updated list from the same object.
     */
    private fun applySwimlane(layout: LandingListDTO.LayoutDTO, swimlane: SwimlaneDTO) {
        swimlane.swimlane.restaurantIds?.takeIf { it.isNotEmpty() }?.let {
            // Falls back to 1 when the preference is missing, matching the default in
            // applyRestaurants.
            val promoIndicatorOption: Long = preferences?.getLong("promoIndicatorOption", 1L)?.let { it } ?: 1L

            // update promo indicator option and sort
            swimlane.swimlane.restaurantLayouts =
                    getRestaurantsForIds(swimlane.swimlane.restaurantIds)
                            .map { swimStack ->
                                swimStack.restaurant?.promoIndicatorOption = promoIndicatorOption
                                swimStack
                            }
                            .sortedBy { swimStack ->
                                swimlane.swimlane.restaurantIds?.indexOfFirst { id -> id == swimStack.restaurant?.id }
                            }
                            .sortedBy { swimStack -> swimStack.restaurant?.dynamic == null }

            swimlane.swimlane.restaurantLayouts?.takeIf { it.isNotEmpty() }?.let {
                landingAdapter?.addLayouts(layout)
                // Guarantees a display object and fills its title from the layout only when the
                // swimlane has none of its own.
                swimlane.swimlane.display = swimlane.swimlane.display ?: DisplayDTO()
                swimlane.swimlane.display?.title = swimlane.swimlane.display?.title ?: layout.title

                if (layout.title.isNullOrBlank().not()) {
                    // The header carries the swimlane as its model, unlike plain section headers.
                    val sectionHeader = SectionHeaderDTO(title = layout.title, model = swimlane)
                    landingAdapter?.addLayouts(createSwimlaneSectionHeader(layout, sectionHeader))
                }
            }
        }
    }

    /**
     * A null label means no active filter, so no reset row is created and setLayouts adds nothing.
     * Otherwise the row is titled with the label and has sortKey 0.
     */
    private fun createFilterResetLayout(foodFilter: String?): LandingListDTO.LayoutDTO? =
        foodFilter?.let {
            val filterResetLayout =
                LandingListDTO.LayoutDTO(LandingListDTO.LayoutType.FILTER_RESET.type,
                        foodFilter, null, 0).apply {
                    response = MutableLiveData(
                        FilterResetDTO(it)
                    )
                }

            filterResetLayout
        }

    /**
     * The header reuses the section's title, endpoint and sortKey and wraps the header DTO in a
     * new LiveData.
     */
    private fun createSectionHeader(
        layout: LandingListDTO.LayoutDTO,
        sectionHeader: SectionHeaderDTO
    ) = LandingListDTO.LayoutDTO(
        type = LandingListDTO.LayoutType.SECTION_HEADER.type,
        title = layout.title,
        endpoint = layout.endpoint,
        sortKey = layout.sortKey
    ).apply {
        response = MutableLiveData(sectionHeader)
    }

    /**
     * Same as createSectionHeader except for the swimlane header row type.
     */
    private fun createSwimlaneSectionHeader(
        layout: LandingListDTO.LayoutDTO,
        sectionHeader: SectionHeaderDTO
    ) = LandingListDTO.LayoutDTO(
        type = LandingListDTO.LayoutType.SWIM_LANE_SECTION_HEADER.type,
        title = layout.title,
        endpoint = layout.endpoint,
        sortKey = layout.sortKey
    ).apply {
        response = MutableLiveData(sectionHeader)
    }

    /**
     * Skips the update when the new address has the same street address as the stored one, so
     * collectors are not re-notified for it. The first address is always stored.
     */
    fun updateSelectedAddress(address: AddressDTO) {
        val currentAddress = uiStateFlow.value.address
        if (currentAddress != null && currentAddress.isSameStreetAddress(address)) return
        uiStateFlow.value = uiStateFlow.value.copy(address = address)
    }

    /**
     * Showing is immediate and records lastShownTime. Hiding waits until no tracked request is
     * pending.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            lastShownTime = System.currentTimeMillis()
            if (loadingIndicator.value != isLoading) {
                loadingIndicator.value = isLoading
            }
        } else if (!isLoading && pendingRequestCount <= 0) {
            // hide the indicator only after a short grace period
            viewModelScope.launch(Dispatchers.Default) {
                delay(500L)
                if (loadingIndicator.value != isLoading) {
                    // postValue is used because this coroutine runs on Dispatchers.Default, and
                    // the check after the 500 ms wait skips the update if the value already
                    // matches.
                    loadingIndicator.postValue(isLoading)
                }
            }
        }
    }

    /**
     * Stored for isConsentPending. Null is allowed.
     */
    fun setConsentStatus(status: Boolean?) {
        consentStatus = status
    }

    /**
     * Returns the primary term first, then each secondary term in list order, for example
     * ["pizza", "vegan"]. The list is empty with no filters.
     */
    fun getFilterTerms(): List<String> {
        val primary = primaryFilter.value
        val secondary = secondaryFilters.value
        return mutableListOf<String>().apply {
            primary?.let { add(it.term) }
            secondary?.let { addAll(it.map { sf -> sf.term }) }
        }
    }

    /**
     * Showing is delayed by 8 seconds and replaced by any later call, while hiding is posted at
     * once. So a spinner appears only when nothing hides it within that time.
     */
    fun updateSpinnerDelayed(visible: Boolean) {
        debounceTask?.cancel()
        if (visible) {
            val timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    if (spinnerVisible.value != visible) {
                        spinnerVisible.postValue(visible)
                    }
                }
            }
            // Each call that shows the spinner schedules on a new Timer, whose background thread
            // is why the task uses postValue.
            timer.schedule(task, 8000L)
            debounceTask = task
        } else if (spinnerVisible.value != visible) {
            spinnerVisible.postValue(visible)
        }
    }

    /**
     * Passing show without a title clears any previous title, because the default is null.
     */
    fun updateToolbarTitle(show: Boolean, title: String? = null) {
        val toolbarState = uiStateFlow.value.toolbar.copy(showToolbar = show, title = title)
        uiStateFlow.value = uiStateFlow.value.copy(toolbar = toolbarState)
    }

    fun getMerchandiseItemSwimlane(type: String): ItemMerchSwimlaneDTO? {
        return restaurantLandingRepository.getMerchandiseItemSwimlane(type)
    }

    /**
     * Does nothing without an activity. Otherwise builds a location prompt with a choose-area
     * button and puts it into R.id.container of the child fragment manager.
     */
    fun showLocationPrompt(
        childFragmentManager: FragmentManager,
        layoutInflater: LayoutInflater,
        activity: FragmentActivity?,
    ) {
        if (activity == null) {
            return
        }

        val buttons = ArrayList<MaterialButton>()
        // Inflated against the activity content view with attachToRoot false, so it gets that
        // parent's layout params without being added to it.
        val addressButton =
            layoutInflater.inflate(
                R.layout.button_full_width_elevated,
                activity.findViewById<ViewGroup>(android.R.id.content),
                false,
            ) as MaterialButton
        addressButton.text = activity.getString(R.string.reg_string_choose_your_area)
        addressButton.icon = ContextCompat.getDrawable(
            activity,
            R.drawable.ic_search_primary_24dp,
        )

        val model = this
        // The tap is tracked first, then the map picker activity is opened, because openSheet is
        // passed as false.
        addressButton.setOnClickListener {
            AnalyticsTracker.trackSourcedEvent("restaurants_tab", "tap_add_location")
            model.openLocationPicker(
                activity,
                childFragmentManager,
                false,
            )
        }
        buttons.add(addressButton)

        val title = activity.getString(R.string.reg_string_location_permission_notify_title)
        val primaryButtonText = activity.getString(R.string.reg_string_location_permission_confirm_btn)
        val sheetFragment = ContentFragment.create(
            ContentFragment.Orientation.VERTICAL,
            R.drawable.location_pin,
            null,
            title,
            primaryButtonText,
            buttons,
        )
        val transaction = childFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace run even after the host state has been saved,
        // at the cost of the transaction being lost if the state is restored.
        transaction.replace(R.id.container, sheetFragment).commitAllowingStateLoss()
    }

    fun requestLocationAccess(context: Context) {
        if (consentResult.value?.peekContent() == true) {
            return
        }
        viewModelScope.launch {
            loadSavedUser { }
        }
    }

    /**
     * Dispatches by the runtime type of the layout's current payload. A null payload or any other
     * type adds nothing.
     */
    fun applyLayout(layout: LandingListDTO.LayoutDTO) {
        when (val payload = layout.response?.value) {
            is FilterSelectorsDTO -> applyFilterSelectors(payload)
            is BannersDTO -> addBannerLayouts(layout, payload)
            is BrandLogosDTO -> addBrandLogoLayouts(layout, payload)
            is SwimlaneDTO -> applySwimlane(layout, payload)
            is ItemMerchSwimlaneDTO -> applyItemMerchSwimlane(layout, payload)
            is RestaurantsDTO -> applyRestaurants(layout, payload)
        }
    }

    /**
     * Active filters win over ranking. Without filters, a layout sortKey of 0, 1 or 2 gives
     * "premium_ranking", while 3 or more, or a missing key, gives "standard_list".
     */
    fun getRestaurantListType(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?): String {
        return when {
            hasActiveFilters(selectedPrimaryFilter = primaryFilter.value, selectedSecondaryFilters = secondaryFilters.value) -> "filtered_list"
            restaurantLayout?.sortKey?.let {
                it < 3
            } == true -> "premium_ranking"

            else -> "standard_list"
        }
    }

    /**
     * Restaurant results come before shop results, and distinctBy keeps the first entry per
     * restaurant id. So a restaurant wins over a shop with the same id, and all entries with a
     * null restaurant or id collapse into one.
     */
    fun getRestaurantsForIds(restaurantIDs: List<Int>): List<RestaurantsDTO.RestaurantLayoutDTO> {
        val restaurants =
            mutableListOf<RestaurantsDTO.RestaurantLayoutDTO>().apply {
                addAll(restaurantLandingRepository.getRestaurantsForIDs(restaurantIDs))
                addAll(shopsLandingListRepository.getShopsForIDs(restaurantIDs))
            }

        return restaurants
            .distinctBy { it.restaurant?.id }
    }

    fun onLocationPermissionResult(didShow: Boolean, context: Context) {
        if (didShow) {
            viewModelScope.launch {
                consentResult.setValue(Event(false))
            }
        } else {
            consentResult.value = Event(false)
        }
    }

    /**
     * Sorted by sortKey on each call. Null layouts and null keys sort first, and the result is
     * null when the list has not loaded.
     */
    fun getLandingLayouts(): List<LandingListDTO.LayoutDTO?>? =
        landingList.value?.layouts?.sortedBy { it?.sortKey }

    /**
     * Keeps layouts whose payload has arrived. A restaurants payload counts only once its
     * semiStatic, deals and dynamic parts are all present.
     */
    fun getLoadedLayouts(): List<LandingListDTO.LayoutDTO?>? =
        getLandingLayouts()?.filter {
            when (val response = it?.response?.value) {
                is RestaurantsDTO -> (response.semiStatic != null &&
                        response.deals != null && response.dynamic != null)
                null -> false
                else -> true
            }
        }

    fun getSwimlane(type: String): SwimlaneDTO? {
        return restaurantLandingRepository.getSwimlane(type)
    }

    /**
     * Keeps the landing list's own order, unlike getLandingLayouts.
     */
    fun getSwimlaneLayouts(): List<LandingListDTO.LayoutDTO?>? =
        landingList.value?.layouts?.filter { it?.type == LandingListDTO.LayoutType.SWIMLANE.type }

    /**
     * The user is read on Dispatchers.Default, and the callback always runs on the main thread,
     * even when the result is null.
     */
    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            val savedUser = getSavedUserUseCase()

            withContext(Dispatchers.Main) {
                callback(savedUser)
            }
        }
    }

    /**
     * Each restaurants payload overwrites the value in sorted order, so the last one wins. Without
     * any, the previous notifications remain.
     */
    fun updateNotifications() {
        getLandingLayouts()?.forEach { layout ->
            (layout?.response?.value as? RestaurantsDTO)?.let {
                notifications.value = it.notifications
            }
        }
    }

    /**
     * Returns false when the landing error is in down mode, shutout or out of bounds. With no
     * error at all, the landing counts as available.
     */
    fun isLandingAvailable(): Boolean {
        val isDownMode = landingListError.value?.error?.isDownMode() == true ||
                landingListError.value?.error?.isShutout() == true ||
                landingListError.value?.error?.isOutOfBounds() == true
        return !isDownMode
    }

    /**
     * Filter-selector and all-restaurants layouts are removed from the list passed to the adapter.
     * filter returns an ArrayList, which is what allows the MutableList cast.
     */
    fun setLayouts(layouts: List<LandingListDTO.LayoutDTO?>, timestamp: Long) {
        val validLayouts =
            layouts.filter {
                !(it?.type == LandingListDTO.LayoutType.FILTER_SELECTORS.type ||
                        it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type)
            } as MutableList<LandingListDTO.LayoutDTO?>

        val filterResetLayout = createFilterResetLayout(buildFilterLabel())
        filterResetLayout?.let {
            // The reset row goes to index 0, ahead of every other layout, whenever a filter label
            // exists.
            validLayouts.add(0, it)
        }

        landingAdapter?.updateLayouts(validLayouts, timestamp)
    }

    /**
     * With no current address, submitAddress is never called because of the short-circuit, and a
     * non-fatal exception is recorded. The tap is tracked and votedForArea becomes true in every
     * case.
     */
    fun voteForArea(email: String) {
        if (currentAddressState.value == null || voteForAreaUseCase.submitAddress(viewModelScope, email, { }) == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Vote for area - Error: null address"))
        }
        AnalyticsTracker.trackSimpleEvent("tap_vote_for_my_area")
        votedForArea.value = true
    }

    /**
     * When openSheet is false, opens the map activity. When it is true, shows the delivery info
     * bottom sheet on the given fragment manager.
     */
    fun openLocationPicker(
        context: Context,
        supportFragmentManager: FragmentManager,
        openSheet: Boolean,
    ) {
        if (!openSheet) {
            // Open map picker
            val mapIntent = Intent(context, MapActivity::class.java)
            // SINGLE_TOP with CLEAR_TOP brings an existing MapActivity in the task to the front
            // and clears activities above it, instead of stacking a second copy.
            mapIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            )
            context.startActivity(mapIntent)
        } else {
            val addressDialog = DeliveryInfoBottomSheet.newInstance()
            addressDialog.show(supportFragmentManager, addressDialog.tag)
        }
    }

    /**
     * Runs on viewModelScope, so the callback is dropped if the ViewModel is cleared before the
     * delay ends.
     */
    fun runDelayed(delay: Long, callback: () -> Unit) {
        viewModelScope.launch {
            delay(delay)
            callback()
        }
    }

    /**
     * A primary filter alone, or a non-empty secondary list alone, counts as active. An empty
     * secondary list does not.
     */
    fun hasActiveFilters(
        selectedPrimaryFilter: PrimaryFilterDTO?,
        selectedSecondaryFilters: MutableList<*>?,
    ): Boolean = (selectedPrimaryFilter != null || (selectedSecondaryFilters != null && selectedSecondaryFilters.isNotEmpty()))

    /**
     * True only when resources are ready, a list exists, the error code is "FILTER_NO_RESULTS" and
     * a filter is active. A missing error gives false.
     */
    fun isNoResultsFilter(
        resourcesReady: Boolean,
        landingList: LandingListDTO?,
        selectedPrimaryFilter: PrimaryFilterDTO?,
        selectedSecondaryFilters: MutableList<*>?,
        landingListError: ErrorResponseDTO?,
    ): Boolean = (
        (resourcesReady && landingList != null) &&
        landingListError?.let {
            it.error.errorCode == "FILTER_NO_RESULTS"
        } == true &&
        (selectedPrimaryFilter != null || (selectedSecondaryFilters != null && selectedSecondaryFilters.isNotEmpty()))
    )

    fun isAnyLoading(vararg isLoading: Boolean): Boolean = LoadingChecker.isAnyLoading(isLoading)

    /**
     * Ready only when there is no landing error and resources are ready.
     */
    fun isReadyToDisplay(resourcesReady: Boolean, landingListError: ErrorResponseDTO?): Boolean {
        return landingListError == null && resourcesReady
    }

    /**
     * The unfiltered counterpart of shouldShowFilterError. Both need an error flagged by isError
     * and hasLandingError, and they differ only in whether any filter is active, so at most one is
     * true.
     */
    fun shouldShowNoFilterError(
        selectedPrimaryFilter: PrimaryFilterDTO?,
        selectedSecondaryFilters: MutableList<*>?,
        landingListError: ErrorResponseDTO?,
    ): Boolean {
        return landingListError != null && landingListError.error.isError() && hasLandingError() &&
                selectedPrimaryFilter == null &&
                (selectedSecondaryFilters == null || selectedSecondaryFilters.isEmpty())
    }

    fun shouldShowFilterError(
        selectedPrimaryFilter: PrimaryFilterDTO?,
        selectedSecondaryFilters: MutableList<*>?,
        landingListError: ErrorResponseDTO?,
    ): Boolean {
        return landingListError != null && landingListError.error.isError() &&
                (selectedPrimaryFilter != null ||
                        (selectedSecondaryFilters != null && selectedSecondaryFilters.isNotEmpty())) &&
                hasLandingError()
    }

    // Runs the callback only if no newer fetch started during the delay
    fun trackRequest(callback: () -> Unit) {
        // The counter goes up before the coroutine starts, so setLoading and shouldRefreshLanding
        // see the request as pending right away. If fetchLandingList runs during the 500 ms wait,
        // lastFetchTime changes and the callback is skipped, but the counter still comes down.
        pendingRequestCount++
        viewModelScope.launch() {
            val fetchTime = lastFetchTime
            delay(500L)
            if (fetchTime == lastFetchTime) {
                callback.invoke()
            }
            pendingRequestCount--
        }
    }

    /**
     * Refreshes only when idle and the adapter's timestamp differs from the list's. With no
     * adapter, the null timestamp never equals a Long, so the result is true whenever idle.
     */
    fun shouldRefreshLanding(landingListTimeStamp: Long): Boolean =
        (pendingRequestCount <= 0 && landingAdapter?.getTimestamp() != landingListTimeStamp)

    /**
     * A layout counts as done when it has a non-empty error list or a complete payload, using the
     * same completeness rule as getLoadedLayouts. An unloaded list gives false, while an empty
     * layout list gives true because all holds for nothing.
     */
    fun areLayoutsLoaded(): Boolean {
        return getLandingLayouts()?.all {
            if (it?.response?.value is RestaurantsDTO) {
                val hasErrors = it.errors?.value != null && it.errors?.value?.isEmpty() != true
                val restaurants = it.response?.value as RestaurantsDTO
                hasErrors || (restaurants.semiStatic != null && restaurants.deals != null && restaurants.dynamic != null)
            } else {
                val hasErrors = it?.errors?.value != null && it.errors?.value?.isEmpty() != true
                hasErrors || it?.response?.value != null
            }
        } ?: false
    }

    /**
     * Reads the repository holders afresh. Only the first five sorted layouts are checked for
     * errors, plus the all-restaurants layout, which setLayouts keeps out of the adapter.
     */
    fun hasLandingError(): Boolean {
        val currentLandingList = restaurantLandingRepository.getLandingList().value
        val currentLandingListError = restaurantLandingRepository.landingListError.value
        val firstLayoutErrors = getLandingLayouts()?.take(5)?.firstOrNull {
            it?.errors?.value != null && it.errors?.value?.isEmpty() != true
        }?.errors?.value
        val allRestaurantsErrors = findAllRestaurantsLayout()?.errors?.value
        return currentLandingList == null ||
                currentLandingListError != null ||
                !firstLayoutErrors.isNullOrEmpty() ||
                !allRestaurantsErrors.isNullOrEmpty()
    }

    override fun onCleared() {
        super.onCleared()
        getCoroutineScope().coroutineContext.cancel()
    }

    /**
     * Runs on Dispatchers.Default. It stamps lastFetchTime before anything else, so pending
     * trackRequest callbacks from older requests are skipped.
     */
    fun fetchLandingList(
        address: AddressDTO? = null,
        isFirstLaunch: Boolean = false,
        forceTimeout: Boolean = true,
        onResult: (Boolean, Float, Any?) -> Unit,
    ): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            lastFetchTime = System.currentTimeMillis()
            uiStateFlow.value = uiStateFlow.value.resetForFetch()

            // An explicit address overrides the session address. With neither, no request is made
            // and the result below is reported as a failure.
            val addressDTO = address ?: currentAddressState.value
            val success = if (addressDTO == null) {
                false
            } else {
                restaurantLandingRepository.fetchLandingList(
                    addressDTO,
                    primaryFilter.value?.term,
                    secondaryFilters.value,
                    isFirstLaunch,
                    forceTimeout,
                    onResult = { _, error ->
                        viewModelScope.launch(Dispatchers.Main) {
                            // Repository results are re-posted to the main dispatcher before
                            // reaching onResult, reported as false and 0 with the error object.
                            onResult(false, 0.000f, error)
                        }
                    },
                )
            }
            // A null address or a false repository return also reports false, with 0 and a null
            // error, on the main thread.
            if (!success) {
                withContext(Dispatchers.Main) {
                    onResult(false, 0.000f, null)
                }
            }
        }
    }

    /**
     * Clears rows and sections and sets PREVENT_WHEN_EMPTY, so the RecyclerView does not restore
     * scroll state into the emptied adapter.
     */
    fun resetAdapter() {
        landingAdapter?.clear()
        landingAdapter?.clearSections()
        landingAdapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        landingAdapter?.release()
        landingAdapter?.resetPositions()
    }

    fun hideLoading() {
        uiStateFlow.value = uiStateFlow.value.copy(loading = false)
    }

    /**
     * With no current address, reports not far away with radius 0 and a null address without
     * calling the use case.
     */
    fun checkFarAwayLocation(onResult: (isFarAway: Boolean, radius: Float, address: Any?) -> Unit): Job = viewModelScope.launch {
        val address = currentAddressState.value
        if (address == null) {
            onResult(false, 0f, null)
            return@launch
        }

        isFarAwayLocationUseCase(address, 5L, onResult)
    }

    /**
     * Launches the open action through UrlActionHandler on viewModelScope.
     */
    suspend fun handleUrl(url: String) = UrlActionHandler.handle(viewModelScope, UrlAction.Open(url))

    /**
     * Banner and brand impressions go straight to Firebase; each kind has its own tracker.
     */
    suspend fun onDeluxeBannerEvent(event: ViewDeluxeBanner) = eventTracker.trackOrder(event)

    suspend fun onLargeBannerEvent(event: ViewLargeBanner) = eventTracker.trackShared(event)

    suspend fun onSmallBannerEvent(event: TrackingEvent) = eventTracker.trackPurchase(event)

    suspend fun onPopularBrandEvent(event: PopularBrandEvent) = eventTracker.trackPayment(event)

    fun getUiState(): StateFlow<RestaurantsUiState> {
        return uiState
    }

    fun getPendingRequestCount(): Int {
        return pendingRequestCount
    }

    fun getSavedListState(): Parcelable? {
        return savedListState
    }

    fun getScrollPosition(): Int {
        return scrollPosition
    }

    fun getScrollThreshold(): Int {
        return scrollThreshold
    }

    fun getSelectedAddress(): AddressDTO? {
        return selectedAddress
    }

    fun getSearchQuery(): String? {
        return searchQuery
    }

    fun getPrimaryFilterCallback(): PrimaryFilterCallback? {
        return primaryFilterCallback
    }

    fun getFilterUiCallback(): FilterUiCallback? {
        return filterUiCallback
    }

    fun getSavedScrollState(): Parcelable? {
        return savedScrollState
    }

    fun getSavedFilterState(): Parcelable? {
        return savedFilterState
    }

    fun getPrimaryFilter(): MutableLiveData<PrimaryFilterDTO> {
        return primaryFilter
    }

    fun getSecondaryFilters(): MutableLiveData<MutableList<SecondaryFilterDTO>> {
        return secondaryFilters
    }

    fun getSecondaryFilterCallback(): SecondaryFilterCallback? {
        return secondaryFilterCallback
    }

    fun getLandingAdapter(): LandingAdapter? {
        return landingAdapter
    }

    fun getConsentResult(): MutableLiveData<Event<Boolean>> {
        return consentResult
    }

    fun getCurrentAddressFlow(): StateFlow<AddressDTO?> {
        return currentAddressFlow
    }

    fun getCurrentAddressLiveData(): LiveData<AddressDTO?> {
        return currentAddressLiveData
    }

    fun getRestaurants() = restaurantLandingRepository.getRestaurants()

    fun getVisibleItemCount(): MutableLiveData<Int> {
        return visibleItemCount
    }

    fun getVotedForArea(): MutableLiveData<Boolean> {
        return votedForArea
    }

    fun getLoadingIndicator(): MutableLiveData<Boolean> {
        return loadingIndicator
    }

    fun getSpinnerVisible(): MutableLiveData<Boolean> {
        return spinnerVisible
    }

    fun getSignedInLiveData(): LiveData<Boolean> {
        return signedInLiveData
    }

    fun getOverlayVisible(): MutableLiveData<Boolean> {
        return overlayVisible
    }

    fun getNotifications(): MutableLiveData<List<NotificationDTO>?> {
        return notifications
    }

    fun getLandingList() = landingList

    fun getLandingListError() = landingListError

    fun getResourcesReady() = resourcesReady

    fun getFetchingFromNetwork() = fetchingFromNetwork

    /**
     * Each call builds a new scope with its own SupervisorJob on the main dispatcher, so it shares
     * no job with viewModelScope or with scopes from earlier calls.
     */
    fun getCoroutineScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    fun getRestaurantGroupPayload(restaurantGroupId: Int): RestaurantsDTO.RestaurantLayoutDTO.Payload? {
        return restaurantLandingRepository.getRestaurantGroup(restaurantGroupId)
    }

    /**
     * The loading flag is set only after 300 ms. Cancelling the returned Job first keeps fast
     * loads from showing it at all.
     */
    fun showLoadingAfterDelay(): Job {
        return viewModelScope.launch {
            delay(300L)
            uiStateFlow.value = uiStateFlow.value.copy(loading = true)
        }
    }

    /**
     * A null status never equals the prompt state, so consent counts as pending until
     * setConsentStatus stores a matching value.
     */
    fun isConsentPending(): Boolean {
        return consentStatus != LocationPromptState.isShown()
    }

    /**
     * Overrides the counter that trackRequest maintains. Setting it to 0 lets setLoading hide the
     * loader and shouldRefreshLanding return true right away.
     */
    fun setPendingRequestCount(value: Int) {
        pendingRequestCount = value
    }

    fun setScrollPosition(value: Int) {
        scrollPosition = value
    }

    fun setSelectedAddress(address: AddressDTO?) {
        selectedAddress = address
    }

    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    fun setPrimaryFilterCallback(filterCallback: PrimaryFilterCallback?) {
        primaryFilterCallback = filterCallback
    }

    fun setFilterUiCallback(filterUiCallback: FilterUiCallback?) {
        this.filterUiCallback = filterUiCallback
    }

    fun setSavedListState(state: Parcelable?) {
        savedListState = state
    }

    fun setSecondaryFilterCallback(callback: SecondaryFilterCallback?) {
        secondaryFilterCallback = callback
    }

    fun setSavedScrollState(state: Parcelable?) {
        savedScrollState = state
    }

    fun setSavedFilterState(state: Parcelable?) {
        savedFilterState = state
    }

    fun setLandingAdapter(adapter: LandingAdapter?) {
        landingAdapter = adapter
    }

	/**
	 * Reads the stored tooltip view count and saves it plus one. The read and the write are
	 * separate suspending calls.
	 */
	private class TooltipViewCountIncrement(private val context: Context) {
		suspend operator fun invoke() {
			val currentCount = EventRepository.instance.getRestaurantAddressChangeTooltipViewCount(context)
			EventRepository.instance.saveRestaurantAddressChangeTooltipViewCount(context, currentCount + 1)
		}
	}

	/**
	 * A handler for Resource results that does nothing with what it receives.
	 */
	private object EmptyEventHandler : (Resource<*>) -> Unit {
		override fun invoke(p1: Resource<*>) {
			// ignore
		}

	}

	/**
	 * Posts true to the consent result when the stored tooltip count is at most the count kept in
	 * preferences, which defaults to 0. For example, a stored count of 2 with a preference of 3
	 * gives true.
	 */
	private class TooltipViewCountCheck(
		private val context: Context,
		private val model: RestaurantsViewModel
	) {
		suspend operator fun invoke() {
			val saveCount = EventRepository.instance.getRestaurantAddressChangeTooltipViewCount(context)
			val shownCount = model.preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
			model.consentResult.value = Event(saveCount <= shownCount)
		}
	}

	/**
	 * Reports a failed result with no list and no error.
	 */
	private class EmptyResultCallback(
		private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit
	) {
		operator fun invoke() {
			callback.invoke(false, null, null)
		}
	}

	/**
	 * Reports success with whatever list and error it was given, so a success call can still carry
	 * an error.
	 */
	private class ResultCallback(
		private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit,
		private val dto: LandingListDTO?,
		private val errorDto: ErrorResponseDTO?
	) {
		operator fun invoke() {
			callback.invoke(true, dto, errorDto)
		}
	}

	/**
	 * Waits the given time, then runs the action in the calling coroutine, so cancelling that
	 * coroutine during the wait skips the action.
	 */
	private class DelayedAction(
		private val delayMillis: Long,
		private val action: () -> Unit
	) {
		suspend operator fun invoke() {
			delay(delayMillis)
			action()
		}
	}

	// Available restaurants first, then collect-only ones, unavailable ones last.
	private class RestaurantAvailabilityComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
		override fun compare(
			o1: RestaurantsDTO.RestaurantLayoutDTO,
			o2: RestaurantsDTO.RestaurantLayoutDTO
		): Int {
			// Rank 0 is available, 1 is available but collect-only, and 2 is unavailable or
			// unknown. For example, an open collect-only restaurant (1) sorts before a closed one
			// (2), even if the closed one is also collect-only.
			val rank1 = if (o1.restaurant?.isAvailable != true) 2 else if (o1.restaurant?.isCollectOnly == true) 1 else 0
			val rank2 = if (o2.restaurant?.isAvailable != true) 2 else if (o2.restaurant?.isCollectOnly == true) 1 else 0

			return compareValues(rank1, rank2)
		}
	}

	private class SwimlaneSortComparator(
		private val swimlane: SwimlaneDTO
	) : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
		override fun compare(
			o1: RestaurantsDTO.RestaurantLayoutDTO,
			o2: RestaurantsDTO.RestaurantLayoutDTO
		): Int {
			// Only a DYNAMIC swimlane compares the restaurants' dynamic sort values, and a missing
			// value sorts first. Any other sort type makes all entries equal, so a stable sort
			// keeps their order.
			val sort1 = if (swimlane.sort == SwimlaneDTO.SwimlaneSortType.DYNAMIC.value) o1.restaurant?.dynamic?.sort else 0
			val sort2 = if (swimlane.sort == SwimlaneDTO.SwimlaneSortType.DYNAMIC.value) o2.restaurant?.dynamic?.sort else 0

			return compareValues(sort1, sort2)
		}
	}

	/**
	 * Adapts a list-and-error result into the three-value callback by switching to the main
	 * dispatcher and reporting success.
	 */
	private class ResultHandler(
		private val viewModel: RestaurantsViewModel,
		private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit
	): (LandingListDTO?, ErrorResponseDTO?) -> Unit {
		override fun invoke(p1: LandingListDTO?, p2: ErrorResponseDTO?) {
			viewModel.viewModelScope.launch(Dispatchers.Main) {
				ResultCallback(callback, p1, p2).invoke()
			}
		}
	}

	/**
	 * Holds a user so that it can be passed to the callback later.
	 */
	private class UserCallback(
		private val callback: (UserDTO) -> Unit,
		private val user: UserDTO
	) {
		operator fun invoke() {
			callback.invoke(user)
		}
	}

	/**
	 * Orders layouts by sortKey, with null layouts and null keys first, the same order as
	 * getLandingLayouts.
	 */
	private class LayoutSortKeyComparator : Comparator<LandingListDTO.LayoutDTO?> {
		override fun compare(
			o1: LandingListDTO.LayoutDTO?,
			o2: LandingListDTO.LayoutDTO?
		): Int {
			val sort1 = o1?.sortKey
			val sort2 = o2?.sortKey

			return compareValues(sort1, sort2)
		}
	}
}
