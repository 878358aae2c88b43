/*
 * Coordinates the landing screen's startup and address state. It holds flags, a deep link, extras
 * and a pending address that the screen stores and reads back. It also picks a current address
 * from the active cart, the cached DB row or a location lookup, and applies QA URL overrides when
 * debug flags allow. It loads landing lists, version updates, rateable orders and the signed-in
 * user's data from use cases and repository singletons. Work runs on viewModelScope, and several
 * methods do IO first and then invoke their callbacks on Main. An init collector clears the
 * address flags whenever the street address changes.
 */
package com.galvevo.food.presentation.viewModels

import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.enums.AddressCartType
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.remote_config.version_update.VersionUpdate
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.repositories.FirebaseRemoteConfigRepository
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.repositories.UserDataMigrationRepository
import app.analytics7.AnalyticsTracker
import app.navigation.LandingNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow
import locationservice.GetLocationServiceUseCase
import address.domain.GetFendeLiaUseCase
import address.toAddress
import nf.GetActiveCartAddressUseCase
import address.domain.SetCurrentAddressUseCase
import app.ui2.createDebouncer
import config.ServiceUrlHolder
import of.GetFendeLiaDaoUseCase
import addresssession.GetAddressSessionUseCase
import resource.Resource
import mobileservices.GmsChecker
import app.util2.HmsChecker
import app.fetch.FetchState
import app.util2.dataValueOrNull
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.domain.session.IsSignedInUseCase
import app.di4.DebugFlags
import fetcher.UrlFetcher
import request.FetchRequest
import app.remoteconfig.VersionUpdateChecker
import usecase.SetGroceryOrderApiUrlUseCase
import usecase.SetRestaurantOrderApiUrlUseCase
import app.api.factories.DorrirexApiFactory
import usecase.SetUserApiUrlUseCase

/**
 * Dependencies are injected through the constructor. setDorrirexApiUrlUseCase is typed as
 * DorrirexApiFactory and is used only through configure in applyQaSettings.
 */
class LandingActivityViewModel(
    private val setCurrentAddressUseCase: SetCurrentAddressUseCase,
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getActiveCartAddressUseCase: GetActiveCartAddressUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val getFendeLiaUseCase: GetFendeLiaUseCase,
    private val getFendeLiaDaoUseCase: GetFendeLiaDaoUseCase,
    private val setUserApiUrlUseCase: SetUserApiUrlUseCase,
    private val setDorrirexApiUrlUseCase: DorrirexApiFactory,
    private val setRestaurantOrderApiUrlUseCase: SetRestaurantOrderApiUrlUseCase,
    private val setGroceryOrderApiUrlUseCase: SetGroceryOrderApiUrlUseCase,
    private val getVersionUpdateUseCase: VersionUpdateChecker,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val fetchUserByIdUseCase: FetchUserByIdUseCase
) : ViewModel() {

    /**
     * Default preferences of the app instance. This class reads and writes the keys
     * last_viewed_tab, aa_cache_time, grocery_fork_viewed_count, viewed_groceries,
     * grocery_fork_max_count and onboarded.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    // Data properties
    private val currentAddressFlow: StateFlow<AddressDTO?> = getAddressSessionUseCase.session.currentAddress.asStateFlow()
    /**
     * pendingAddress, extras and deepLink are only stored and returned through the setters and
     * getters below; nothing in this class acts on them.
     */
    private var pendingAddress: AddressDTO? = null
    private var extras: Bundle? = null
    private var deepLink: Uri? = null
    /**
     * Only stored and returned by isLocationEnabled(); the location requests here do not consult
     * it.
     */
    private var isLocationEnabled = false
    /**
     * Read only by getDelayMillis to drop the delay to zero.
     */
    private var skipDelay = false

    // State flags
    private var isAddressChangePending = false
    /**
     * These three flags feed hasAnyAddressFlag. The address collector in init resets all three on
     * a street-address change, so a prompt shown for one address does not carry over to the next.
     */
    private var isAddressPromptShown = false
    private var isAddressRequired = false
    private var isOnboardingPending = false
    private var isDismissed = false
    private var isWaitingForRating = false
    /**
     * A null value makes getStoredTabId fall back to LandingNavigator's home destination.
     */
    private var storedTabId: Int? = null

    init {
        // Observe address changes logic
        viewModelScope.launch {
            // A StateFlow emits its current value at once, so the first non-null address also
            // clears the flags. Nulls are skipped, and consecutive addresses that
            // isSameStreetAddress(…, true) treats as equal are collapsed, so only a move to a
            // different street triggers a reset.
            getAddressSessionUseCase.session.currentAddress.asStateFlow().filterNotNull().distinctUntilChanged { oldVal, newVal ->
                oldVal.isSameStreetAddress(newVal, true)
            }.collectLatest {
                // Reset flags when address changes
                isAddressPromptShown = false
                isAddressChangePending = false
                isAddressRequired = false
            }
        }
    }

    /**
     * Both debouncers are created with a 500 ms window: addressThrottler wraps
     * observeAddressMissing and urlThrottler wraps resolveUrl.
     */
    private val addressThrottler = viewModelScope.createDebouncer(500L, viewModelScope)
    private val urlThrottler = viewModelScope.createDebouncer(500L, viewModelScope)

    fun getDelayMillis(): Long {
        // The splash delay is 3000 ms unless setSkipDelay(true) was called, in which case it is 0.
        return if (skipDelay) 0 else 3000
    }

    // Address Logic

    private fun requestLocation(useCachedAddress: Boolean) {
        // The resolved location goes to fetchFendeLia with an empty callback, so no result comes
        // back here; any effect happens inside the use case.
        getLocationServiceUseCase().requestLocation(false, useCachedAddress) { location ->
            fetchFendeLia(location) { _, _ -> }
        }
    }

    private fun saveLastViewedTab(cartTypeStr: String) {
        val groceryTabId = R.id.shops_tab_graph
        val restaurantTabId = R.id.restaurants_tab_fragment

        // GROCERY maps to the shops tab graph, and any other string, including an unknown type,
        // maps to the restaurants tab.
        val tabId = if (cartTypeStr == AddressCartType.GROCERY.type) groceryTabId else restaurantTabId
        prefs.edit().putInt("last_viewed_tab", tabId).apply()
    }

    private fun fetchFendeLia(location: Location?, callback: (AddressDTO?, ErrorResponseDTO?) -> Unit): Job {
        // Returns the use case's Job, so a caller can cancel the lookup.
        return getFendeLiaUseCase(viewModelScope, location, callback)
    }

    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        // Reads the saved user off the main thread, then hands it (possibly null) to the callback
        // on Main.
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.execute()
            withContext(Dispatchers.Main) {
                callback(user)
            }
        }
    }

    // Version Update Logic
    fun observeVersionUpdate(onUpdate: (VersionUpdate) -> Unit): Job {
        // Loading states are ignored. Any other state reaches onUpdate on Main, and
        // VersionUpdate.None is substituted whenever the state carries no data.
        return getVersionUpdateUseCase.checkForUpdate(viewModelScope) { res ->
            if (res !is FetchState.Loading) {
                viewModelScope.launch(Dispatchers.Main) {
                    onUpdate(res.dataValueOrNull() as VersionUpdate? ?: VersionUpdate.None)
                }
            }
        }
    }

    // QA Settings Logic
    fun applyQaSettings() {
        // Does nothing unless QA mode is enabled or no settings are stored.
        if (!DebugFlags.qaEnabled) return

        val qaList = SettingsRepository.instance.getQaSettings() ?: return
        for (setting in qaList) {
            val value = setting.value.toString()
            // Keys are matched against the enum constants' string form, and unknown keys are
            // ignored. Entries apply in list order, so a later duplicate key overrides an earlier
            // one.
            when (setting.key) {
                QASettingDto.QaSettingId.MAIN_URL.toString() -> ServiceUrlHolder.setMainUrl(value)
                QASettingDto.QaSettingId.REST_CART_URL.toString() -> {
                    RestaurantCartRepository.getInstance().changeApiRootUrl(value)
                    // The restaurant cart URL must reach both the repository and the order API use
                    // case, or the two would call different hosts.
                    setRestaurantOrderApiUrlUseCase.set(value)
                }
                QASettingDto.QaSettingId.GROC_URL.toString() -> GroceryRepository.instance.changeApiRootUrl(value)
                QASettingDto.QaSettingId.GROC_CART_URL.toString() -> {
                    // The grocery cart URL updates three consumers: LorroNoRepository,
                    // GroceryOrderRepository and the grocery order API use case.
                    LorroNoRepository.instance.changeApiRootUrl(value)
                    GroceryOrderRepository.getInstance().changeApiRootUrl(value)
                    setGroceryOrderApiUrlUseCase.set(value)
                }
                QASettingDto.QaSettingId.DORRIREX_URL.toString() -> setDorrirexApiUrlUseCase.configure(value)
                QASettingDto.QaSettingId.RATINGS_URL.toString() -> ServiceUrlHolder.setRatingsUrl(value)
            }
        }
    }

    private fun checkCachedAddress(onResult: (Boolean, AddressDTO?) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Only the first cached row is considered.
            val cached = getFendeLiaDaoUseCase.dao().getAll()?.firstOrNull()
            // aa_cache_time acts as a maximum age in milliseconds. With the default of 0,
            // minimumTime equals now, so any earlier timestamp counts as outdated.
            val cacheTime = prefs.getLong("aa_cache_time", 0L)

            if (cached != null) {
                val now = System.currentTimeMillis()
                val minimumTime = now - cacheTime

                // Example: now = 10,000,000 and cacheTime = 3,600,000 give a minimumTime of
                // 6,400,000. A row stamped 7,000,000 is fresh, while one stamped 6,000,000 is
                // outdated.
                val outdated = cached.timestamp < minimumTime
                // Records in the session whether a fresh DB address is available, before the
                // result is posted to Main.
                getAddressSessionUseCase.session.setDidSetAddressInDB(!outdated)

                viewModelScope.launch(Dispatchers.Main) {
                    onResult(outdated, cached.toAddress())
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    // A missing row is reported as outdated with no address, so callers neither
                    // save it nor trust a cached location.
                    onResult(true, null) // Outdated if missing
                }
            }
        }
    }

    fun isSessionExpired(): Boolean {
        val session = MrDApp.getInstance()
        val isActive = session.isSessionActive
        val startTime = session.sessionStartTime
        val currentTime = System.currentTimeMillis()
        // True only for an active session with a start time recorded that began more than ten
        // minutes (600,000 ms) ago. For example, a start of 1,000,000 and now = 1,600,001 gives
        // true. An inactive session or a start of 0 always gives false.
        return isActive && startTime > 0 && currentTime > startTime + (10 * 60 * 1000)
    }

    fun saveAddress(address: AddressDTO?) {
        viewModelScope.launch {
            // Runs asynchronously, and a null address is passed straight through to the use case.
            setCurrentAddressUseCase.set(address, true)
        }
    }

    // Auto Address Logic
    fun observeAddressMissing() {
        addressThrottler.submit {
            // Acts only while the session has no current address; otherwise the submission does
            // nothing.
            if (getAddressSessionUseCase.session.currentAddress.value == null) {
                getActiveCartAddressUseCase.observe { address, cartType ->
                    if (address != null && cartType != null) {
                        // An active cart address takes priority: it becomes current, a location
                        // lookup may use the cached address, and the matching tab is remembered.
                        saveAddress(address)
                        requestLocation(true)
                        saveLastViewedTab(cartType)
                    } else {
                        // Without a cart address, a fresh cached row is saved and the lookup may
                        // reuse it. An outdated or missing row is not saved, and the lookup is
                        // told not to use a cached address.
                        checkCachedAddress { old, addr ->
                            if (!old) saveAddress(addr)
                            requestLocation(!old)
                        }
                    }
                }
            }
        }
    }

    fun needsGroceryFork(): Boolean {
        val viewed = prefs.getInt("grocery_fork_viewed_count", 0)
        val viewedGroceries = prefs.getBoolean("viewed_groceries", false)

        // Example: with viewed_groceries true, a count of 1 and the default maximum of 2, this
        // returns true; a count of 2 returns false. If groceries were never viewed, it always
        // returns true.
        return !viewedGroceries || viewed < prefs.getLong("grocery_fork_max_count", 2)
    }

    /**
     * Returns the Job. The sign-in check runs on IO and the result is delivered on Main.
     */
    fun checkSignedIn(onChecked: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val signedIn = isSignedInUseCase.execute()
        withContext(Dispatchers.Main) {
            onChecked(signedIn)
        }
    }

    fun loadRemoteConfig2(onLoaded: () -> Unit) {
        FirebaseRemoteConfigRepository.instance.loadRemoteConfig(onLoaded)
    }

    fun startPeriodicRefresh2() {
        // Starts refreshing both landing repositories; stopPeriodicRefresh2 stops the same pair.
        RestaurantLandingRepository.instance.startPeriodicRefresh()
        ShopsLandingListRepository.instance.startPeriodicRefresh()
    }

    fun checkRatingIntent(intent: Intent, onRating: (RestaurantOrderDTO?) -> Unit) {
        // The landing_skip_rating extra short-circuits with a null callback, and no collector is
        // started.
        val skipRating = intent.extras?.getBoolean("landing_skip_rating", false) ?: false
        if (skipRating) {
            onRating(null)
        } else {
            // Observe flow if not skipped
             viewModelScope.launch {
                 // The collector lives as long as viewModelScope, so each call to this method adds
                 // another collector.
                 RestaurantOrdersRepository.instance.getRateableOrderFlow().asStateFlow().collectLatest { order ->
                     if (order != null) {
                         onRating(order)
                         // Clearing the flow after delivery keeps the same order from being handed
                         // over again.
                         RestaurantOrdersRepository.instance.getRateableOrderFlow().value = null
                     }
                 }
             }
        }
    }

    fun stopPeriodicRefresh2() {
        RestaurantLandingRepository.instance.stopPeriodicRefresh()
        ShopsLandingListRepository.instance.stopPeriodicRefresh()
    }

    // --- Getters and Setters ---

    fun setOnboardingPending(pending: Boolean) { isOnboardingPending = pending }
    fun setDismissed(dismissed: Boolean) { isDismissed = dismissed }
    fun setStoredTabId(id: Int?) { storedTabId = id }
    fun saveDestinationId(id: Int) { LandingNavigator.setHomeDestinationId(id) }
    fun setWaitingForRating(waiting: Boolean) { isWaitingForRating = waiting }
    fun setDeepLink(uri: Uri?) { deepLink = uri }
    fun setExtras(e: Bundle?) { extras = e }
    fun setPendingAddress(a: AddressDTO?) { pendingAddress = a }
    fun setLocationEnabled(e: Boolean) { isLocationEnabled = e }
    fun setSkipDelay(s: Boolean) { skipDelay = s }

    fun markAddressChangePending() { isAddressChangePending = true }
    fun markAddressPromptShown() { isAddressPromptShown = true }
    fun markAddressRequired() { isAddressRequired = true }

    /**
     * An explicitly stored tab wins; otherwise the navigator's saved home destination is used.
     */
    fun getStoredTabId() = storedTabId ?: LandingNavigator.getHomeDestinationId()
    fun getDeepLink() = deepLink
    fun getExtras() = extras
    fun getPendingAddress() = pendingAddress
    fun isAddressChangePending() = isAddressChangePending
    fun isAddressPromptShown() = isAddressPromptShown
    fun isAddressRequired() = isAddressRequired
    fun isOnboardingPending() = isOnboardingPending
    fun isDismissed() = isDismissed
    fun isWaitingForRating() = isWaitingForRating
    fun isLocationEnabled() = isLocationEnabled
    fun getCurrentAddressFlow() = currentAddressFlow
    fun isRegistered() = getUserSessionUseCase.session().didRegister

    fun isOnboarded(): Boolean = prefs.getBoolean("onboarded", false)

    // Compute requirements from flags
    fun hasAnyAddressFlag(): Boolean {
        // True if any of the three address flags is set.
        return isAddressPromptShown || isAddressChangePending || isAddressRequired
    }

    fun hasSkippedSignIn(): Boolean = getUserSessionUseCase.session().skippedSignIn

    // Async operations from Repositories
    fun isRatingShown2() = RestaurantOrdersRepository.instance.isRatingShown
    /**
     * The flag lives on the repository singleton, so it is shared beyond this ViewModel.
     */
    fun markRatingShown() { RestaurantOrdersRepository.instance.isRatingShown = true }

    fun loadRestaurantLanding(forceRefresh: Boolean, callback: (com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO?, com.galvevo.food.core.datamodel.dto.ErrorResponseDTO?) -> Unit): Job {
         return viewModelScope.launch {
            val address = getAddressSessionUseCase.session.currentAddress.value
            // The address is read once at launch. If none is set, nothing is fetched and the
            // callback is never invoked.
            if (address != null) {
                 // forceRefresh is forwarded as invalidateDynamic.
                 RestaurantLandingRepository.instance.fetchLandingList(address, invalidateDynamic = forceRefresh, onResult = callback)
            }
         }
    }

    fun loadShopsLanding(forceRefresh: Boolean, callback: (com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO?, com.galvevo.food.core.datamodel.dto.ErrorResponseDTO?) -> Unit): Job {
         return viewModelScope.launch {
            val address = getAddressSessionUseCase.session.currentAddress.value
            if (address != null) {
                 // Same rule as the restaurant list: with no current address, the callback never
                 // fires.
                 ShopsLandingListRepository.instance.fetchLandingList(address, invalidateDynamic = forceRefresh, onResult = callback)
            }
         }
    }

    fun invalidateRestaurantCache(): Job {
        return viewModelScope.launch {
            // Returns the launch Job so callers can wait for the invalidation before reloading.
            RestaurantLandingRepository.instance.invalidateLandingListCache()
        }
    }

    fun invalidateShopsCache(): Job {
        return viewModelScope.launch {
            ShopsLandingListRepository.instance.invalidateLandingListCache()
        }
    }

    fun resolveUrl(url: String, callback: (Any?) -> Unit) {
         urlThrottler.submit {
             // The callback receives the untyped fetch result, and only after the debouncer lets
             // the submission run.
             val result = UrlFetcher.fetch(viewModelScope, FetchRequest.UrlRequest(url))
             callback(result)
         }
    }

    fun refreshUserIdAddress() {
         viewModelScope.launch {
            val user = getSavedUserUseCase.execute()
            // Without a saved user the id is 0, and that value is what the messaging services
            // receive.
            val id = user?.id ?: 0

            // checkSignedIn delivers on Main, so everything below runs on the main thread.
            checkSignedIn { isSignedIn ->
                if (isSignedIn) {
                    // Fetch user data if signed in
                    fetchUserByIdUseCase.fetch(viewModelScope) { userRes ->
                        if (userRes is FetchState.Fetched) {
                            // Only a Fetched state triggers analytics identification and the
                            // marketing migration; other states are ignored.
                            val userDto = userRes.result as UserDTO?
                            AnalyticsTracker.identifyUser(userDto!!)
                            UserDataMigrationRepository.getInstance().migrateUserMarketing()
                        }
                    }

                    // Update Messaging Service User ID (HMS or FCM)
                    if (GmsChecker.isGmsAvailable(MrDApp.getInstance())) {
                        // GMS is preferred, HMS is used only when GMS is unavailable, and with
                        // neither, no messaging user id is updated.
                        MrdFirebaseMessagingService.updateUserId(id)
                    } else if (HmsChecker.isHmsAvailable(MrDApp.getInstance())) {
                        MrdHuaweiMessagingService.getService().updateUserId(id)
                    }

                    // Refresh orders
                    RestaurantOrdersRepository.instance.refreshOrders(2, true) { _, _ -> }
                    // Order results are discarded; these calls only warm the repositories.
                    GroceryOrderRepository.getInstance().fetchOrderHistory(0, 2) { _, _ -> }

                    // Connect to Firestore
                    FirestoreRepository.instance.connect()
                }

                // Carts are reloaded and saved grocery items cleared whether or not the user is
                // signed in.
                RestaurantCartRepository.getInstance().reloadCart { _, _ -> }
                LorroNoRepository.instance.reloadCart(true) { _, _ -> }
                GroceryRepository.instance.getSavedItems().clear()
            }
        }
    }
}
