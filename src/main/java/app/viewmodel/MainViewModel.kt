/*
 * Holds the main screen's state and starts the work it needs. A stream of the selected address
 * drives landing fetches and clears three landing flags whenever the street address changes.
 * Startup goes through resolveUserSession: it loads the saved user and checks sign-in, then sets
 * up push, order polling and carts. Polled orders feed a rating-prompt flow that pairs each order
 * with its dismissed state. Deep-link URIs are captured, held, then consumed once. Landing and
 * grocery-fork choices are kept in default shared preferences. QA settings can point the API
 * factories and repositories at other base URLs.
 */
package app.viewmodel

import address.domain.FendeLiaUseCase
import address.domain.GetSessionFlow
import address.domain.SelectAddress
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.analytics7.AnalyticsTracker
import app.network2.ApiClientFactory
import app.api.factories.AddressApiFactory
import app.api.factories.ApiFactory2
import app.api.factories.GenericApiFactory
import app.api.factories.GroceryOrderApiFactory
import app.api.factories.OrderReviewApiFactory
import app.api.factories.PaymentApiFactory
import app.api.factories.RestaurantCartApiFactory
import app.api.factories.RestaurantOrderApiFactory
import app.api.factories.RestaurantOrderApiV2Factory
import app.api.factories.SavedCardsApiFactory
import app.api.factories.DorrirexApiFactory
import app.api.factories.UserApiFactory
import deeplink2.DeeplinkResult
import app.deeplink.router.DeepLinkHandler
import app.deeplink.router.DeepLinkResultProvider
import app.deeplink.router.DeepLinkStateUpdater
import app.di4.DebugFlags
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import app.fetch.FetchState
import app.navigation.LandingNavigator
import app.order.flow.RestaurantPribeTraUseCase
import app.ratings.RatingsDataRepository
import app.rating.prompt.OrderFetcher
import app.rating.prompt.RatingPromptChecker
import app.remoteconfig.DispatchedFlagFlow
import app.remoteconfig.VersionUpdateChecker
import app.ui2.createDebouncer
import app.util2.dataValueOrNull
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable
import com.galvevo.domain.api.restaurant_search.RestaurantAndShopSearchApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.enums.AddressCartType
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.remote_config.version_update.VersionUpdate
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto.QaSettingId
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import com.galvevo.food.core.repositories.FirebaseRemoteConfigRepository
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.repositories.UserDataMigrationRepository
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import com.galvevo.food.core.router.deeplink.modules.MiscellaneousDeepLinkingModule
import debounce.SharedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages main screen state and coordinates session-related operations.
 */
class MainViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val setSelectedAddressUseCase: SelectAddress,
    private val fendeLiaUseCase: FendeLiaUseCase,
    private val setUserApiUrlUseCase: UserApiFactory,
    private val setApiUrlUseCase: GenericApiFactory,
    private val setDorrirexApiUrlUseCase: DorrirexApiFactory,
    private val setRestaurantOrderApiUrlUseCase: RestaurantOrderApiFactory,
    private val setGroceryOrderApiUrlUseCase: GroceryOrderApiFactory,
    private val setRestaurantCartApiUrlUseCase: RestaurantCartApiFactory,
    private val getVersionUpdateUseCase: VersionUpdateChecker,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val fetchUserByIdUseCase: FetchUserByIdUseCase,
    private val refreshRestaurantOrdersUseCase: RestaurantPribeTraUseCase,
    private val getRatableOrderUseCase: RatingPromptChecker,
    private val setSavedCardsApiUrlUseCase: SavedCardsApiFactory,
    private val logoutUseCase: LogoutUseCase,
    private val setBaseApiUrlUseCase: ApiFactory2,
    private val setOrderReviewApiUrlUseCase: OrderReviewApiFactory,
    private val setAddressApiUrlUseCase: AddressApiFactory,
    private val setRestaurantOrderV2ApiUrlUseCase: RestaurantOrderApiV2Factory,
    private val deepLinkRouter: DeepLinkHandler,
    private val deferDeepLinkUseCase: DeepLinkStateUpdater,
    private val retrieveCurrentDeepLinkStateUseCase: DeepLinkResultProvider,
    private val setPaymentApiUrlUseCase: PaymentApiFactory,
    private val getPopularBrandsAdsEnabledUseCase: DispatchedFlagFlow,
    private val deepLinkSessionRepository: DeepLinkSessionRepository,
    private val deeplinkParser: DeeplinkUrlMatcher,
    private val getOrderRatingDismissedUseCase: OrderFetcher,
    private val ratingsDataRepository: RatingsDataRepository,
) : ViewModel() {
    // Session stream of the selected address; its current value is read directly in
    // isAddressSelected and isUsingCurrentLocation, and its first value is taken by the landing
    // fetches.
    val selectedAddressState = streamSelectedAddressUseCase.sessionFlow()
    val isFlagU: Boolean
        get() = flagU
    val isFlagT: Boolean
        get() = flagT
    val isFlagV: Boolean
        get() = flagV
    val isFlagM: Boolean
        get() = flagM
    // Backed by isPopularBrandsEnabled rather than a field of its own, so setPopularBrandsEnabled
    // is the only way to change it.
    val isFlagJ: Boolean
        get() = isPopularBrandsEnabled
    val isFlagL: Boolean
        get() = flagL
    val isFlagN: Boolean
        get() = flagN
    // Set by captureDeepLinkUri or setDeepLinkUri and cleared by consumeDeepLink, so a pending URI
    // is handed on only once.
    var deepLinkUri: Uri? = null
        private set
    // Read through LandingNavigator on each access, so it reflects the last navigateToDestination
    // call and not a copy held here.
    val selectedTab: Int?
        get() = LandingNavigator.getHomeDestinationId()
    val savedState: Bundle?
        get() = savedInstanceState
    // True while any of the three flags reset in init is set; it returns to false once the street
    // address changes.
    val hasPendingFlags: Boolean
        get() = flagT || flagU || flagV
    // Read from the current session on every access, so it is never cached here.
    val hasSkippedSignIn: Boolean
        get() = getUserSessionUseCase.session.skippedSignIn

    // Default preferences of the application instance, so the keys used below ("onboarded",
    // "last_viewed_tab" and the grocery fork counts) are shared with any other code that uses the
    // same default file.
    private val preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)

    private var flagI = false
    private var isPopularBrandsEnabled = false
    private var flagL = false
    private var flagM = false
    private var flagN = false

    private var savedInstanceState: Bundle? = null
    private var selectedOrderId: Int? = null
    private var selectedAddress: AddressDTO? = null
    private var flagT = false
    private var flagU = false
    private var flagV = false
    // Set only by setFlagW; once true, shouldShowGroceryFork returns false for the rest of this
    // view model's life.
    private var groceryForkDismissed = false

    // Written only by refreshRestaurantOrderState; it is null between a reset and the first order
    // the rating checker delivers.
    private val restaurantOrderState = MutableStateFlow<RestaurantOrderDTO?>(null)
    // Kept so that each refresh cancels the previous collector before it starts a new one.
    // Otherwise two collectors would race to write restaurantOrderState.
    private var ratableOrderJob: Job? = null

    private val restaurantOrderFlow: StateFlow<RestaurantOrderDTO?> = restaurantOrderState.asStateFlow()

    // Pairs the current order with whether its rating prompt was dismissed
    val restaurantOrderStateFlow: StateFlow<Pair<RestaurantOrderDTO?, Boolean?>> = restaurantOrderFlow
        .mapLatest { order ->
            order?.let {
                // mapLatest drops an unfinished dismissed-state lookup when a newer order arrives,
                // so the pair never joins an old order with a newer dismissal result. With no
                // order, the pair is (null, null), the same as the initial value below.
                // WhileSubscribed(5000) keeps the upstream running for 5000 ms after the last
                // collector leaves.
                it to ratingsDataRepository.isDismissed(it.id)
            } ?: (null to null)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null to null,
        )
    // Two separate debouncer instances, so submissions from the landing-address path and from the
    // URL path do not interfere with each other.
    private val landingDebouncer = viewModelScope.createDebouncer(500, viewModelScope)
    private val shopsDebouncer = viewModelScope.createDebouncer(500, viewModelScope)

    // Resets flags T, U and V whenever the street address changes. Null values are dropped first.
    // distinctUntilChanged always lets the first address through, so the flags are also cleared
    // once when the first address arrives. A new address that isSameStreetAddress(…, true) treats
    // as equal to the previous one leaves the flags alone.
    init {
        viewModelScope.launch {
            selectedAddressState
                .filterNotNull()
                .distinctUntilChanged { old, new -> old.isSameStreetAddress(new, true) }
                .collectLatest {
                    flagT = false
                    flagU = false
                    flagV = false
                }
        }
    }

    // Loads the saved user on the IO dispatcher and delivers it on Main, so the callback may touch
    // views. A null user is passed through unchanged.
    fun loadCurrentUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.load()
            withContext(Dispatchers.Main) {
                callback(user)
            }
        }
    }

    // Runs the version-update check and ignores Loading states. Any other state is reported once
    // on Main: its data value cast to VersionUpdate, or VersionUpdate.None when the state carries
    // no data, such as an error. The Job returned lets the caller stop the check.
    fun observeAuthState(onResult: (VersionUpdate) -> Unit): Job {
        return getVersionUpdateUseCase.checkForUpdate(viewModelScope) { fetchState ->
            if (fetchState !is FetchState.Loading) {
                viewModelScope.launch(Dispatchers.Main) {
                    onResult.invoke(fetchState.dataValueOrNull() as VersionUpdate? ?: VersionUpdate.None)
                }
            }
        }
    }

    // With no order selected yet, this returns true for a null id and false for any number.
    fun isSelectedOrder(orderId: Int?): Boolean = selectedOrderId == orderId

    // Does nothing unless DebugFlags.qaEnabled is set and the stored QA map is non-empty. Each
    // entry is matched against the string form of a QaSettingId, and entries with no match are
    // skipped. Entries are applied in the map's iteration order, so a later entry for the same
    // target would override an earlier one.
    fun applyQaSettings() {
        if (DebugFlags.qaEnabled) {
            val qaSettings = SettingsRepository.instance.getQaSettings()
            if (qaSettings != null && qaSettings.isNotEmpty()) {
                for (mutableEntry in qaSettings) {
                    when (mutableEntry.key) {
                        // MAIN_URL points the shared API client and seven factories at the same
                        // base URL. The cart, grocery, search and ratings endpoints have their own
                        // keys below and are not changed here.
                        QaSettingId.MAIN_URL.toString() -> {
                            val baseUrl = mutableEntry.value.toString()
                            ApiClientFactory.initApi(baseUrl)
                            setUserApiUrlUseCase.configure(baseUrl)
                            setBaseApiUrlUseCase.configure(baseUrl)
                            setOrderReviewApiUrlUseCase.configure(baseUrl)
                            setPaymentApiUrlUseCase.configure(baseUrl)
                            setRestaurantOrderApiUrlUseCase.configure(mutableEntry.value.toString())
                            setAddressApiUrlUseCase.configure(baseUrl)
                            setSavedCardsApiUrlUseCase.configure(mutableEntry.value.toString())
                        }
                        // The cart URL also serves as the base for the v2 restaurant order API, so
                        // both move together.
                        QaSettingId.REST_CART_URL.toString() -> {
                            RestaurantCartRepository.getInstance().changeApiRootUrl(mutableEntry.value.toString())
                            setRestaurantCartApiUrlUseCase.configure(mutableEntry.value.toString())
                            setRestaurantOrderV2ApiUrlUseCase.configure(mutableEntry.value.toString())
                        }
                        QaSettingId.GROC_URL.toString() -> {
                            GroceryRepository.instance.changeApiRootUrl(mutableEntry.value.toString())
                        }
                        // One grocery cart URL is applied to two repositories and the grocery
                        // order factory, keeping them on the same host.
                        QaSettingId.GROC_CART_URL.toString() -> {
                            LorroNoRepository.instance.changeApiRootUrl(mutableEntry.value.toString())
                            GroceryOrderRepository.getInstance().changeApiRootUrl(mutableEntry.value.toString())
                            setGroceryOrderApiUrlUseCase.configure(mutableEntry.value.toString())
                        }
                        QaSettingId.DORRIREX_URL.toString() -> {
                            setDorrirexApiUrlUseCase.configure(mutableEntry.value.toString())
                        }
                        // The search factory is generic, so the API interface class is passed
                        // along to say which client this URL configures.
                        QaSettingId.SEARCH_URL.toString() -> {
                            setApiUrlUseCase.configure(
                                mutableEntry.value.toString(),
                                RestaurantAndShopSearchApiInterface::class.java,
                            )
                        }
                        QaSettingId.RATINGS_URL.toString() -> {
                            ApiClientFactory.initRatingsApi(mutableEntry.value.toString())
                        }
                    }
                }
            }
        }
    }

    // Both invalidate methods return the launched Job; the cache is cleared when that coroutine
    // runs, not before the call returns.
    fun invalidateRestaurantLandingCache() =
        viewModelScope.launch {
            RestaurantLandingRepository.instance.invalidateLandingListCache()
        }

    fun invalidateShopsLandingCache() =
        viewModelScope.launch {
            ShopsLandingListRepository.instance.invalidateLandingListCache()
        }

    // Returns true only when the app has been trimmed, a trim time was recorded (values of 0 or
    // less count as none), and more than 600000 ms have passed since it. Example: trimmed at
    // 1,000,000 and now 1,700,000 gives 1,700,000 > 1,600,000, so true; at 1,500,000 it is false.
    fun isRecentlyBackgrounded(): Boolean {
        val wasBackgrounded = MrDApp.instance.isTrimmed
        val backgroundedTime = MrDApp.instance.lastTrimTimeMillis
        // 10 minutes
        return wasBackgrounded && backgroundedTime > 0 &&
            System.currentTimeMillis() > backgroundedTime + 600000
    }

    fun isDeepLinkingJourney(): Boolean = deepLinkSessionRepository.isDeepLinkingJourney

    // Defaults to false when the key was never written.
    fun isOnboarded(): Boolean = preferences.getBoolean("onboarded", false)

    fun isOrderRatingDismissed(orderId: Int): Boolean = ratingsDataRepository.isDismissed(orderId)

    // The callback receives the result of isSignedInUseCase, computed on IO and delivered on Main;
    // no deep link is inspected here.
    fun checkDeferredDeepLink(onResult: (Boolean) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                onResult(isSignedIn)
            }
        }

    // Mirrors every value of the popular-brands flag into SharedState.active for as long as
    // viewModelScope lives. The remote-config load is started at once and does not wait for the
    // flag. Each call starts another collector.
    fun loadRemoteConfig(onComplete: () -> Unit) {
        getPopularBrandsAdsEnabledUseCase.flagFlow()
            .onEach { SharedState.active = it }
            .launchIn(viewModelScope)
        FirebaseRemoteConfigRepository.instance.loadRemoteConfig(onComplete)
    }

    fun markDeepLinkingJourney() {
        deepLinkSessionRepository.markAsDeepLinkingJourney()
    }

    fun setFlagW() {
        groceryForkDismissed = true
    }

    fun setFlagU() {
        flagU = true
    }

    fun setFlagT() {
        flagT = true
    }

    fun setFlagV() {
        flagV = true
    }

    /** Whether the session holds a selected delivery address. */
    fun isAddressSelected(): Boolean = selectedAddressState.value != null

    /** Whether the selected address is the device's current location. */
    fun isUsingCurrentLocation(): Boolean = selectedAddressState.value?.isCurrentLocation == true

    /** The groceries landing has run its location check; the other landings skip theirs. */
    fun onLocationChecked() = setFlagV()

    /** The shops landing has loaded and run its location check; the other landings skip theirs. */
    fun markLandingLoaded() = setFlagU()

    // Entry point of the startup sequence. A missing saved user or user id becomes 0 before the
    // sign-in check. The boolean passed on to resolveSessionFor is that sign-in result.
    fun resolveUserSession(onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val user = getSavedUserUseCase.load()
            val userId = user?.id ?: 0

            checkDeferredDeepLink { isDeferred ->
                resolveSessionFor(userId, onResult, isDeferred)
            }
        }
    }

    // When signed in, onComplete is not called here but later from handleUserFetched, once the
    // user fetch settles; otherwise it is called with false right away. Both paths then reload the
    // restaurant and grocery carts and clear saved grocery items, so that step runs whatever the
    // sign-in state.
    private fun resolveSessionFor(
        userId: Int,
        onComplete: (Boolean) -> Unit,
        isDeferred: Boolean,
    ) {
        if (isDeferred) {
            fetchUserByIdUseCase.fetch(
                scope = viewModelScope,
                callback = { state -> handleUserFetched(onComplete, state) },
            )

            val context = MrDApp.instance
            // Google services are tried first. Huawei is used only when Google services are
            // absent, and a device with neither gets no topic subscription, though the token sync
            // below still runs.
            if (isGooglePlayServicesAvailable(context)) {
                MrdFirebaseMessagingService.subscribeUser(userId)
            } else if (isHuaweiServicesAvailable(context)) {
                MrdHuaweiMessagingService.getService().subscribeUser(userId)
            }
            // The device's push token (FCM's, or HMS's without Google services) is registered for
            // the signed-in user, whose session is stored by now.
            context.syncPushToken()

            // Each orders fetch restarts the rating-prompt pipeline through
            // refreshRestaurantOrderState, so the prompt follows the newest polled orders.
            refreshRestaurantOrdersUseCase.observeUserOrders(
                scope = viewModelScope,
                pollingIntervalMillis = 2,
                onOrdersFetched = { refreshRestaurantOrderState() },
            )

            GroceryOrderRepository.getInstance().fetchOrderHistory(0, 2) { _, _ -> }
            FirestoreRepository.instance.connect()
        } else {
            onComplete(false)
        }

        RestaurantCartRepository.getInstance().reloadCart { _, _ -> }
        LorroNoRepository.instance.reloadCart(true) { _, _ -> }
        GroceryRepository.instance.getSavedItems().clear()
    }

    // A fetched user is reported to analytics and its marketing data migrated before
    // onComplete(false). A 401 error logs out first and reports true only after logout finishes.
    // States that are neither fetched nor error complete with false.
    private fun handleUserFetched(
        onComplete: (Boolean) -> Unit,
        fetchState: FetchState,
    ) {
        if (fetchState is FetchState.Fetched) {
            val userDTO = fetchState.result as UserDTO
            AnalyticsTracker.UserAttributes.sendUserAttributes(userDTO)
            UserDataMigrationRepository.getInstance().migrateUserMarketing()
            onComplete(false)
        } else if (fetchState is FetchState.Error) {
            val httpError = (fetchState.error as ErrorResponseDTO?)?.error?.httpResponseCode
            if (httpError != null && httpError == 401) {
                logoutUseCase.logout(viewModelScope) { onComplete(true) }
            }
        } else {
            onComplete(false)
        }
    }

    // Clears the current order first, so restaurantOrderStateFlow briefly emits (null, null). Then
    // it replaces the collector. A new order is written only when none is held or its id differs.
    // Example: holding id 42, a repeat of 42 is ignored and 43 replaces it.
    private fun refreshRestaurantOrderState() {
        restaurantOrderState.value = null
        ratableOrderJob?.cancel()
        ratableOrderJob = viewModelScope.launch {
            getRatableOrderUseCase.loadRatingConfig().collectLatest { latestOrder ->
                val current = restaurantOrderState.value
                if (current == null || latestOrder.orderId != current.id) {
                    restaurantOrderState.value = latestOrder
                }
            }
        }
    }

    // Only deferred links, which carry a URI, and links needing more information, whose path is
    // parsed, set deepLinkUri. Any other result, or no result at all, leaves the previous value in
    // place.
    fun captureDeepLinkUri() {
        retrieveCurrentDeepLinkStateUseCase.getCurrentResult().value?.let { result ->
            when (result) {
                is DeeplinkResult.DeferredDeepLink -> deepLinkUri = result.uri
                is DeeplinkResult.RequiresAdditionalInformation -> deepLinkUri = Uri.parse(result.deepLinkPath)
                else -> Unit
            }
        }
    }

    // A null address is ignored. Otherwise the selection is written through the use case, and the
    // selected-address stream, with the flag reset in init, picks it up.
    fun syncSelectedAddress(address: AddressDTO?) {
        address?.let {
            viewModelScope.launch {
                setSelectedAddressUseCase.selectAddress(it)
            }
        }
    }

    fun setDeepLinkUri(uri: Uri?) {
        deepLinkUri = uri
    }

    fun setFlagN(value: Boolean) {
        flagN = value
    }

    // Stored only in this view model; it does not change the session's selected address, which
    // syncSelectedAddress writes.
    fun setSelectedAddressCache(address: AddressDTO?) {
        selectedAddress = address
    }

    fun setSavedState(state: Bundle?) {
        savedInstanceState = state
    }

    fun setSelectedOrderId(orderId: Int) {
        selectedOrderId = orderId
    }

    fun setFlagM(value: Boolean) {
        flagM = value
    }

    fun setFlagI(value: Boolean) {
        flagI = value
    }

    fun setPopularBrandsEnabled(value: Boolean) {
        isPopularBrandsEnabled = value
    }

    fun navigateToDestination(destinationId: Int) {
        LandingNavigator.setHomeDestinationId(destinationId)
    }

    fun setFlagL(value: Boolean) {
        flagL = value
    }

    // Runs the address flow through the landing debouncer. A fetched address saves its vertical as
    // the last viewed tab when one is present, then is passed on. An error is passed on as null.
    // Loading and other states produce no callback.
    fun observeLandingCompletion(onComplete: (AddressDTO?) -> Unit) {
        landingDebouncer.submit {
            fendeLiaUseCase.launchAddressFlow(viewModelScope) { fetchState: FetchState ->
                if (fetchState is FetchState.Fetched) {
                    val address = fetchState.result as AddressDTO
                    address.vertical?.let { saveLastViewedTab(it) }
                    onComplete(address)
                } else if (fetchState is FetchState.Error) {
                    onComplete(null)
                }
            }
        }
    }

    fun startLandingRefresh() {
        RestaurantLandingRepository.instance.startPeriodicRefresh()
        ShopsLandingListRepository.instance.startPeriodicRefresh()
    }

    // Routes the URL with the LANDING entry point and passes the routing result to onComplete on
    // viewModelScope's main dispatcher.
    fun loadLandingForUrl(
        url: String,
        onComplete: (DeeplinkResult) -> Unit,
    ) {
        shopsDebouncer.submit {
            viewModelScope.launch {
                onComplete(deepLinkRouter.handleDeepLink(url, DeepLinkHandler.DeepLinkEntryPoint.LANDING))
            }
        }
    }

    // Stops both periodic refreshes together, the same pair that startLandingRefresh starts.
    fun stopLandingRefresh() {
        RestaurantLandingRepository.instance.stopPeriodicRefresh()
        ShopsLandingListRepository.instance.stopPeriodicRefresh()
    }

    // Returns Unit when a pending URI was handed to the deferral use case, and null when none was
    // pending. Clearing it makes a second call a no-op.
    fun consumeDeepLink(): Unit? =
        deepLinkUri?.let {
            deferDeepLinkUseCase.setUriState(it)
            deepLinkUri = null
        }

    // Uses the first value of the address stream. If that is null, nothing is fetched and onResult
    // is never called. forceRefresh becomes invalidateDynamic for the repository.
    fun fetchRestaurantLanding(
        forceRefresh: Boolean,
        onResult: (getLandingListResponseDTO: Any?, errorDTO: com.galvevo.food.core.datamodel.dto.ErrorResponseDTO?) -> Unit,
    ): Job =
        viewModelScope.launch {
            val address = selectedAddressState.first()
            address?.let { addressData ->
                RestaurantLandingRepository.instance.fetchLandingList(
                    address = addressData,
                    invalidateDynamic = forceRefresh,
                    onResult = onResult,
                )
            }
        }

    // Same pattern as the restaurant fetch, except that initialFetch is the flag that invalidates
    // dynamic data.
    fun fetchShopsLanding(
        initialFetch: Boolean,
        onResult: (getLandingListResponseDTO: Any?, errorDTO: com.galvevo.food.core.datamodel.dto.ErrorResponseDTO?) -> Unit,
    ): Job =
        viewModelScope.launch {
            val address = selectedAddressState.first()
            address?.let { addressData ->
                ShopsLandingListRepository.instance.fetchLandingList(
                    address = addressData,
                    invalidateDynamic = initialFetch,
                    onResult = onResult,
                )
            }
        }

    // Only the grocery vertical maps to the shops tab; every other vertical string, including
    // unknown ones, maps to the restaurant tab. apply() writes asynchronously, so a read right
    // after may still see the old value in storage, though the in-memory preferences are updated.
    private fun saveLastViewedTab(vertical: String) {
        if (vertical == AddressCartType.GROCERY.type) {
            val editor = preferences.edit()
            editor.putInt("last_viewed_tab", R.id.nav_shops)
            editor.apply()
        } else {
            val editor = preferences.edit()
            editor.putInt("last_viewed_tab", R.id.nav_resto)
            editor.apply()
        }
    }

    // A dismissal in this session always wins. Otherwise the fork shows while "viewed_groceries"
    // is unset, and after that while the view count is below the stored maximum (default 2).
    // Example: viewed, count 2, default max gives false; with count 1 it gives true.
    fun shouldShowGroceryFork(): Boolean {
        if (groceryForkDismissed) return false

        val viewedCount = preferences.getInt("grocery_fork_viewed_count", 0)
        val shouldShowOnFirstView = !preferences.getBoolean("viewed_groceries", false)

        return shouldShowOnFirstView || viewedCount < preferences.getLong("grocery_fork_max_count", 2L)
    }

    // True only when the URL matcher resolves the result's path to the Home route; any other
    // route, or none, gives false.
    fun isHomeDeepLink(result: DeeplinkResult) =
        deeplinkParser.findRoute(result.deepLinkPath) is MiscellaneousDeepLinkingModule.Home

    /** True when the deep link the session is following leads to the home screen; false without one. */
    fun isHomeDeepLink(): Boolean =
        deepLinkSessionRepository.currentDeepLinkResult.value?.let { isHomeDeepLink(it) } ?: false
}
