/*
 * Backs the shops landing screen by keeping one immutable ShopsUIState in a StateFlow, which each
 * method changes by copying it, and by exposing that state together with repository LiveData to
 * the screen. Layouts from the shared landing list repository are dispatched by response type
 * (banners, departments, restaurants, item merch swimlanes) and expanded into adapter layouts with
 * derived sort keys. resetAdapter then prunes, sorts and applies them. The session address stream
 * drives fetching, far-away checks and the error or area-not-serviced states. Refreshes and
 * retries are coordinated through lastSelectionTime, pendingRequests and refreshRequest, so a wait
 * that outlives a newer address selection drops its callback; deep link helpers classify the
 * session repository's current result by route and arguments.
 */
package app.address

import address.domain.AddAddressToSession
import address.domain.AddressUpdateUseCase
import address.domain.GetSessionFlow
import address.domain.HasSessionAddress
import address.location.FarAwayChecker
import analytics11.RetailStoreEvent
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics9.LandingSource
import app.deeplink.router.DeepLinkHandler
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.model2.BooleanEvent
import app.shops.ShopsErrorState
import app.shops.ShopsUIState
import shopsstate.ShopsContentState
import app.analytics7.AnalyticsTracker
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentsDTO
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import landing4.LandingAdapter
import tracking.EventSender
import app.landing.LandingEvent
import com.galvevo.food.core.repositories.EventRepository
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.first

/**
 * Address, sign-in, far-away, voting and deep link work come in through the constructor, while the
 * landing list, shops, invites, tooltip counts and preferences are reached through singletons; the
 * screen must assign landingAdapter before the layout methods have any effect.
 */
class LandingViewModel(
  private val streamSelectedAddressUseCase: GetSessionFlow,
  private val getSavedUserUseCase: GetSavedUserUseCase,
  internal val isFarAwayLocationUseCase: FarAwayChecker,
  private val voteForAreaUseCase: AddressUpdateUseCase,
  private val isSignedInUseCase: IsSignedInUseCase,
  private val deepLinkRouter: DeepLinkHandler,
  private val deepLinkSessionRepository: DeepLinkSessionRepository,
  private val isFarAwayAddressStoredUsedUseCase: HasSessionAddress,
  private val addFarAwayAddressUseCase: AddAddressToSession,
  private val deeplinkParser: DeeplinkUrlMatcher,
) : ViewModel() {

  var listState: Parcelable? = null

  private var lastAddress: AddressDTO? = null

  var lastTitle: String? = null

  /**
   * Millisecond stamp written by selectAddress and fetchLandingList; retryAfterDelay compares it
   * before and after its wait to learn whether a newer selection happened meanwhile.
   */
  private var lastSelectionTime: Long = 0L

  private var loadingStartTime: Long = 0L

  /**
   * Number of retryAfterDelay waits in flight, raised before each wait and lowered after it;
   * setLoading(false) and shouldRefreshLanding act only when it is zero or below.
   */
  var pendingRequests: Int = 0

  /**
   * Public flag the screen may set; selectAddress clears it at the start of each selection.
   */
  var shouldRefresh: Boolean = false

  private var scrollPosition: Int = 0

  /**
   * Every layout method calls it through a safe call, so until the screen assigns an adapter,
   * adding, sorting and applying layouts change nothing.
   */
  var landingAdapter: LandingAdapter? = null

  private val eventSender = EventSender()

  /**
   * Single source of the screen state; each writer copies the current value with only its own
   * fields changed, so fields set by other methods survive.
   */
  private val uiState = MutableStateFlow(ShopsUIState())

  val uiStateFlow: StateFlow<ShopsUIState> = uiState.asStateFlow()

  /**
   * An empty string means no badge; observeInvitesAndGifts feeds it from invitesAndGiftsFlow.
   */
  private val badgeCount = MutableStateFlow("")

  val badgeCountFlow: StateFlow<String> = badgeCount.asStateFlow()

  /**
   * Shared singleton, so every instance of this view model sees the same landing list, shops and
   * errors.
   */
  private val shopsLandingListRepository = ShopsLandingListRepository.instance

  /**
   * Most layout queries below read its current value, so they return null or false until the
   * repository has posted a list.
   */
  val landingListLiveData = shopsLandingListRepository.getLandingList()

  /**
   * The application's default preferences; read for promoIndicatorOption and
   * ADDRESS_TOOLTIP_VIEW_COUNT.
   */
  private val preferences: SharedPreferences? =
    PreferenceManager.getDefaultSharedPreferences(MrDApp.instance.applicationContext)

  /**
   * True whenever the error state is anything other than EmptyState, that is, while an error,
   * down-mode, no-location or area-not-serviced state is set.
   */
  val uiStateLiveData: LiveData<Boolean> =
    uiState.asLiveData().map { it.errorUIState !is ShopsErrorState.EmptyState }

  /**
   * First-launch event: checkFirstLaunch posts true, and setFirstLaunchShown(false) posts false.
   */
  val dismissState = MutableLiveData<BooleanEvent<Boolean>>()

  private var flowThreshold = 250

  val resourcesReady = shopsLandingListRepository.getResourcesReady()

  val selectedAddressFlow = streamSelectedAddressUseCase.sessionFlow()

  /**
   * Mirrors isLoading, which setLoading, updateSelectedAddress and showError change.
   */
  val loadingLiveData: LiveData<Boolean> = uiState.asLiveData().map { it.isLoading }

  /**
   * combine emits only after both the address flow and the deep link result have given a first
   * value, then once per change of either, as an (address, result) pair.
   */
  val deepLinkResultLiveData =
    combine(selectedAddressFlow, deepLinkSessionRepository.currentDeepLinkResult) { address, result ->
      address to result
    }.asLiveData()

  /**
   * Written only by updateNotifications.
   */
  val notificationsLiveData = MutableLiveData<List<NotificationDTO>?>()

  private val errorMessageState = MutableStateFlow<String?>(null)

  val errorMessageFlow: StateFlow<String?> = errorMessageState

  /**
   * The badge text is invites plus gifts: 2 invites and 3 gifts give "5", while zero of each, or
   * both null, give an empty string, so no badge shows.
   */
  private val invitesAndGiftsFlow: Flow<String> =
    combine(
      FirestoreRepository.instance.numInvites.asFlow(),
      FirestoreRepository.instance.gifts.asFlow(),
    ) { numInvites, gifts ->
      val count = (numInvites ?: 0) + (gifts?.size ?: 0)
      if (count > 0) count.toString() else ""
    }

  // A fresh scope is built on each access.
  private val coroutineScope: CoroutineScope
    get() = CoroutineScope(Dispatchers.Main + SupervisorJob())

  internal fun setBadgeCount(count: String) {
    badgeCount.value = count
  }

  /**
   * The first ALL_RESTAURANTS layout of the current list; hasErrors reads its errors, and
   * updateLayouts leaves such layouts out of the adapter.
   */
  private val allRestaurantsLayout: LandingListDTO.LayoutDTO?
    get() = landingListLiveData.value?.layouts?.firstOrNull {
      it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type
    }

  /**
   * An empty banner list adds nothing. Otherwise a copy of the layout keeping the same response is
   * added, and, when the layout has a title, a section header with the same sortKey is added too.
   */
  private fun addBannersLayout(layout: LandingListDTO.LayoutDTO, banners: BannersDTO) {
    if (banners.banners.isNotEmpty()) {
      landingAdapter?.addLayouts(
        layout.copy(sortKey = layout.sortKey).apply { response = layout.response }
      )
      if (!layout.title.isNullOrBlank()) {
        landingAdapter?.addLayouts(
          createSectionHeaderLayout(
            layout.copy(sortKey = layout.sortKey),
            SectionHeaderDTO(layout.title),
          )
        )
      }
    }
  }

  /**
   * Nothing is added when the swimlane is null or has no items.
   */
  private fun addItemMerchSwimlane(
    layout: LandingListDTO.LayoutDTO,
    itemMerchSwimlaneDTO: ItemMerchSwimlaneDTO,
  ) {
    val swimlane = itemMerchSwimlaneDTO.swimlane
    val swimlaneItems = swimlane?.swimlaneData?.toMutableList() ?: ArrayList()
    if (swimlaneItems.isNotEmpty()) {
      // Items without a restaurant are filled from the shops list, then from the restaurants list.
      val populatedItems = swimlaneItems.map { item ->
        if (item.restaurant == null) {
          // A null restaurantId is looked up as 0. toMutableList copies only the list, so these
          // item objects are the DTO's own and are filled in place.
          item.restaurant = shopsLandingListRepository.getShop(item.restaurantId ?: 0)
            ?: RestaurantLandingRepository.instance.getRestaurant(item.restaurantId ?: 0)
        }
        item
      }
      // The layout's own response is replaced with a copy whose swimlane holds the filled items,
      // and this same layout object, not a copy, goes to the adapter.
      layout.response = MutableLiveData<Any>(
        itemMerchSwimlaneDTO.copy(swimlane = swimlane?.copy(swimlaneData = populatedItems))
      )
      landingAdapter?.addLayouts(layout)
    }
  }

  /**
   * Expands a restaurants response into one adapter layout per STACK or RESTAURANT item, dropping
   * other types, a STACK without payload and a RESTAURANT lacking semiStatic or dynamic data.
   */
  private fun addRestaurantsLayouts(layout: LandingListDTO.LayoutDTO, restaurants: RestaurantsDTO) {
    if (!restaurants.restaurantLayout.isNullOrEmpty()) {
      // Defaults to 1 when the key is absent; it is null only when preferences itself is null, and
      // then items keep their own option.
      val promoIndicatorOption = preferences?.getLong("promoIndicatorOption", 1L)
      val itemLayouts = restaurants.restaurantLayout?.mapNotNull { item ->
        when (item.type) {
          RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type -> {
            val payload = item.payload
            if (payload != null) {
              if (promoIndicatorOption != null) {
                payload.promoIndicatorOption = promoIndicatorOption
              }
              // Takes the first entry of the view type's value, or an empty string when there is
              // none.
              val viewType = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT_GROUP.type.firstOrNull() ?: ""
              // Each item's sortKey is the section's sortKey plus the item's offset (a missing
              // offset counts as 0), so section 300 with item 2 gives 302, keeping items ordered
              // within their section; each item shares the section's errors.
              layout.copy(type = viewType, sortKey = layout.sortKey + (item.sortKey ?: 0)).apply {
                response = MutableLiveData<Any>(item)
                errors = layout.errors
              }
            } else {
              null
            }
          }
          RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type -> {
            if (item.restaurant?.semiStatic != null && item.restaurant?.dynamic != null) {
              if (promoIndicatorOption != null) {
                item.restaurant?.promoIndicatorOption = promoIndicatorOption
              }
              val viewType = LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT.type.firstOrNull() ?: ""
              layout.copy(type = viewType, sortKey = layout.sortKey + (item.sortKey ?: 0)).apply {
                response = MutableLiveData<Any>(item)
                errors = layout.errors
              }
            } else {
              null
            }
          }
          else -> null
        }
      }
      // Null only when restaurantLayout turned null after the emptiness check; mapNotNull has
      // already dropped the rejected items.
      if (itemLayouts != null) {
        landingAdapter?.addLayouts(*itemLayouts.toTypedArray())
      }
      // The header takes the section's base sortKey, so it sorts ahead of every item whose offset
      // is positive.
      if (!layout.title.isNullOrBlank()) {
        landingAdapter?.addLayouts(
          createSectionHeaderLayout(
            layout.copy(sortKey = layout.sortKey),
            SectionHeaderDTO(layout.title, layoutType = layout.type),
          )
        )
      }
    }
  }

  /**
   * Only departments whose isPriority() is false are kept, re-typed as the DEPARTMENTS view; if
   * none are left, nothing is added.
   */
  private fun addDepartmentsLayout(layout: LandingListDTO.LayoutDTO, departments: DepartmentsDTO) {
    val normalDepartments = departments.departments.filter { !it.isPriority() }
    if (normalDepartments.isNotEmpty()) {
      landingAdapter?.addLayouts(
        layout.copy(type = LandingAdapter.LandingViewType.DEPARTMENTS.typeKey, sortKey = layout.sortKey).apply {
          response = MutableLiveData<Any>(DepartmentsDTO(normalDepartments))
        }
      )
    }
  }

  private fun isShopDeepLinkPath(deepLinkPath: String): Boolean {
    val route = deeplinkParser.findRoute(deepLinkPath)
    return route is ShopsDeepLinkingModule.PartnerPDP ||
      route is ShopsDeepLinkingModule.PartnerPDPDorrirex
  }

  /**
   * Builds a new SECTION_HEADER layout from the given layout's title, endpoint and sortKey, with
   * the header DTO as its response.
   */
  private fun createSectionHeaderLayout(
    layout: LandingListDTO.LayoutDTO,
    sectionHeader: SectionHeaderDTO,
  ): LandingListDTO.LayoutDTO {
    val section = LandingListDTO.LayoutDTO(
      LandingListDTO.LayoutType.SECTION_HEADER.type,
      layout.title,
      layout.endpoint,
      layout.sortKey,
    )
    section.response = MutableLiveData<Any>(sectionHeader)
    return section
  }

  /**
   * Ignored when a shown address exists and has the same street address as the new one. Otherwise
   * the new address is shown and voting ends; with no noLocation, the loading flag is kept and the
   * error cleared to EmptyState, and with one, loading stops and that state is shown.
   */
  fun updateSelectedAddress(address: AddressDTO?, noLocation: ShopsErrorState.ShowNoLocation? = null) {
    val currentAddress = uiState.value.address
    if (currentAddress != null && currentAddress.isSameStreetAddress(address)) {
      return
    }
    uiState.value = uiState.value.copy(
      address = address,
      isVoting = false,
      isLoading = if (noLocation == null) uiState.value.isLoading else false,
      errorUIState = noLocation ?: ShopsErrorState.EmptyState,
    )
  }

  /**
   * Runs in this order so the list applied last is already free of empty layouts and sorted.
   */
  fun resetAdapter() {
    landingAdapter?.removeEmptyLayouts()
    landingAdapter?.sortLayouts()
    // With this policy, RecyclerView restores saved scroll state only once the adapter holds
    // items.
    landingAdapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    landingAdapter?.clearStates()
    landingAdapter?.applyLayouts()
  }

  /**
   * With no error given, it falls back to the repository's last landing list error, then to a
   * generic one.
   */
  fun showError(errorResponse: ErrorResponseDTO?) {
    viewModelScope.launch {
      val isSignedIn = isSignedInUseCase()
      val response = errorResponse
        ?: shopsLandingListRepository.landingListError.value
        ?: ErrorResponseDTO(Throwable("Oops\u2026\\nSomething went wrong"))
      // Any code other than OUT_OF_BOUNDS becomes a down-mode or general error carrying its title
      // and message; both paths stop loading and mark content unavailable.
      if (response.error.errorCode != "OUT_OF_BOUNDS") {
        uiState.value = uiState.value.copy(
          isLoading = false,
          contentState = ShopsContentState.Unavailable,
          errorUIState = if (response.error.isDownMode()) {
            ShopsErrorState.DownModeError(response.error.title, response.error.friendlyMessage)
          } else {
            ShopsErrorState.GeneralError(response.error.title, response.error.friendlyMessage)
          },
        )
        return@launch
      }
      uiState.value = uiState.value.copy(
        isLoading = false,
        contentState = ShopsContentState.Unavailable,
        errorUIState = ShopsErrorState.ShowAreaNotServiced(
          getSavedUserUseCase()?.profile?.email ?: "",
          isSignedIn,
          uiState.value.showFarAwayModal,
        ),
      )
    }
  }

  fun updateScrollPosition(position: Int) {
    scrollPosition = position
  }

  fun updateLastAddress(address: AddressDTO?) {
    lastAddress = address
  }

  fun showTooltip(show: Boolean, title: String? = null) {
    val tooltip = uiState.value.tooltipState.copy(show = show, title = title)
    uiState.value = uiState.value.copy(tooltipState = tooltip)
  }

  /**
   * Turning loading on records the start time and, if not already loading, sets the flag and
   * clears any error. Turning it off is ignored while a retryAfterDelay wait is pending.
   */
  fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      loadingStartTime = System.currentTimeMillis()
      if (!uiState.value.isLoading) {
        uiState.value = uiState.value.copy(isLoading = true, errorUIState = ShopsErrorState.EmptyState)
        return
      }
    } else if (pendingRequests <= 0) {
      // The flag drops 500 ms later; the check only skips the write when loading has already
      // ended.
      viewModelScope.launch {
        delay(500L)
        if (uiState.value.isLoading) {
          uiState.value = uiState.value.copy(isLoading = false)
        }
      }
    }
  }

  /**
   * Skipped while the last dismiss event holds true. Otherwise a true event is posted only if
   * landing_first_launch_shown was never saved, which setFirstLaunchShown(true) does.
   */
  fun checkFirstLaunch(context: Context) {
    val value = dismissState.value
    if (value != null && value.getContent()) {
      return
    }
    viewModelScope.launch {
      val shown = PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("landing_first_launch_shown", false)
      if (!shown) {
        dismissState.value = BooleanEvent(true)
      }
    }
  }

  fun getShop(shopId: Int): RestaurantDTO? {
    return shopsLandingListRepository.getShop(shopId)
  }

  fun setErrorMessage(errorMessage: String) {
    errorMessageState.value = errorMessage
  }

  fun getShopIdsForGroup(groupId: Int) =
    ShopsLandingListRepository.instance.getShopIDsForGroupID(groupId)

  /**
   * After a 300 ms wait, an address not yet stored in the session is added and the far-away modal
   * raised; an address already stored changes nothing, so the modal is not raised again for it.
   */
  fun checkAndSaveFarAwayAddress(address: AddressDTO): Job = viewModelScope.launch {
    delay(300L)
    if (!isFarAwayAddressStoredUsedUseCase.contains(address)) {
      addFarAwayAddressUseCase.addIfAbsent(address)
      uiState.value = uiState.value.copy(showFarAwayModal = true)
    }
  }

  /**
   * Dispatches on the response's current value; a null value or any other type adds nothing.
   */
  fun addLayout(layout: LandingListDTO.LayoutDTO) {
    when (val value = layout.response?.value) {
      is BannersDTO -> addBannersLayout(layout, value)
      is DepartmentsDTO -> addDepartmentsLayout(layout, value)
      is RestaurantsDTO -> addRestaurantsLayouts(layout, value)
      is ItemMerchSwimlaneDTO -> addItemMerchSwimlane(layout, value)
    }
  }

  /**
   * compareBy places null layouts and null sort keys first, and equal keys keep their list order.
   */
  fun getSortedLayouts() =
    landingListLiveData.value?.layouts?.sortedWith(compareBy { it?.sortKey })

  /**
   * Each restaurants response overwrites the previous one, so the last in sort order leaves its
   * notifications, possibly null, posted.
   */
  fun updateNotifications() {
    getSortedLayouts()?.forEach { layout ->
      val value = layout?.response?.value
      if (value is RestaurantsDTO) {
        notificationsLiveData.value = value.notifications
      }
    }
  }

  /**
   * True only saves the shown flag and posts nothing; false posts a false dismiss event.
   */
  fun setFirstLaunchShown(didShow: Boolean, context: Context) {
    if (didShow) {
      viewModelScope.launch {
        PreferenceManager.getDefaultSharedPreferences(context)
          .edit()
          .putBoolean("landing_first_launch_shown", true)
          .apply()
      }
      return
    }
    dismissState.value = BooleanEvent(false)
  }

  fun clearErrorMessage() {
    errorMessageState.value = null
  }

  /**
   * A restaurants response counts only once its semiStatic, deals and dynamic parts are all
   * present; any other layout counts once it has a value, and null layouts drop out.
   */
  fun getValidLayouts() = getSortedLayouts()?.filter { layout ->
    val value = layout?.response?.value
    if (value is RestaurantsDTO) {
      value.semiStatic != null && value.deals != null && value.dynamic != null
    } else {
      value != null
    }
  }

  /**
   * Runs until viewModelScope ends; each call starts another collector.
   */
  fun observeInvitesAndGifts(): Job = viewModelScope.launch {
    invitesAndGiftsFlow.collectLatest { count -> setBadgeCount(count) }
  }

  /**
   * ALL_RESTAURANTS layouts are left out and the others copied with their responses; null entries
   * stay null. The adapter stores the timestamp that shouldRefreshLanding compares later.
   */
  fun updateLayouts(layouts: List<LandingListDTO.LayoutDTO?>, timestamp: Long) {
    val updatedLayouts = layouts
      .filter { it?.type != LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
      .map { layout ->
        layout?.copy(sortKey = layout.sortKey)?.apply { response = layout.response }
      } as MutableList<LandingListDTO.LayoutDTO?>
    // A PRIORITY layout with an empty DepartmentsDTO always goes first, at sortKey 0.
    updatedLayouts.add(
      0,
      LandingListDTO.LayoutDTO(LandingAdapter.LandingViewType.PRIORITY.typeKey, null, null, 0).apply {
        response = MutableLiveData<Any>(DepartmentsDTO())
      },
    )
    landingAdapter?.updateLayouts(updatedLayouts, timestamp)
    // A landing list with layouts is content the screen can show, on the tab last selected.
    uiState.value = uiState.value.copy(contentState = ShopsContentState.Available(selectedTab))
  }

  /**
   * True only for a successful ShopsBanner link whose BANNER_TYPE argument equals the deluxe
   * banner type.
   */
  fun isDeluxeBannerDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    if (result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.ShopsBanner
    ) {
      if (result.arguments?.getString("BANNER_TYPE") == BannerDTO.LayoutType.DELUXE_BANNER.type) {
        return true
      }
    }
    return false
  }

  /**
   * Without a list it is not ready, and an empty list is ready. Otherwise every layout must be
   * loaded, by the same test as getValidLayouts, or carry errors.
   */
  fun isLayoutsReady(): Boolean {
    val layouts = getSortedLayouts() ?: return false
    if (layouts.isEmpty()) return true
    for (layout in layouts) {
      val value = layout?.response?.value
      val hasErrors = !layout?.errors?.value.isNullOrEmpty()
      val isLoaded = if (value is RestaurantsDTO) {
        value.semiStatic != null && value.deals != null && value.dynamic != null
      } else {
        value != null
      }
      // A restaurants layout missing deals but with one error passes; the same layout with no
      // errors, or a null layout, makes the whole answer false.
      if (!hasErrors && !isLoaded) {
        return false
      }
    }
    return true
  }

  /**
   * True when there is no landing list, when a DEPARTMENTS layout has errors, or when the
   * ALL_RESTAURANTS layout has errors; errors on any other layout type don't count.
   */
  fun hasErrors(): Boolean {
    val landingList = shopsLandingListRepository.getLandingList().value
    val departmentErrors = getSortedLayouts()
      ?.filter { it?.type == LandingListDTO.LayoutType.DEPARTMENTS.type }
      ?.firstOrNull { !it?.errors?.value.isNullOrEmpty() }
      ?.errors?.value
    val allRestaurantsErrors = allRestaurantsLayout?.errors?.value
    if (landingList == null) {
      return true
    }
    if (!departmentErrors.isNullOrEmpty()) {
      return true
    }
    return !allRestaurantsErrors.isNullOrEmpty()
  }

  /**
   * Checks failed results only: a link that failed routing still counts when it carries
   * restaurant_id and the parser maps its path to a partner PDP route.
   */
  fun isRestaurantDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    if (result is DeeplinkResult.FailedDeeplink) {
      val arguments = result.arguments
      if (arguments != null && arguments.containsKey("restaurant_id") && isShopDeepLinkPath(result.deepLinkPath)) {
        return true
      }
    }
    return false
  }

  /**
   * For each address it reports the address, whether it is far away, whether the user is signed in
   * and whether it is already stored. collectLatest cancels checks still running for an older
   * address, so that address is never reported.
   */
  fun observeSelectedAddress(onResult: (AddressDTO?, Boolean, Boolean, Boolean) -> Unit): Job =
    viewModelScope.launch {
      streamSelectedAddressUseCase.sessionFlow().collectLatest { address ->
        onResult(
          address,
          address != null && isFarAway(address),
          isSignedInUseCase(),
          address != null && isFarAwayAddressStoredUsedUseCase.contains(address),
        )
      }
    }

  fun isItemMerchCampaignDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    return result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.ItemMerchCampaign
  }

  /**
   * Same test as isDeluxeBannerDeepLink, with the large banner type.
   */
  fun isLargeBannerDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    if (result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.ShopsBanner
    ) {
      if (result.arguments?.getString("BANNER_TYPE") == BannerDTO.LayoutType.LARGE_BANNER.type) {
        return true
      }
    }
    return false
  }

  /**
   * Matches either partner PDP route of a successful link, with no argument check.
   */
  fun isPartnerPdpDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    if (result is DeeplinkResult.SuccessfulDeeplink) {
      if (result.deepLinkRoute is ShopsDeepLinkingModule.PartnerPDP ||
        result.deepLinkRoute is ShopsDeepLinkingModule.PartnerPDPDorrirex
      ) {
        return true
      }
    }
    return false
  }

  /**
   * True for a successful link to the retail swimlane, brand department or brand category route.
   */
  fun isRetailSwimlaneDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    if (result is DeeplinkResult.SuccessfulDeeplink) {
      if (result.deepLinkRoute is ShopsDeepLinkingModule.ShopsRetailSwimlane ||
        result.deepLinkRoute is ShopsDeepLinkingModule.ShopsBrandDepartment ||
        result.deepLinkRoute is ShopsDeepLinkingModule.ShopsBrandCategory
      ) {
        return true
      }
    }
    return false
  }

  /**
   * The deep link checks here read only the result present now and never clear it;
   * clearDeepLinkState does that.
   */
  fun isDepartmentDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    return result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.Department
  }

  fun isShopsGroupDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    return result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.ShopsGroup
  }

  override fun onCleared() {
    super.onCleared()
    coroutineScope.coroutineContext.cancel()
  }

  fun isShopPageDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    return result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.Shop
  }

  fun onEvent(event: LandingSource) {
    eventSender.sendBrazeEvent(event)
  }

  /**
   * Returns the event id at once; sending the event and the shop lookup run afterwards in
   * viewModelScope, and the caller does not wait for them.
   */
  fun getDeluxeBannerSource(id: Int): String {
    val event = RetailStoreEvent.DeluxeBannerLanding(id)
    viewModelScope.launch {
      listOf(
        viewModelScope.async { handleEvent(event) },
        viewModelScope.async { getShop(id) },
      ).awaitAll()
    }
    return event.eventId
  }

  /**
   * Suspends until the event sender has handled the event.
   */
  suspend fun handleEvent(event: RetailStoreEvent) = eventSender.sendSuspendingBrazeEvent(event)

  fun getLargeBannerSource(id: Int): String {
    val event = RetailStoreEvent.LargeBannerLanding(id)
    viewModelScope.launch {
      listOf(
        viewModelScope.async { handleEvent(event) },
        viewModelScope.async { getShop(id) },
      ).awaitAll()
    }
    return event.eventId
  }

  /**
   * True when no retry wait is pending and the adapter has no timestamp or a different one: with
   * the adapter at 1000, a list at 1000 gives false and a list at 2000 gives true.
   */
  fun shouldRefreshLanding(landingListTimeStamp: Long): Boolean {
    val timestamp = landingAdapter?.getTimestamp()
    return pendingRequests <= 0 && (timestamp == null || timestamp != landingListTimeStamp)
  }

  fun getItemMerchSource(id: Int): String {
    val event = RetailStoreEvent.ShopsItemLandingSwimlane(id)
    viewModelScope.launch {
      listOf(
        viewModelScope.async { handleEvent(event) },
        viewModelScope.async { getShop(id) },
      ).awaitAll()
    }
    return event.eventId
  }

  /**
   * Deep link checks afterwards see whatever result the repository then holds.
   */
  fun clearDeepLinkState() {
    deepLinkSessionRepository.clearState()
  }

  fun getGroupSource(id: Int, source: String): String {
    val event = RetailStoreEvent.ShopsLandingDepartment(id, source)
    viewModelScope.launch {
      listOf(
        viewModelScope.async { handleEvent(event) },
        viewModelScope.async { getShop(id) },
      ).awaitAll()
    }
    return event.eventId
  }

  fun getShopSource(id: Int): String {
    val event = RetailStoreEvent.ShopsLandingStandardList(id)
    viewModelScope.launch {
      listOf(
        viewModelScope.async { handleEvent(event) },
        viewModelScope.async { getShop(id) },
      ).awaitAll()
    }
    return event.eventId
  }

  fun retryAfterDelay(callback: () -> Unit) {
    // Counted before launching, so setLoading(false) and shouldRefreshLanding see the wait at
    // once.
    pendingRequests++
    viewModelScope.launch {
      // The callback only runs if no new address was selected during the delay.
      val selectionTime = lastSelectionTime
      // Captured at the start so that only the refresh current then is ended, not one begun during
      // the wait.
      val request = refreshRequest
      delay(500L)
      if (selectionTime == lastSelectionTime) {
        callback()
      } else if (request != null && refreshRequest == request) {
        // A refresh whose callback is skipped ends here; the newer selection loads the list.
        refreshRequest = null
      }
      // Lowered in every branch; the callback runs before this, but anything it launches is not
      // counted.
      pendingRequests = pendingRequests - 1
    }
  }

  fun resetState() {
    uiState.value = uiState.value.copy(showFarAwayModal = false)
  }

  /**
   * The session is marked as a deep-linking journey before routing with the BANNER entry point;
   * onComplete receives the router's result.
   */
  fun openDeepLinkUrl(url: String, onComplete: (DeeplinkResult) -> Unit): Job = viewModelScope.launch {
    deepLinkSessionRepository.markAsDeepLinkingJourney()
    onComplete(deepLinkRouter.handleDeepLink(url, DeepLinkHandler.DeepLinkEntryPoint.BANNER))
  }

  /**
   * The voting flag is set before the launch, and the analytics event is tracked at once, not
   * after submitting.
   */
  fun voteForArea(email: String) {
    uiState.value = uiState.value.copy(isVoting = true)
    viewModelScope.launch {
      val scope = this
      // Acts on the first address emitted: it submits with the given email, clears the voting flag
      // and cancels its own coroutine, so later addresses submit nothing.
      streamSelectedAddressUseCase.sessionFlow().collectLatest { address ->
        voteForAreaUseCase.submitAddress(viewModelScope, email) { }
        uiState.value = uiState.value.copy(isVoting = false)
        scope.cancel()
      }
    }
    AnalyticsTracker.trackSimpleEvent("tap_vote_for_my_area")
  }

  /**
   * Stamping the selection time makes any pending retryAfterDelay drop its callback; the UI state
   * is reset and shouldRefresh cleared before the address stream is read.
   */
  fun selectAddress(
    address: AddressDTO? = null,
    shouldClearCurrentStore: Boolean = false,
    shouldUpdateStatus: Boolean = true,
    onResult: (Boolean, Boolean?, Boolean?) -> Unit,
  ): Job = viewModelScope.launch {
    lastSelectionTime = System.currentTimeMillis()
    uiState.value = uiState.value.reset()
    shouldRefresh = false
    var addressFound = false
    // Reports each session address as present or absent, along with the two flags passed in; the
    // collect lasts as long as the flow, so the no-address report below runs only if the flow
    // completes without emitting.
    streamSelectedAddressUseCase.sessionFlow().collectLatest { selected ->
      addressFound = true
      onResult(selected != null, shouldClearCurrentStore, shouldUpdateStatus)
    }
    if (!addressFound) {
      onResult(false, null, null)
    }
  }

  /**
   * Keeps the ids the repository knows, in their order, duplicates included.
   */
  fun filterStores(storeIds: List<Int>): List<Int> {
    return storeIds.filter { getShop(it) != null }
  }

  // ---------------------------------------------------------------------------------------------
  // What the shops landing screen (ShopsFragment) reads and calls.

  /** The invites-and-gifts badge text; the department tiles and the header show it. */
  val headerState: StateFlow<String>
    get() = badgeCountFlow

  val landingList: LiveData<LandingListDTO>
    get() = landingListLiveData

  /** The landing layouts in sortKey order, or null while there is no landing list. */
  val layouts: List<LandingListDTO.LayoutDTO?>?
    get() = getSortedLayouts()

  /** False while the repository is still gathering the landing resources. */
  val isLandingReady: LiveData<Boolean>
    get() = resourcesReady

  /**
   * Read straight from the repository.
   */
  val isFetching: LiveData<Boolean> = shopsLandingListRepository.getFetchingFromNetwork()

  val notifications: LiveData<List<NotificationDTO>?>
    get() = notificationsLiveData

  val errorMessage: StateFlow<String?>
    get() = errorMessageFlow

  /** Posted by addressTooltip: true when the address tooltip should be shown. */
  val showTooltipEvent: LiveData<BooleanEvent<Boolean>>
    get() = tooltipVisibleState

  /**
   * With no replay, an announcement emitted while nothing collects is dropped.
   */
  private val announcementFlow = MutableSharedFlow<Pair<String, String>>()

  /** Announcements to open, as (title, url). */
  val announcements: SharedFlow<Pair<String, String>> = announcementFlow.asSharedFlow()

  /** The landing list URL the adapter was last filled from; a new URL starts the list over. */
  var landingUrl: String? = null

  /**
   * When the current refresh was asked for; null when none is running. A layout pass that sees a
   * refresh running is abandoned, since the refreshed list starts a new one.
   */
  private var refreshRequest: Long? = null

  // Set once an item merch swimlane view has been tracked for the current list.
  private var swimlaneViewPending = false

  /**
   * Kept apart from the content state, so a tab chosen before content is Available is applied when
   * updateLayouts makes it Available.
   */
  private var selectedTab = 0

  /**
   * Follows the session address: each new address is shown and its landing list fetched. A null
   * address is shown without fetching.
   */
  fun fetchLanding(): Job = viewModelScope.launch {
    // A fetch still running for an older address is cancelled at its next suspension when a newer
    // one arrives.
    selectedAddressFlow.collectLatest { address ->
      updateSelectedAddress(address)
      if (address != null) {
        fetchLandingList(address, invalidateDynamic = false)
      }
    }
  }

  /**
   * Only errors reach this view model, through showError; a fetch without error posts nothing
   * here.
   */
  private suspend fun fetchLandingList(address: AddressDTO, invalidateDynamic: Boolean) {
    // Stamped like selectAddress, so a retryAfterDelay still waiting drops its callback.
    lastSelectionTime = System.currentTimeMillis()
    shopsLandingListRepository.fetchLandingList(address, invalidateDynamic = invalidateDynamic) { _, error ->
      if (error != null) {
        showError(error)
      }
    }
  }

  /** Marks a refresh as running and runs the callback after retryAfterDelay's wait. */
  fun prepareRefresh(callback: () -> Unit) {
    // Stamped before the wait, so isRefreshing is true at once.
    refreshRequest = System.currentTimeMillis()
    retryAfterDelay(callback)
  }

  /** Fetches the landing list again for the shown address, then ends the running refresh. */
  suspend fun reload(invalidateDynamic: Boolean) {
    // Without a shown address nothing is fetched, but the counter still rises and the refresh
    // still ends.
    val address = uiState.value.address
    if (address != null) {
      fetchLandingList(address, invalidateDynamic)
    }
    // The capacity-delay banner restarts its countdown on each reload.
    uiState.value = uiState.value.copy(deliveryDelay = uiState.value.deliveryDelay + 1)
    refreshRequest = null
  }

  /**
   * Goes through retryAfterDelay, so if an address is selected during the 500 ms wait, no reload
   * runs and the refresh mark is cleared there.
   */
  fun startRefresh() {
    prepareRefresh {
      viewModelScope.launch { reload(invalidateDynamic = false) }
    }
  }

  fun isRefreshing(): Boolean = refreshRequest != null

  /**
   * Lets the screen restore or clear the refresh mark; null means no refresh is running.
   */
  fun setRefreshRequest(requestTime: Long?) {
    refreshRequest = requestTime
  }

  /** True while a layout pass is loading (setLoading(true) until setLoading(false)). */
  fun isLoadingLayouts(): Boolean = uiState.value.isLoading

  fun hasPendingRequests(): Boolean = swimlaneViewPending

  fun setPendingRequests(pending: Boolean) {
    swimlaneViewPending = pending
  }

  /**
   * Sets the tab without touching the content state, unlike selectTab.
   */
  fun setInitialTab(tab: Int) {
    selectedTab = tab
  }

  /**
   * The tab is always stored, but the content state changes only when content is Available;
   * otherwise updateLayouts applies it later.
   */
  fun selectTab(tab: Int) {
    selectedTab = tab
    val content = uiState.value.contentState
    if (content is ShopsContentState.Available) {
      uiState.value = uiState.value.copy(contentState = content.copy(selectedTab = tab))
    }
  }

  /**
   * A shop deep link (restaurant_id argument) that may carry a friendly message; the screen
   * forwards the message to the shop.
   */
  fun isRestaurantMessageDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    return result is DeeplinkResult.SuccessfulDeeplink &&
      result.deepLinkRoute is ShopsDeepLinkingModule.Shop &&
      result.arguments?.containsKey("friendly_message") == true
  }

  /** A deep link that names a store by its store_id argument. */
  fun isStoreDeepLink(): Boolean {
    val result = deepLinkSessionRepository.currentDeepLinkResult.value
    return result is DeeplinkResult.SuccessfulDeeplink &&
      result.arguments?.containsKey("store_id") == true
  }

  /** A dismissed tooltip counts one more view; a tooltip not shown posts a false event. */
  fun saveTooltipDismissed(dismissed: Boolean, context: Context) {
    if (dismissed) {
      dismissTooltip(context)
    } else {
      tooltipVisibleState.value = BooleanEvent(false)
    }
  }

  /**
   * Reports whether the device is far from the shown address, with the distance, the location
   * fix and that address. Without an address it reports not far away, distance 0.
   */
  fun checkLocation(onResult: (Boolean, Float, Location?, AddressDTO?) -> Unit): Job = viewModelScope.launch {
    val address = uiState.value.address
    if (address == null) {
      onResult(false, 0f, null, null)
      return@launch
    }
    // A missing distance is reported as 0.
    isFarAwayLocationUseCase.checkFarAway(viewModelScope, address, 5L) { isFarAway, distance, location ->
      onResult(isFarAway, distance ?: 0f, location, address)
    }
  }

  private suspend fun isFarAway(address: AddressDTO): Boolean {
    var isFarAway = false
    isFarAwayLocationUseCase.checkFarAway(viewModelScope, address, 5L) { farAway, _, _ -> isFarAway = farAway }
    return isFarAway
  }

    /**
     * Written by addressTooltip and saveTooltipDismissed, and read through showTooltipEvent.
     */
    val tooltipVisibleState = MutableLiveData<BooleanEvent<Boolean>>()

    /**
     * The address re-apply and the StoreChanged event run in two separate launches, with no order
     * between them.
     */
    fun changeRetailShop(event: RetailStoreEvent.ShopsLandingStandardList) {
        viewModelScope.launch { applyAddressSelection(event) }
        val storeId = event.storeID ?: 0
        // A missing storeID is sent as 0.
        viewModelScope.launch { sendEvent(LandingEvent.StoreChanged(storeId)) }
    }

    // Adds up the sizes of all emitted lists.
    suspend fun countItems(pages: Flow<List<*>>): Int =
        pages.fold(0) { total, page -> total + page.size }

    /**
     * Shown while the saved view count is at most the ADDRESS_TOOLTIP_VIEW_COUNT preference, which
     * is 0 when absent: with a limit of 3, counts 0 to 3 show it and 4 does not.
     */
    fun addressTooltip(context: Context) {
        viewModelScope.launch {
            val viewCount = EventRepository.instance.getShopAddressChangeTooltipViewCount(context)
            val maxViewCount = preferences?.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L) ?: 0L
            tooltipVisibleState.value = BooleanEvent(viewCount <= maxViewCount)
        }
    }

    /**
     * Adds one to the stored view count that addressTooltip compares with its limit.
     */
    fun dismissTooltip(context: Context) {
        viewModelScope.launch {
            val viewCount = EventRepository.instance.getShopAddressChangeTooltipViewCount(context) + 1
            EventRepository.instance.saveShopAddressChangeTooltipViewCount(context, viewCount)
        }
    }

    /**
     * With no replay, a store change emitted while nothing collects landingEvents is lost.
     */
    private val landingEventFlow = MutableSharedFlow<LandingEvent>()

    /** Landing events the view model raises itself, such as a change of retail store. */
    val landingEvents: SharedFlow<LandingEvent> = landingEventFlow.asSharedFlow()

    private suspend fun sendEvent(event: LandingEvent) {
        landingEventFlow.emit(event)
    }

    /**
     * A retail store chosen from the standard list: the store event is sent, and the session's
     * current address is applied again so the landing state follows the new store.
     */
    private suspend fun applyAddressSelection(event: RetailStoreEvent) {
        // The event is handled first; then the first address the session gives is applied, which
        // updateSelectedAddress ignores when its street address matches the shown one.
        handleEvent(event)
        updateSelectedAddress(selectedAddressFlow.first())
    }

  /** True while a deep link result is waiting to be handled; the landing stays in its loading state. */
  val hasDeepLinkResultLiveData: LiveData<Boolean> = deepLinkResultLiveData.map { it.second != null }
}
