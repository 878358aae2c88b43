/*
 * Holds the state behind a menu-item sheet: a private copy of the item, its restaurant and menu,
 * and the quantity, which is shown through LiveData. Cart changes, quotes and errors go through
 * the shared RestaurantCartRepository singleton. Each quantity change (increase, decrease,
 * default) posts the new count and plural text, then asks the repository for a quote. That request
 * needs a menu, plus either a loaded restaurant or a cart restaurant, so setMenu or loadMenu and
 * loadRestaurant should run first. addItemToCart either replaces the cart entry at cartItemId or
 * adds a new one. The tracking methods build analytics events from the navigation source, the
 * current banner and an optional merch swimlane, and send them through AnalyticsFacade on
 * viewModelScope or on a scope the caller supplies.
 */
package app.viewmodel

import address.domain.GetSessionFlow
import address.domain.SelectAddress
import analytics.menu.MenuSearchEvent
import analytics8.CartEvent
import analytics8.CloseItem
import analytics8.CloseItem.CloseItemDefault
import analytics8.CloseItem.CloseItemFromCart
import analytics8.CloseItem.CloseItemFromMenuFeatured
import analytics8.CloseItem.CloseItemFromMenuSearch
import analytics8.CloseItem.CloseItemFromMenuSection
import analytics8.ViewItemEvent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.tracking.AnalyticsFacade
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.menuitem.MenuItemBottomSheet.Companion.NavigationSource
import com.braze.Braze
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartRestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.os.Bundle
import android.content.Context
import android.view.View
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor takes use cases for the address session stream, address selection, the saved
 * user and the user session. All cart, quote and menu data is reached through repository
 * singletons instead, so it is shared with any other instance.
 */
class MenuItemViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val setSelectedAddressUseCase: SelectAddress,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase
) : ViewModel() {

    /**
     * A private copy made by setMenuItem. Quantity edits mutate this copy, not the object the
     * caller passed in, and it is the item that quotes are fetched for.
     */
    private var menuItem: MenuItemDTO? = null
    var restaurant: RestaurantDTO? = null
    private var menu: MenuDTO? = null
    /**
     * When true, addItemToCart replaces the cart entry at cartItemId through updateItem instead of
     * adding a new item.
     */
    private var isUpdateMode: Boolean = false
    /**
     * Written by loadRestaurant: true only when neither landing repository knew the restaurant id,
     * so the exposure lookup was used.
     */
    private var isExposure: Boolean = false
    var isDirty: Boolean = false
    private var sourceName: String? = null
    /**
     * Chooses which landing repository getBanner reads and which category trackMenuSearch reports.
     * setVerticalType and setLandingType both write this same field.
     */
    private var landingType: SearchCategory = SearchCategory.RESTAURANT
    private var menuSourceName: String? = null
    /**
     * The key getBanner looks the banner up by; null is passed on as an empty string.
     */
    private var bannerVertical: String? = null
    private var sourceVertical: String? = null
    /**
     * Reported as the vertical source in add-to-cart events and in the menu-search variants of the
     * view and close events.
     */
    private var verticalSource: String? = null
    /**
     * Built once, when the instance is constructed, from the app singleton's Firebase analytics
     * and Braze instances; every suspend track method forwards to it.
     */
    private val analytics = AnalyticsFacade(MrDApp.getInstance().firebaseAnalytics, Braze.getInstance(MrDApp.getInstance()))
    /**
     * Read once from the session use case when the instance is constructed; getAddressFlow returns
     * this same flow.
     */
    private val addressFlow: StateFlow<AddressDTO?> = streamSelectedAddressUseCase.sessionFlow()
    /**
     * Starts at "1" and is updated with postValue, so a new count reaches observers on a later
     * main-thread pass rather than at once.
     */
    private val quantityTextLiveData: MutableLiveData<String> = MutableLiveData("1")
    private val quantityMessageLiveData: MutableLiveData<String> = MutableLiveData("")
    private val messageLiveData: MutableLiveData<String> = MutableLiveData("")
    val quantityLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val pendingLiveData: MutableLiveData<MenuItemDTO?> = MutableLiveData()
    private val processingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Receives the sheet's item copy after addItemToCart's add call returns a cart response.
     */
    private val quoteItemLiveData: MutableLiveData<MenuItemDTO?> = MutableLiveData()
    val stepperVisibilityLiveData: MutableLiveData<Int> = MutableLiveData(View.GONE)
    /** True while the sheet shows the item's media image at its top. */
    val swimlaneLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /** The formatted price of the quoted item. */
    private val priceLiveData: MutableLiveData<String> = MutableLiveData("")
    /**
     * Taken from the repository singleton, not created here, so every instance observes the same
     * cart response; getCartRestaurant reads its current value.
     */
    private val cartResponseLiveData: LiveData<CartResponseDTO?> = RestaurantCartRepository.getInstance().cartResponse
    /**
     * The repository's own LiveData, returned as is by getCartUpdatingLiveData and
     * getImageResourceLiveData.
     */
    private val cartUpdatingLiveData: MutableLiveData<Boolean> = RestaurantCartRepository.getInstance().cartUpdating
    /**
     * The repository's quote-in-progress flag; increaseQuantity and decreaseQuantity do nothing
     * while it reads true.
     */
    private val quoteUpdatingLiveData: MutableLiveData<Boolean> = RestaurantCartRepository.getInstance().quoteUpdating
    /**
     * Remains -1 until setCartItemId is called. It is the target of updateItem in update mode and
     * is copied into every close-item event.
     */
    private var cartItemId: Int = -1
    /**
     * Stays empty until setSwimlaneKey. It is both the key getMerchSwimlaneSources looks up and a
     * second string that isMerchSource tests in the default tracking branches.
     */
    private var swimlaneKey: String = ""
    fun setFromAddressDialog4(isFromDialog: Boolean) {
        getUserSessionUseCase.getSession().setFromAddressDialog(isFromDialog)
    }
    fun getSwimlaneKey(): String {
        return swimlaneKey
    }
    /**
     * Runs on the IO dispatcher and stores the current banner's UUID. An empty string is stored
     * instead when clear is true, when no banner matches, or when the banner has no UUID.
     */
    fun saveBannerViewed(context: Context, clear: Boolean = false): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (clear) {
                com.galvevo.food.core.repositories.EventRepository.instance.saveLastViewedBannerUUID(context, "")
            } else {
                val banner: BannerDTO? = getBanner()
                if (banner != null) {
                    com.galvevo.food.core.repositories.EventRepository.instance.saveLastViewedBannerUUID(context, banner.uuid ?: "")
                } else {
                    com.galvevo.food.core.repositories.EventRepository.instance.saveLastViewedBannerUUID(context, "")
                }
            }
        }
    }

    /**
     * Runs on IO; a null pair is stored as a pair of two empty strings.
     */
    fun saveItemMerchCampaign(context: Context, itemMechCampaign: Pair<String?, String?>?): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val itemCampaigns: Pair<String?, String?> = itemMechCampaign ?: Pair("","")
            com.galvevo.food.core.repositories.EventRepository.instance.saveItemMerchCampaign(context, itemCampaigns)
        }
    }

    /**
     * Unlike the two savers above, this launches on viewModelScope's default main dispatcher. A
     * missing restaurant or vertical is saved as an empty string.
     */
    fun saveLastCartVertical(context: Context): Job {
        return viewModelScope.launch {
            val vertical = this@MenuItemViewModel.getRestaurant3()?.vertical ?: ""
            com.galvevo.food.core.repositories.EventRepository.instance.saveLastCartVertical(context, vertical)
        }
    }

    fun setVerticalSource(source: String?) {
        verticalSource = source
    }
    fun setBannerVertical(vertical: String?) {
        bannerVertical = vertical
    }
    /**
     * A null address is ignored; otherwise the selection runs in viewModelScope and is cancelled
     * with it.
     */
    fun updateAddress(item: AddressDTO?) {
        if (item != null) {
            viewModelScope.launch {
                setSelectedAddressUseCase.selectAddress(item)
            }
        }
    }
    fun setUpdateMode(value: Boolean) {
        isUpdateMode = value
    }
    fun setExposure(exposure: Boolean) {
        isExposure = exposure
    }
    fun getQuoteItem2(itemId: Int): CartItemDTO? {
        return RestaurantCartRepository.getInstance().getQuoteItem(itemId)
    }
    fun setCartItemId(index: Int) {
        this.cartItemId = index
    }
    fun loadQuoteMenu(callback: (MenuDTO?) -> Unit) {
        RestaurantCartRepository.getInstance().getQuoteMenu(callback)
    }
    fun setSwimlaneKey(key: String) {
        swimlaneKey = key
    }
    fun setMenu(menu: MenuDTO?) {
        this.menu = menu
    }

    fun getQuoteUpdatingLiveData(): MutableLiveData<Boolean> {
        return quoteUpdatingLiveData
    }

    /**
     * Makes a deep copy by serialising the item to JSON and parsing it back with Gson, so later
     * quantity changes never touch the caller's instance.
     */
    fun setMenuItem(value: MenuItemDTO?) {
        menuItem = Gson().fromJson(Gson().toJson(value, MenuItemDTO::class.java), MenuItemDTO::class.java)
        // A buy-one-get-one item always starts at 2, whatever quantity it carried (4 becomes 2).
        // Other items keep their quantity, except 0, which becomes 1 (3 stays 3).
        if (menuItem?.isBuy1Get1Free() == true) {
            menuItem?.quantity = 2
        } else if (menuItem?.quantity == 0) {
            menuItem?.quantity = 1
        }
    }

    fun getRestaurant3(): RestaurantDTO? {
        return restaurant
    }
    fun setSourceName(source: String?) {
        sourceName = source
    }
    fun getVerticalSource(): String? {
        return verticalSource
    }
    fun setMenuSourceName(source: String?) {
        menuSourceName = source
    }
    fun setIsDirty(value: Boolean) {
        isDirty = value
    }
    fun isDirtyFlag(): Boolean {
        return isDirty
    }
    fun getProcessingLiveData(): MutableLiveData<Boolean> {
        return processingLiveData
    }
    fun getMessageLiveData(): MutableLiveData<String> {
        return messageLiveData
    }
    fun getSourceVertical(): String? {
        return sourceVertical
    }
    fun setSourceVertical(source: String?) {
        sourceVertical = source
    }
    /**
     * Reads the saved user on IO, then switches to Main so the callback can touch views.
     */
    fun loadUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.getSavedUser()
            withContext(Dispatchers.Main) {
                callback(user)
            }
        }
    }
    fun setVerticalType(type: SearchCategory) {
        landingType = type
    }
    fun setLandingType(type: SearchCategory) {
        landingType = type
    }
    fun getLandingType(): SearchCategory {
        return landingType
    }
    /**
     * Ignored while a quote is being fetched, so taps cannot race the pending quote.
     * Buy-one-get-one items add two and round an odd total up: 2 becomes 4, and 3 becomes 5 then
     * 6. Others add one. updateQuantityUI then posts the count and requests a new quote.
     */
    fun increaseQuantity() {
        if (RestaurantCartRepository.getInstance().quoteUpdating.value != true) {
            menuItem?.apply {
                if (isBuy1Get1Free()) {
                    quantity += 2
                    if (quantity % 2 != 0) quantity += 1
                } else {
                    quantity++
                }
                updateQuantityUI()
            }
        }
    }
    /**
     * The loaded restaurant or the cart's restaurant must report available; only then does the
     * result depend on the item, which must be set and not sold out. A null item gives false.
     */
    fun isAvailable(): Boolean {
        return if (restaurant?.isAvailable == true || getCartRestaurant()?.isAvailable == true) {
            menuItem != null && !menuItem!!.isSoldOut()
        } else {
            false
        }
    }
    fun isCurrentAddress2(address: AddressDTO?): Boolean {
        return RestaurantCartRepository.getInstance().isCurrentAddress(address)
    }
    /**
     * A null restaurant passes a null id to the repository.
     */
    fun isCurrentRestaurant(): Boolean {
        return RestaurantCartRepository.getInstance().isCurrentRestaurant(restaurant?.id)
    }
    fun isExposureFlag(): Boolean {
        return isExposure
    }
    /**
     * A substring test: any source containing "item_merch" matches, and null never matches.
     */
    fun isMerchSource(source: String?): Boolean {
        return source?.contains("item_merch") == true
    }
    /**
     * Synchronous repository lookup; the result may be null, which later skips quote fetching.
     */
    fun loadMenu(menuId: Int) {
        menu = RestaurantRepository.instance.getMenu(menuId)
    }
    fun setMenuId(menuId: Int) = loadMenu(menuId)

    fun setRestaurantId(id: Int) = loadRestaurant(id)

    fun getPriceLiveData(): MutableLiveData<String> = priceLiveData

    /** Whether the sheet edits an item already in the cart, handing it back instead of adding it. */
    fun isV(): Boolean = isUpdateModeFlag()
    /**
     * Looks in the restaurant landing list, then the shops list, then the exposure repository,
     * stopping at the first hit. isExposure is cleared first and set only when the first two miss,
     * even if the exposure lookup also returns null.
     */
    fun loadRestaurant(id: Int) {
        isExposure = false
        restaurant = RestaurantLandingRepository.instance.getRestaurant(id)
        if (restaurant == null) {
            restaurant = ShopsLandingListRepository.instance.getShop(id)
        }
        if (restaurant == null) {
            isExposure = true
            restaurant = ExposureRepository.instance.getRestaurant(id)
        }
    }
    /**
     * The source name is resolved before the coroutine starts; the banner is resolved inside it,
     * from landingType and bannerVertical as they stand when the coroutine runs.
     */
    fun trackItemEvent(
            item: MenuItemDTO,
            source: String,
            navigationSource: NavigationSource?,
            quantity: Int,
            vertical: String,
            swimlaneUuid: String?,
            campaignName: String?,
            adminUuid: String?,
            bundle: Bundle?
    ) {
        val navigationSourceName: String? = getSourceName(navigationSource)
        viewModelScope.launch {
            val banner: BannerDTO? = getBanner()
            val itemEvent: CartEvent =
                    CartEvent.AddItemToCart(
                            item,
                            source,
                            navigationSourceName,
                            quantity,
                            vertical,
                            adminUuid,
                            getVerticalSource(),
                            swimlaneUuid,
                            campaignName,
                            banner?.analyticsId,
                            banner?.bannerCampaignName,
                            banner?.uuid,
                            banner?.adminCampaignUUID,
                            bundle)
            trackEventB(itemEvent)
        }
    }

    /**
     * Sends CartExpired. observeCartError calls it after clearing a cart the server reported as
     * NOT_FOUND.
     */
    fun trackCartView(): Job {
        return viewModelScope.launch { trackEventB(CartEvent.CartExpired) }
    }
    fun trackVertical(vertical: String): Job {
        return viewModelScope.launch { trackEventB(CartEvent.ClearCart(vertical)) }
    }
    suspend fun trackEvent(itemEvent: CloseItem) {
        analytics.trackMenuEvent(itemEvent)
    }
    /**
     * Picks the close-item event type from the navigation source. Every type carries the current
     * cartItemId, which is -1 if none was set. The search variant also carries the vertical
     * source. The cart variant passes null where the others put the menu name and omits the source
     * name.
     */
    fun trackItemAdded(
            navigationSource: NavigationSource?,
            restaurantId: String?,
            itemId: Int?,
            campaignName: String?,
            menuName: String?,
            listStatud: Boolean?,
            listPosition: Int?,
            categoryKey: String?,
            finalPrice: Double?,
            vertical: String,
            adFormat: Bundle?
    ): Job {
        return viewModelScope.launch {
            val source: String? = getSourceName(navigationSource)
            val closeItem: CloseItem =
                    when (navigationSource) {
                        NavigationSource.MENU_FEATURED ->
                                CloseItemFromMenuFeatured(
                                        restaurantId,
                                        itemId,
                                        cartItemId,
                                        campaignName,
                                        menuName,
                                        source,
                                        listStatud,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical
                                )
                        NavigationSource.MENU_SEARCH ->
                                CloseItemFromMenuSearch(
                                        restaurantId,
                                        itemId,
                                        cartItemId,
                                        campaignName,
                                        menuName,
                                        source,
                                        listStatud,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical,
                                        getVerticalSource()
                                )
                        NavigationSource.MENU_SECTION ->
                                CloseItemFromMenuSection(
                                        restaurantId,
                                        itemId,
                                        cartItemId,
                                        campaignName,
                                        menuName,
                                        source,
                                        listStatud,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical
                                )
                        NavigationSource.CART ->
                                CloseItemFromCart(
                                        restaurantId,
                                        null,
                                        itemId,
                                        cartItemId,
                                        campaignName,
                                        listStatud,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical
                                )
                        else -> {
                            // Null or unlisted sources land here: the raw source is read from the
                            // "source" key of the adFormat bundle.
                            val rawSource: String? = adFormat?.getString("source")
                            // The swimlane lookup happens only when the raw source or swimlaneKey
                            // contains "item_merch". Only the campaign UUID, the first element of
                            // the pair, is sent with the default close event.
                            val merchContentSwimlane: Pair<String?, String?>? =
                                    if (isMerchSource(rawSource) || isMerchSource(getSwimlaneKey())) getMerchSwimlaneSources()
                                    else null
                            CloseItemDefault(
                                    restaurantId,
                                    itemId,
                                    cartItemId,
                                    campaignName,
                                    rawSource,
                                    null,
                                    listStatud,
                                    listPosition,
                                    categoryKey,
                                    finalPrice,
                                    vertical,
                                    merchContentSwimlane?.first)
                        }
                    }
            trackEvent(closeItem)
        }
    }
    /** Reports the quote fetched for the item, with the restaurant's vertical. */
    fun onQuoteUpdated(item: MenuItemDTO, vertical: String): Job {
        return viewModelScope.launch { trackEventB(CartEvent.FetchQuote(item, vertical)) }
    }
    suspend fun trackEventB(itemEvent: CartEvent) {
        analytics.trackBrazeEvent(itemEvent)
    }
    suspend fun trackItemEventAsync(itemEvent: ViewItemEvent) {
        analytics.trackItemEvent(itemEvent)
    }
    fun trackSwimlaneItem(): Job {
        return viewModelScope.launch { trackEventB(CartEvent.TapStartNewOrderClear) }
    }
    fun trackItemRemoved(item: MenuItemDTO, vertical: String): Job {
        return viewModelScope.launch { trackEventB(CartEvent.UpdateItemInCart(item, vertical)) }
    }
    /**
     * Builds a view-item event keyed on the navigation source, attaching the current banner's
     * analytics id, campaign name, UUID and admin campaign UUID to every variant except the cart
     * one. The cart variant also omits the menu id and source name.
     */
    fun trackItemView(
            navigationSource: NavigationSource?,
            itemId: Int?,
            campaignName: String?,
            restaurantId: Int?,
            menuName: String?,
            menuId: String?,
            listStatus: Boolean?,
            listPosition: Int?,
            categoryKey: String?,
            finalPrice: Double?,
            vertical: String,
            adFormat: Bundle?
    ): Job {
        return viewModelScope.launch {
            val source: String? = getSourceName(navigationSource)
            val banner: BannerDTO? = getBanner()
            val itemEvent: ViewItemEvent =
                    when (navigationSource) {
                        NavigationSource.MENU_FEATURED ->
                                ViewItemEvent.ViewFromMenuFeatured(
                                        itemId,
                                        campaignName,
                                        restaurantId,
                                        menuName,
                                        menuId,
                                        source,
                                        listStatus,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical,
                                        banner?.analyticsId,
                                        banner?.bannerCampaignName,
                                        banner?.uuid,
                                        banner?.adminCampaignUUID)
                        NavigationSource.MENU_SEARCH ->
                                ViewItemEvent.ViewFromMenuSearch(
                                        itemId,
                                        campaignName,
                                        restaurantId,
                                        menuName,
                                        menuId,
                                        source,
                                        listStatus,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical,
                                        getVerticalSource(),
                                        banner?.analyticsId,
                                        banner?.bannerCampaignName,
                                        banner?.uuid,
                                        banner?.adminCampaignUUID)
                        NavigationSource.MENU_SECTION ->
                                ViewItemEvent.ViewFromMenuSection(
                                        itemId,
                                        campaignName,
                                        restaurantId,
                                        menuName,
                                        menuId,
                                        source,
                                        listStatus,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical,
                                        banner?.analyticsId,
                                        banner?.bannerCampaignName,
                                        banner?.uuid,
                                        banner?.adminCampaignUUID)
                        NavigationSource.CART ->
                                ViewItemEvent.ViewFromCart(
                                        itemId,
                                        campaignName,
                                        restaurantId,
                                        menuName,
                                        listStatus,
                                        listPosition,
                                        categoryKey,
                                        finalPrice,
                                        vertical)
                        else -> {
                            // As in trackItemAdded, a merch source pulls in the swimlane pair.
                            // Here both the campaign UUID and the in-app title are sent, together
                            // with the sourceName stored by setSourceName.
                            val rawSource: String? = adFormat?.getString("source")
                            val merchContentSwimlanes: Pair<String?, String?>? =
                                    if (isMerchSource(rawSource) || isMerchSource(getSwimlaneKey()))
                                            getMerchSwimlaneSources()
                                    else null
                            ViewItemEvent.Default(
                                    itemId,
                                    campaignName,
                                    restaurantId,
                                    menuName,
                                    rawSource,
                                    listStatus,
                                    listPosition,
                                    categoryKey,
                                    finalPrice,
                                    vertical,
                                    getSourceName(),
                                    merchContentSwimlanes?.first,
                                    merchContentSwimlanes?.second,
                                    banner?.analyticsId,
                                    banner?.bannerCampaignName,
                                    banner?.uuid,
                                    banner?.adminCampaignUUID)
                        }
                    }
            trackItemEventAsync(itemEvent)
        }
    }
    suspend fun trackSearchEvent(itemEvent: MenuSearchEvent) {
        analytics.trackSearchEvent(itemEvent)
    }
    /**
     * Launched on the caller's scope, so the event is dropped if that scope is cancelled first.
     * The category sent is the restaurant key for RESTAURANT, "shop" for SHOPS, and null for any
     * other landing type.
     */
    fun trackMenuSearch(
            scope: CoroutineScope,
            query: String,
            listPosition: Int
    ): Job {
        return scope.launch {
            val category: String? =
                    when (landingType) {
                        SearchCategory.RESTAURANT -> SearchCategory.RESTAURANT.key
                        SearchCategory.SHOPS -> "shop"
                        else -> null
                    }
            trackSearchEvent(
                    MenuSearchEvent.LogMenuSearch(restaurant?.id, query, category, listPosition))
        }
    }

    /**
     * Also launched on the caller's scope. It reports the sourceName set through setSourceName,
     * with the current restaurant's id and display name, either of which may be null.
     */
    fun trackSearchResult(
            scope: CoroutineScope,
            resultCount: Int,
            listPosition: Int,
            query: String?,
            isVariant: Boolean
    ): Job {
        return scope.launch {
            trackSearchEvent(
                    MenuSearchEvent.LogTappedItemInMenuSearch(
                            getSourceName(),
                            restaurant?.id,
                            restaurant?.displayName,
                            query,
                            resultCount,
                            listPosition,
                            isVariant))
        }
    }

    fun trackLoad(): Job {
        return viewModelScope.launch { trackEventB(CartEvent.ViewStartNewOrderAlert) }
    }
    /**
     * Only the RESTAURANT landing type reads the restaurant landing repository; every other type
     * reads the shops repository. A null bannerVertical is looked up as an empty string.
     */
    private fun getBanner(): BannerDTO? {
        return if (landingType == SearchCategory.RESTAURANT) {
            RestaurantLandingRepository.instance.getBanner(bannerVertical ?: "")
        } else {
            ShopsLandingListRepository.instance.getBanner(bannerVertical ?: "")
        }
    }
    fun clearCart3(callback: () -> Unit) {
        RestaurantCartRepository.getInstance().clearCart(callback)
    }
    /**
     * Takes one of two paths depending on isUpdateMode. Both paths convert the item with
     * toCartItem and call dismiss once the repository reports back.
     */
    fun addItemToCart(
            item: MenuItemDTO,
            dismiss: () -> Unit,
            callback: (CartResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // Update mode replaces the entry at cartItemId, then tracks UpdateItemInCart with the
        // restaurant's vertical (empty if absent) and dismisses. The callback argument is never
        // invoked on this path.
        if (isUpdateMode) {
            RestaurantCartRepository.getInstance().updateItem(item.toCartItem(), cartItemId) {
                trackItemRemoved(item, restaurant?.vertical ?: "")
                dismiss()
            }
            return
        }
        // The callback and dismiss run whether the add succeeded or failed; only a non-null
        // response posts the item and links it to the restaurant.
        RestaurantCartRepository.getInstance().addItem(restaurant, menu, item.toCartItem()) { cartResponse, error ->
            if (cartResponse != null) {
                // The sheet's own copy is posted, not the item argument that was sent to the cart.
                quoteItemLiveData.postValue(menuItem)
                menuItem?.restaurant = restaurant
            }
            callback(cartResponse, error)
            dismiss()
        }
    }
    fun decreaseQuantity() {
        if (RestaurantCartRepository.getInstance().quoteUpdating.value != true) {
            menuItem?.apply {
                // Buy-one-get-one items step by two, keep an even count and never drop below two
                var minimumQuantity = 1
                var newQuantity = if (isBuy1Get1Free()) {
                    minimumQuantity = 2
                    val reduced = quantity - 2
                    // Traces: 6 becomes 4; 5 gives an odd 3, so it becomes 2; 3 gives 1, so it
                    // becomes 0, which the minimum of two then rejects, leaving 3.
                    if (reduced % 2 != 0 || reduced == 1) {
                        quantity - 3
                    } else {
                        reduced
                    }
                } else {
                    quantity - 1
                }
                // Negative results are clamped to zero; the minimum check below then rejects them
                // anyway.
                newQuantity = newQuantity.coerceAtLeast(0)
                // Below the minimum the quantity is left unchanged and no quote is requested. For
                // example, an ordinary item at 1 stays at 1.
                if (newQuantity >= minimumQuantity) {
                    quantity = newQuantity
                    updateQuantityUI()
                }
            }
        }
    }

    /**
     * Featured and section entries both report menuSourceName, search reports the fixed
     * "menu_search", and cart or null sources report null.
     */
    private fun getSourceName(navigationSource: NavigationSource?): String? {
        return when (navigationSource) {
            NavigationSource.MENU_FEATURED -> menuSourceName
            NavigationSource.MENU_SECTION -> menuSourceName
            NavigationSource.MENU_SEARCH -> "menu_search"
            else -> null
        }
    }
    fun getCartItemId(): Int {
        return cartItemId
    }
    fun getCartUpdatingLiveData(): MutableLiveData<Boolean> {
        return cartUpdatingLiveData
    }
    /**
     * Reads the shared cart response's current value; it is null until the repository has produced
     * a cart.
     */
    fun getCartRestaurant(): CartRestaurantDTO? {
        return cartResponseLiveData.value?.restaurant
    }
    /**
     * The observer is bound to the owner's lifecycle, and each call registers another one. Every
     * emitted value, including null, reaches the callback before any handling.
     */
    fun observeCartError(
            owner: LifecycleOwner,
            callback: (ErrorResponseDTO?) -> Unit
    ) {
        RestaurantCartRepository.getInstance()
                .cartError
                .observe(
                        owner,
                        FunctionObserver { errorResponse ->
                            callback(errorResponse as ErrorResponseDTO?)
                            errorResponse?.let {
                                // A NOT_FOUND error clears the cart with an empty completion and
                                // tracks CartExpired, but leaves the error value set.
                                if (errorResponse.error?.errorCode == "NOT_FOUND") {
                                    clearCart3 {}
                                    trackCartView()
                                } else if (errorResponse.error?.isBOGOFQuantityExceeded() == true) {
                                    // Resetting the shared value to null re-dispatches null to
                                    // this and every other active observer, so callbacks must
                                    // accept null.
                                    RestaurantCartRepository.getInstance().cartError.value = null
                                } else {
                                    RestaurantCartRepository.getInstance().cartError.value = null
                                }
                            }
                        })
    }
    fun getAddressFlow(): StateFlow<AddressDTO?> {
        return addressFlow
    }
    /**
     * Every non-null quote error is passed to the callback and then reset to null, whichever
     * branch matches; that reset re-dispatches null to the callback.
     */
    fun observeQuoteError(
            owner: LifecycleOwner,
            callback: (ErrorResponseDTO?) -> Unit
    ) {
        RestaurantCartRepository.getInstance()
                .quoteError
                .observe(
                        owner,
                        FunctionObserver { errorResponse ->
                            callback(errorResponse as ErrorResponseDTO?)
                            errorResponse?.let {
                                if (errorResponse.error?.isCartTooManyError() == true) {
                                    RestaurantCartRepository.getInstance().quoteError.value = null
                                } else if (errorResponse.error?.isBOGOFQuantityExceeded() == true) {
                                    RestaurantCartRepository.getInstance().quoteError.value = null
                                } else {
                                    RestaurantCartRepository.getInstance().quoteError.value = null
                                }
                            }
                        })
    }
    fun isUpdateModeFlag(): Boolean {
        return isUpdateMode
    }
    /**
     * The repository's quote LiveData is shared, so the callback also sees quotes requested by any
     * other instance.
     */
    fun observeQuote(owner: LifecycleOwner, callback: (CartResponseDTO?) -> Unit) {
        getQuoteResponse2().observe(owner, FunctionObserver { callback(it as CartResponseDTO?) })
    }

    /**
     * Must run on the main thread, because the message is cleared with setValue while the count
     * and plural text use postValue. A quote is requested only when a menu is set.
     */
    fun updateQuantityUI() {
        messageLiveData.value = ""
        menuItem?.let { menuItem ->
            quantityTextLiveData.postValue(menuItem.quantity.toString())
            quantityMessageLiveData.postValue(
                MrDApp.getInstance()
                    .resources
                    .getQuantityString(
                        R.plurals.quantity_plural_text,
                        menuItem.quantity,
                        menuItem.quantity
                    )
            )
            // The loaded restaurant is wrapped in a new CartRestaurantDTO for the quote.
            menu?.let { menu ->
                restaurant?.let { restaurant ->
                    RestaurantCartRepository.getInstance()
                        .fetchQuote(
                            CartRestaurantDTO(restaurant), menu.id, menuItem.toCartItem()
                        )
                }
                    ?: run {
                        // Used only when no restaurant is loaded: the quote is sent with the
                        // cart's restaurant instead. If the cart has none either, no quote is
                        // requested.
                        getCartRestaurant()?.let { restaurant ->
                            RestaurantCartRepository.getInstance()
                                .fetchQuote(restaurant, menu.id, menuItem.toCartItem())
                        }
                    }
            }
        }
    }
    // Campaign UUID of this restaurant's swimlane entry and the swimlane's in-app title
    fun getMerchSwimlaneSources(): Pair<String?, String?> {
        // The restaurant landing repository is used only when the restaurant's vertical equals the
        // RESTAURANT key; any other vertical, or a null restaurant, reads the shops repository.
        val merchandiseItemSwimlane = when (restaurant?.vertical ?: "") {
            SearchCategory.RESTAURANT.key ->
                RestaurantLandingRepository.instance
                    .getMerchandiseItemSwimlane(swimlaneKey)
            else ->
                ShopsLandingListRepository.instance.getMerchandiseItemSwimlane(swimlaneKey)
        }
        val titleInApp = merchandiseItemSwimlane?.swimlane?.titleInApp
        // Either element may be null: no swimlane for the key, no title, or no entry whose
        // restaurant id matches the loaded restaurant.
        val campaignUuid = merchandiseItemSwimlane?.swimlane?.swimlaneData?.find { restaurantSwimlane ->
            restaurantSwimlane.restaurantId == restaurant?.id
        }?.campaignUuid
        return Pair(campaignUuid, titleInApp)
    }
    /**
     * Resets a buy-one-get-one item to 2 and keeps any other quantity. It posts the count and
     * plural text, then requests a quote with the same restaurant fallback as updateQuantityUI,
     * but leaves the message unchanged.
     */
    fun setDefaultQuantity() {
        menuItem?.apply {
            if (isBuy1Get1Free()) {
                quantity = 2
            }
            quantityTextLiveData.postValue(quantity.toString())
            quantityMessageLiveData.postValue(
                MrDApp.getInstance()
                    .resources
                    .getQuantityString(R.plurals.quantity_plural_text, quantity, quantity)
            )
            menu?.let { menu ->
                restaurant?.let { restaurant ->
                    RestaurantCartRepository.getInstance()
                        .fetchQuote(CartRestaurantDTO(restaurant), menu.id, this.toCartItem())
                }
                    ?: run {
                        getCartRestaurant()?.let { restaurant ->
                            RestaurantCartRepository.getInstance()
                                .fetchQuote(restaurant, menu.id, this.toCartItem())
                        }
                    }
            }
        }
    }
    fun getPendingLiveData(): MutableLiveData<MenuItemDTO?> {
        return pendingLiveData
    }
    fun getMenu2(): MenuDTO? {
        return menu
    }
    fun getMenuItem(): MenuItemDTO? {
        return menuItem
    }
    fun getSourceName(): String? {
        return sourceName
    }
    fun getQuantityMessageLiveData(): MutableLiveData<String> {
        return quantityMessageLiveData
    }
    fun getQuantityTextLiveData(): MutableLiveData<String> {
        return quantityTextLiveData
    }
    /**
     * Returns the repository's shared LiveData; observeQuote observes this same instance.
     */
    fun getQuoteResponse2(): MutableLiveData<CartResponseDTO?> {
        return RestaurantCartRepository.getInstance().quoteResponse
    }

    /** The item card's stepper count, shown above the quantity message. */
    fun getTitleLiveData(): MutableLiveData<String> = quantityTextLiveData

    /** True while the cart is updating; the card's action shows its progress indicator meanwhile. */
    fun getImageResourceLiveData(): MutableLiveData<Boolean> = cartUpdatingLiveData
}
