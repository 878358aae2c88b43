/*
 * Backs the shops landing screen: it keeps a ShopsState in a StateFlow that is replaced through
 * copy on each change, and it turns layouts from ShopsLandingListRepository into rows for the
 * LandingAdapter held in adapter. Data takes this path: fetchLandingList stamps lastFetchTime,
 * resets the state and asks the repository for the list. Errors go to handleLandingListError,
 * which maps them to a UserInfo, Down or Error status. Later, submitLayouts and loadLayoutContent
 * push rows to the adapter, and resetAdapter finalises them. runWithRefreshGuard, setLoading and
 * shouldRefreshLandingList share the activeRequests counter. The adapter must be assigned first,
 * because every adapter call is null-safe and does nothing without it.
 */
package com.galvevo.food.ui.landing.shops.viewmodel

import landing4.LandingAdapter
import app.analytics7.AnalyticsTracker
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentsDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import address.location.IsFarAwayLocationUseCase
import app.model2.BooleanEvent
import fetcher.UrlFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import locationservice.GetLocationServiceUseCase
import request.FetchRequest
import addresssession.GetAddressSessionUseCase
import app.shops.ShopsState
import app.shops.ShopsStatus
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import address.domain.AddressUpdateUseCase

/**
 * Every use case is injected, but the repositories, preferences and Firestore are reached through
 * singletons inside the class.
 */
class ShopsViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isFarAwayLocationUseCase: IsFarAwayLocationUseCase,
    private val voteForAreaUseCase: AddressUpdateUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
) : ViewModel() {

    companion object {
        /**
         * Preference key whose long value, default 0, sets how many tooltip views are allowed in
         * checkAddressTooltip.
         */
        private const val TOOLTIP_VIEW_KEY = "ADDRESS_TOOLTIP_VIEW_COUNT"
    }

    private val _state = MutableStateFlow(ShopsState())
    val state: StateFlow<ShopsState> = _state.asStateFlow()
    /**
     * Holds the text for the badge, which is empty when there is nothing to count.
     */
    private val _badgeCount = MutableStateFlow("")
    val badgeCount: StateFlow<String> = _badgeCount.asStateFlow()

    private val landingListRepository = ShopsLandingListRepository.instance
    val landingList = landingListRepository.getLandingList()
    private val pref = PreferenceManager.getDefaultSharedPreferences(MrDApp.get().applicationContext)
    /**
     * True whenever the current status is anything other than ShopsStatus.Empty.
     */
    val filteredState = _state.asLiveData().map { it.status !is ShopsStatus.Empty }

    var adapter: LandingAdapter? = null
    var savedState: Parcelable? = null
    val tooltipShown = MutableLiveData<BooleanEvent<Boolean>>()
    val pagingLimit = 250
    var savedAddress: AddressDTO? = null
    var savedFilter: String? = null
    /**
     * Written at the start of every fetchLandingList and compared by runWithRefreshGuard to detect
     * a newer fetch.
     */
    private var lastFetchTime: Long = 0
    private var loadStartTime: Long = 0
    private val coroutineScope: CoroutineScope
        get() = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val resourcesReady = landingListRepository.getResourcesReady()
    /**
     * Shared with the address session, and read as the fallback address by fetchLandingList,
     * voteForArea and checkFarAwayLocation.
     */
    private val _currentAddress = getAddressSessionUseCase().currentAddress
    val currentAddress = _currentAddress.asStateFlow()

    val isLoading = _state.asLiveData().map { it.isLoading }
    /**
     * Counts guarded refreshes still waiting. While it is above zero, setLoading(false) is ignored
     * and shouldRefreshLandingList returns false.
     */
    var activeRequests: Int = 0
    var listPosition = 0

    val notifications = MutableLiveData<List<NotificationDTO>?>()

    // Badge count: pending invites plus gifts.
    private val invitesAndGiftsFlow = combine(
        FirestoreRepository.instance.numInvites.asFlow(),
        FirestoreRepository.instance.gifts.asFlow()
    ) { numInvites, gifts ->
        numInvites + gifts.size
    }

    /**
     * Each call launches another collector, and collectLatest drops an update that is still in
     * progress. For example, 2 invites plus 1 gift shows "3", and a total of 0 shows an empty
     * badge.
     */
    fun observeInvitesAndGifts() = viewModelScope.launch {
        invitesAndGiftsFlow.collectLatest { count ->
            _badgeCount.value = if (count > 0) count.toString() else ""
        }
    }

    fun updateAddress(address: AddressDTO?, status: ShopsStatus.NoLocation? = null) {
        // Returns when the street address is unchanged. When the current address is null, the safe
        // call yields null rather than true, so the update always goes through.
        if (_state.value.address?.isSameStreetAddress(address) == true) return
        // Passing a NoLocation status also clears loading. Without one, the status falls back to
        // Empty and the loading flag keeps its value. Voting is reset in both cases.
        _state.value = _state.value.copy(
            address = address,
            isVoting = false,
            isLoading = if (status == null) _state.value.isLoading else false,
            status = status ?: ShopsStatus.Empty,
        )
    }

    fun updateAddressTooltip(didShow: Boolean, context: Context) {
        // A shown tooltip only raises the stored view count by one and leaves tooltipShown alone.
        // A tooltip that was not shown emits a false event.
        if (didShow) {
            viewModelScope.launch {
                val count = EventRepository.instance.getShopAddressChangeTooltipViewCount(context) + 1
                EventRepository.instance.saveShopAddressChangeTooltipViewCount(context, count)
            }
        } else {
            tooltipShown.value = BooleanEvent(false)
        }
    }

    fun showMessage(show: Boolean, title: String? = null) {
        _state.value = _state.value.copy(
            tooltip = _state.value.tooltip.copy(isShown = show, title = title)
        )
    }

    fun setLoading(isLoading: Boolean) {
        // Starting a load records the start time. It switches to loading with an Empty status only
        // if the state is not already loading.
        if (isLoading) {
            loadStartTime = System.currentTimeMillis()
            if (!_state.value.isLoading) {
                _state.value = _state.value.copy(isLoading = true, status = ShopsStatus.Empty)
            }
        } else if (activeRequests <= 0) {
            // Stopping a load waits 500 ms and clears the flag only if it is still set, so rapid
            // stop and start calls do not flicker the spinner.
            viewModelScope.launch {
                delay(500)
                if (_state.value.isLoading) {
                    _state.value = _state.value.copy(isLoading = false)
                }
            }
        }
    }

    fun checkAddressTooltip(context: Context) {
        // Returns early once a true event has been stored.
        if (tooltipShown.value?.value == true) return
        viewModelScope.launch {
            val count = EventRepository.instance.getShopAddressChangeTooltipViewCount(context)
            val viewCount = pref.getLong(TOOLTIP_VIEW_KEY, 0)
            // The tooltip shows while the stored count is at most the preference value. With no
            // preference set, a count of 0 gives 0 <= 0, which shows it, and after one view a
            // count of 1 hides it.
            tooltipShown.value = BooleanEvent(count <= viewCount)
        }
    }

    fun shouldRefreshLandingList(landingListTimeStamp: Long): Boolean {
        val timestamp = adapter?.getTimestamp()
        // A refresh needs no pending guarded requests, plus an adapter timestamp that is missing
        // or differs. With no adapter, the timestamp is null, so this returns true whenever
        // activeRequests is at most 0.
        return activeRequests <= 0 && (timestamp == null || timestamp != landingListTimeStamp)
    }

    fun handleLandingListError(error: ErrorResponseDTO?) {
        viewModelScope.launch {
            val isSignedIn = isSignedInUseCase()
            // The error is chosen in this order: the argument, then the repository's last
            // landing-list error, then a generic message.
            val freshError = error ?: landingListRepository.landingListError.value ?: ErrorResponseDTO(Throwable("Oops…\\nSomething went wrong"))

            // OUT_OF_BOUNDS becomes a UserInfo status with the saved user's email, or "" when
            // there is none, and canSee is carried over from the current state.
            if (freshError.error.errorCode == "OUT_OF_BOUNDS") {
                val prevState = _state.value
                val user = getSavedUserUseCase()
                _state.value = prevState.copy(
                    isLoading = false,
                    status = ShopsStatus.UserInfo(
                        email = user?.profile?.email ?: "",
                        isSignedIn = isSignedIn,
                        canSee = _state.value.canSee
                    )
                )
            } else {
                // Any other error ends loading with Down when the error reports down mode, and
                // with Error otherwise.
                _state.value = _state.value.copy(
                    isLoading = false,
                    status = if (freshError.error.isDownMode())
                        ShopsStatus.Down(title = freshError.error.title, message = freshError.error.friendlyMessage)
                    else
                        ShopsStatus.Error(title = freshError.error.title, message = freshError.error.friendlyMessage)
                )
            }
        }
    }

    fun loadLayoutContent(layout: LandingListDTO.LayoutDTO) {
        val content = layout.response?.value
        // Content of any other type, or null content, adds nothing to the adapter.
        when(content) {
            is BannersDTO -> addBannerLayouts(layout, content)
            is DepartmentsDTO -> addDepartmentsLayout(layout, content)
            is RestaurantsDTO -> addRestaurantLayouts(layout, content)
            is ItemMerchSwimlaneDTO -> addItemMerchLayouts(layout, content)
        }
    }

    private fun addItemMerchLayouts(layout: LandingListDTO.LayoutDTO, itemMerchSwimlane: ItemMerchSwimlaneDTO) {
        val swimlane = itemMerchSwimlane.swimlane
        // A null or empty swimlane adds no layout at all.
        val response = swimlane?.swimlaneData?.toMutableList() ?: arrayListOf()
        if (response.isNotEmpty()) {
            val restaurantAvailableItems = arrayListOf<ItemMerchSwimlaneItemDTO>()
            response.forEach {
                if (it.restaurant == null) {
                    // A missing restaurant is looked up in the shop cache first and then in the
                    // restaurant repository, using id 0 when restaurantId is null.
                    it.restaurant = landingListRepository.getShop(it.restaurantId ?: 0)
                        ?: RestaurantLandingRepository.instance.getRestaurant(it.restaurantId ?: 0)
                }
                // Each item is kept even when both lookups return null.
                restaurantAvailableItems.add(it)
            }

            val newSwimlane = itemMerchSwimlane.copy(
                swimlane = swimlane?.copy(swimlaneData = restaurantAvailableItems)
            )
            // This replaces the response on the caller's layout object itself, so the layout keeps
            // the filled-in copy.
            layout.response = MutableLiveData(newSwimlane)

            adapter?.addLayouts(layout)
        }
    }

    private fun addRestaurantLayouts(layout: LandingListDTO.LayoutDTO, restaurant: RestaurantsDTO) {
        val restaurantLayouts = restaurant.restaurantLayout
        if (restaurantLayouts.isNullOrEmpty().not()) {
            // The preference value, default 1, is written onto every restaurant or stack payload
            // as its promoIndicatorOption.
            val saved = pref?.getLong("promoIndicatorOption", 1)
            val mappedLayouts = restaurant.restaurantLayout?.mapNotNull {
                var currentLayout: LandingListDTO.LayoutDTO? = null
                when (it.type) {
                    RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type -> {
                        // A restaurant entry without both its semiStatic and dynamic parts is
                        // dropped. Entries of any other type also end up null and are dropped.
                        if (it.restaurant?.semiStatic == null || it.restaurant?.dynamic == null) return@mapNotNull null
                        if (saved != null) it.restaurant?.promoIndicatorOption = saved
                        val typeName = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT.type.firstOrNull() ?: ""
                        // Each entry is ordered after its section: a layout sortKey of 300 and an
                        // entry sortKey of 2 give 302, and a null entry key adds 0.
                        currentLayout = layout.copy(type = typeName, sortKey = layout.sortKey + (it.sortKey ?: 0))
                        currentLayout.response = MutableLiveData(it)
                        currentLayout.errors = layout.errors
                    }
                    RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type -> {
                        if (it.payload == null) return@mapNotNull null
                        if (saved != null) it.payload.promoIndicatorOption = saved
                        val typeName = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT_GROUP.type.firstOrNull() ?: ""
                        currentLayout = layout.copy(type = typeName, sortKey = layout.sortKey + (it.sortKey ?: 0))
                        currentLayout.response = MutableLiveData(it)
                        currentLayout.errors = layout.errors
                    }
                }
                currentLayout
            }

            mappedLayouts?.let { adapter?.addLayouts(*it.toTypedArray()) }

            if (!layout.title.isNullOrBlank()) {
                // The header keeps the section's own sortKey, 300 in that example, so it sorts
                // ahead of entries whose own sortKey is positive.
                val sectionHeaderLayout = createSectionHeaderLayout(
                    layout.copy(sortKey = layout.sortKey),
                    SectionHeaderDTO(title = layout.title, layoutType = layout.type)
                )
                adapter?.addLayouts(sectionHeaderLayout)
            }
        }
    }

    private fun addDepartmentsLayout(layout: LandingListDTO.LayoutDTO, departments: DepartmentsDTO) {
        // Priority departments are left out here because submitLayouts adds a separate PRIORITY
        // row. If every department is a priority one, no row is added.
        val filtered = departments.departments.filter { !it.isPriority() }
        if (filtered.isNotEmpty()) {
            adapter?.let {
                val newLayout = layout.copy(type = LandingAdapter.LandingViewType.DEPARTMENTS.typeKey, sortKey = layout.sortKey).apply {
                    response = MutableLiveData(DepartmentsDTO(departments = filtered))
                }
                it.addLayouts(newLayout)
            }
        }
    }

    private fun addBannerLayouts(layout: LandingListDTO.LayoutDTO, banner: BannersDTO) {
        if (banner.banners.isNotEmpty()) {
            adapter?.let {
                val newLayout = layout.copy(sortKey = layout.sortKey)
                // The banner row shares the original LiveData rather than a new one, so updates to
                // it reach both layouts.
                newLayout.response = layout.response
                it.addLayouts(newLayout)
            }

            if (layout.title.isNullOrBlank().not()) {
                adapter?.addLayouts(
                    createSectionHeaderLayout(
                        layout.copy(sortKey = layout.sortKey),
                        SectionHeaderDTO(layout.title)
                    )
                )
            }
        }
    }

    // Runs the callback after a short delay unless another fetch started in the meantime.
    fun runWithRefreshGuard(callback: () -> Unit) {
        // The counter rises before the launch, so shouldRefreshLandingList sees the request at
        // once.
        activeRequests += 1
        viewModelScope.launch {
            val thisTime = lastFetchTime
            delay(500)
            // If fetchLandingList ran during the 500 ms wait, lastFetchTime changed and the
            // callback is skipped. The counter is lowered either way.
            if (thisTime == lastFetchTime) callback()
            activeRequests -= 1
        }
    }

    fun voteForArea(email: String) {
        // isVoting is not reset here. updateAddress clears it when the address changes.
        _state.value = _state.value.copy(isVoting = true)

        val address = _currentAddress.value
        address?.let {
            // Only submits when a current address exists. A null address is reported to
            // Crashlytics instead, and the analytics event fires in both cases.
            voteForAreaUseCase.submitAddress(viewModelScope, email) { }
        } ?: run {
            FirebaseCrashlytics.getInstance().recordException(Exception("Vote for area - Error: null address"))
        }
        AnalyticsTracker.trackSimpleEvent("tap_vote_for_my_area")
    }

    fun getMerchandiseSwimlane(type: String): ItemMerchSwimlaneDTO? =
        landingListRepository.getMerchandiseItemSwimlane(type)

    fun fetchUrl(url: String, onComplete: (response: Any?) -> Unit) = viewModelScope.launch {
        val response = UrlFetcher.fetch(viewModelScope, FetchRequest.UrlRequest(url))
        onComplete(response)
    }

    /**
     * compareValuesBy treats a null key as smallest, so null layouts come first.
     */
    fun getLayoutsSorted() = landingList.value?.layouts?.sortedBy { layout -> layout?.sortKey }

    // The all-restaurants layout is left out and a priority departments row is put first.
    fun submitLayouts(layouts: List<LandingListDTO.LayoutDTO?>, timestamp: Long) {
        // Each copy keeps the original response LiveData, so content that loads later still
        // reaches the adapter's rows.
        val items = layouts
            .filter { it?.type != LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
            .map { layout ->
                layout?.copy(sortKey = layout.sortKey)?.apply { response = layout.response }
            } as MutableList<LandingListDTO.LayoutDTO?>
        // The PRIORITY row has sortKey 0 and empty departments, and it is inserted at index 0
        // ahead of every other layout.
        items.add(
            0,
            LandingListDTO.LayoutDTO(LandingAdapter.LandingViewType.PRIORITY.typeKey, null, null, 0).apply {
                response = MutableLiveData(DepartmentsDTO())
            }
        )
        adapter?.updateLayouts(items, timestamp)
    }

    fun updateNotifications() {
        val layouts = getLayoutsSorted() ?: return
        // Every restaurants layout overwrites the value, so the last one in sort order wins. With
        // none, notifications keep their old value.
        for (layout in layouts) {
            val content = layout?.response?.value
            if (content is RestaurantsDTO) {
                this.notifications.value = content.notifications
            }
        }
    }

    fun areLayoutsReady(): Boolean {
        // A missing list returns false. A layout with a non-empty error map counts as settled, so
        // a failed section does not block readiness.
        getLayoutsSorted()?.forEach { layout ->
            val content = layout?.response?.value
            if (content is RestaurantsDTO) {
                val hasError = when (val value = layout?.errors?.value) {
                    is HashMap<*, *> -> value.isNotEmpty()
                    else -> false
                }
                // Restaurant content is ready only once its semiStatic, deals and dynamic parts
                // are all present.
                if (!hasError && (content.semiStatic == null || content.deals == null || content.dynamic == null)) {
                    return false
                }
            } else {
                val hasError = when (val value = layout?.errors?.value) {
                    is HashMap<*, *> -> value.isNotEmpty()
                    else -> false
                }
                if (!hasError && content == null) {
                    return false
                }
            }
        } ?: return false
        return true
    }

    fun getLoadedLayouts(): List<LandingListDTO.LayoutDTO?>? {
        return getLayoutsSorted()?.filter { layout ->
            when (val content = layout?.response?.value) {
                is RestaurantsDTO -> content.semiStatic != null && content.deals != null && content.dynamic != null
                // Layouts still without content are excluded, and restaurant layouts need all
                // three parts, matching areLayoutsReady.
                null -> false
                else -> true
            }
        }
    }

    private fun createSectionHeaderLayout(layout: LandingListDTO.LayoutDTO, content: SectionHeaderDTO): LandingListDTO.LayoutDTO {
        // The title shown comes from content. The layout supplies only its title, endpoint and
        // sortKey, so the header sorts with its section.
        return LandingListDTO.LayoutDTO(
            type = LandingListDTO.LayoutType.SECTION_HEADER.type,
            title = layout.title,
            endpoint = layout.endpoint,
            sortKey = layout.sortKey,
        ).apply {
            response = MutableLiveData(content)
        }
    }

    private fun findAllRestaurantsLayout() =
        landingList.value?.layouts?.find { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }

    fun checkFarAwayLocation(onResult: (Boolean, Float?, Int?) -> Unit) = viewModelScope.launch {
        val address = _currentAddress.value
        // Without an address, the use case is skipped and the callback receives false, 0f and
        // null.
        if (address == null) {
            onResult(false, 0f, null)
        } else {
            isFarAwayLocationUseCase(address, 5L, onResult)
        }
    }

    fun fetchLandingList(
        address: AddressDTO? = null,
        isSwipeRefresh: Boolean = false,
        isFirstTime: Boolean = true,
        onResult: (wasExecuted: Boolean, result: LandingListDTO?, error: ErrorResponseDTO?) -> Unit
    ) = viewModelScope.launch {
        // Stamping first cancels any callback already waiting in runWithRefreshGuard.
        lastFetchTime = System.currentTimeMillis()
        _state.value = _state.value.resetForFetch()
        // An explicit address wins over the session address.
        val addressToUse = address ?: _currentAddress.value
        val executed = addressToUse?.let { nonNullAddress ->
            landingListRepository.fetchLandingList(
                nonNullAddress,
                null,
                null,
                isSwipeRefresh,
                isFirstTime
            ) { result, errorResponse ->
                errorResponse?.let { handleLandingListError(it) }
                // Errors go to handleLandingListError before onResult runs, but that handler
                // updates the state in its own coroutine.
                onResult(true, result, errorResponse)
            }
        } ?: false
        // Without an address, or when the repository returns false, the caller gets false, null
        // and null.
        if (!executed) {
            onResult(false, null, null)
        }
    }

    fun hasLoadingErrors(): Boolean {
        val mainList = landingListRepository.getLandingList().value
        val departmentsErrors = getLayoutsSorted()
            ?.filter { it?.type == LandingListDTO.LayoutType.DEPARTMENTS.type }
            ?.firstOrNull { !it?.errors?.value.isNullOrEmpty() }
            ?.errors?.value

        val allRestaurantsLayout = findAllRestaurantsLayout()
        val restaurantsError = allRestaurantsLayout?.errors?.value

        // Any error counts: a main list that is still null, the first departments layout with
        // errors, or errors on the all-restaurants layout.
        return mainList == null ||
                !departmentsErrors.isNullOrEmpty() ||
                !restaurantsError.isNullOrEmpty()
    }

    fun resetState() {
        // Pairs with enableAfterDelay, which sets isRefreshing back to true 300 ms later.
        _state.value = _state.value.copy(isRefreshing = false)
    }

    fun resetAdapter() {
        // Empty rows are removed before sorting, and saved view states are cleared before
        // applyLayouts displays the result.
        adapter?.removeEmptyLayouts()
        adapter?.sortLayouts()
        adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter?.clearStates()
        adapter?.applyLayouts()
    }

    fun enableAfterDelay() = viewModelScope.launch {
        delay(300)
        _state.value = _state.value.copy(isRefreshing = true)
    }

    override fun onCleared() {
        super.onCleared()
        coroutineScope.coroutineContext.cancel()
    }
}
