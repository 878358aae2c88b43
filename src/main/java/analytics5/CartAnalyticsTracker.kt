/*
 * Sends retail shopping analytics to Firebase, Braze and the adjust.tracking trackers. One class
 * builds one wrapper tracker per event type when constructed, and all of them share the
 * FirebaseAnalytics and Braze instances passed in. The two add-to-cart entry points branch on the
 * LogEvent subtype. A product-detail view becomes an item-impression event. A real add-to-cart
 * records its source through EventRepository, reads store, item and sale status from the cart's
 * first item, and sends one AnalyticsEvent, one TrackingEvent and one AddToCartRetailAdjustEvent.
 * The other public methods each pass one event type straight to one tracker.
 */
package analytics5

import adjust.tracking.ItemAdjustTracker
import adjust.tracking.OrderAdjustTracker
import adjust.tracking.StoreAdjustTracker
import analytics11.AnalyticsEvent
import analytics11.PurchaseRetailFirebaseEvent
import analytics11.RetailStoreEvent
import analytics11.SearchRetailStoreFirebaseEvent
import analytics11.ShopItemSearchPaginationFirebaseEvent
import analytics11.TapSearchFieldRetailStoreEvent
import analytics11.ViewItemModalRetailEvent
import analytics11.ViewItemSearchResultsFirebaseEvent
import analytics11.ViewMerchandisingCampaignFirebaseEvent
import analytics11.ViewMerchandisingCampaignLandingFirebaseEvent
import analytics11.ViewRetailCategoryAnalyticsEvent
import analytics6.AddToCartTracker
import analytics6.CampaignBannerClickTracker
import analytics6.CampaignSwimlaneClickTracker
import analytics6.CartEventLogger
import analytics6.ItemImpressionTracker
import analytics6.PurchaseTracker
import analytics6.SearchEventLogger
import analytics6.SearchPageTracker
import analytics6.SearchResultsTracker
import analytics6.SearchSuggestionTracker
import analytics6.StoreSelectedTracker
import analytics8.CartEvent
import analytics12.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.analytics.braze.BrazeItemEventLogger
import app.analytics.braze.BrazeStoreEventLogger
import app.analytics.braze.BrazeTabEventLogger
import app.analytics9.LandingSource
import app.analytics9.TrackingEvent
import app.listing.LogEvent
import app.retail.event.AddToCartRetailAdjustEvent
import app.retail.event.PurchaseRetailAdjustEvent
import app.ui2.parsePrice
import bannerevents.BannerEvent
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.EventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The default arguments are evaluated at construction and read the MrDApp singleton, so
 * constructing with defaults needs the application instance to exist already; tests can pass their
 * own FirebaseAnalytics and Braze instead.
 */
class CartAnalyticsTracker(
    firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance().firebaseAnalytics,
    braze: Braze = Braze.getInstance(MrDApp.getInstance().applicationContext)
) {
    /**
     * Field names do not match their types, for example browseTracker holds a SearchEventLogger,
     * so go by the type and by the method that calls each field when changing routing.
     */
    private val browseTracker: SearchEventLogger = SearchEventLogger(firebaseAnalytics)
    private val brazeEvents: BrazeTabEventLogger = BrazeTabEventLogger(braze)
    private val restaurantTracker: StoreAdjustTracker = StoreAdjustTracker()
    private val ecommerceTracker: AddToCartTracker = AddToCartTracker(firebaseAnalytics)
    private val sourceRepository: ItemAdjustTracker = ItemAdjustTracker()
    private val brazeCartTracker: BrazeItemEventLogger = BrazeItemEventLogger(braze)
    private val searchTracker: ItemImpressionTracker = ItemImpressionTracker(firebaseAnalytics)
    private val promoTracker: OrderAdjustTracker = OrderAdjustTracker()
    private val cartTracker: PurchaseTracker = PurchaseTracker(firebaseAnalytics)
    private val checkoutTracker: CartEventLogger = CartEventLogger(firebaseAnalytics)
    private val orderTracker: BrazeStoreEventLogger = BrazeStoreEventLogger(braze)
    private val loyaltyTracker: SearchSuggestionTracker = SearchSuggestionTracker(firebaseAnalytics)
    private val accountTracker: StoreSelectedTracker = StoreSelectedTracker(firebaseAnalytics)
    private val productTracker: SearchResultsTracker = SearchResultsTracker(firebaseAnalytics)
    private val pageTracker: SearchPageTracker = SearchPageTracker(firebaseAnalytics)
    private val orderBrazeTracker: CampaignBannerClickTracker = CampaignBannerClickTracker(firebaseAnalytics)
    private val profileTracker: CampaignSwimlaneClickTracker = CampaignSwimlaneClickTracker(firebaseAnalytics)
    /**
     * The raw FirebaseAnalytics instance, used only by trackBannerEvent to log a bundle directly
     * without a wrapper tracker.
     */
    private val restaurantIdSetter: FirebaseAnalytics = firebaseAnalytics
    private val brazeProfileTracker: Braze = braze
    /**
     * Gets both Firebase and Braze, and is reached only through trackEvent on a background
     * coroutine.
     */
    private val cartEventTracker: AnalyticsTracker = AnalyticsTracker(firebaseAnalytics, braze)

    /**
     * Track add to cart event
     */
    suspend fun trackAddToCart(
        context: Context?,
        restaurantID: Int,
        restaurantSource: String?,
        restaurantPage: Int?,
        screenSource: String?,
        logAddToCart: LogEvent
    ) {
        // A product-detail view only logs an impression and touches no cart source; every other
        // LogEvent is cast to LogAddToCart below, so callers must pass only these two subtypes or
        // the cast throws ClassCastException.
        if (logAddToCart is LogEvent.LogViewRetailPDP) {
            val addToCartComponentDTO = logAddToCart.addToCartComponentDTO
            // The component's store ID wins; restaurantID is used when the component or its
            // storeID is null.
            val storeID = addToCartComponentDTO?.storeID ?: restaurantID
            val itemID = addToCartComponentDTO?.event?.itemID
            val variantID = addToCartComponentDTO?.event?.variantId
            val itemName = logAddToCart.itemName
            val screenName = logAddToCart.swimlaneTitle

            // itemPrice stays null when there is no selling price, while the two values below
            // default to 0.0 so the comparison always has numbers.
            val itemPrice = logAddToCart.priceData?.sellingPrice?.let { it.parsePrice() }
            val wasPrice = logAddToCart.priceData?.wasPrice?.let { it.parsePrice() } ?: 0.0
            val sellingPrice = logAddToCart.priceData?.sellingPrice?.let { it.parsePrice() } ?: 0.0
            // For example, a wasPrice parsing to 12.0 and a selling price parsing to 9.5 give
            // true; a missing wasPrice becomes 0.0, so the item is on sale only if the selling
            // price is negative.
            val isOnsale = wasPrice > sellingPrice

            // With no banner, all four campaign fields go out as null.
            val banner = logAddToCart.banner
            val bannerPosition = banner?.analyticsId
            val campaignName = banner?.bannerCampaignName
            val bannerCampaignUuid = banner?.uuid
            val adminCampaignUuid = banner?.adminCampaignUUID
            val viewItemModalRetailEvent = ViewItemModalRetailEvent.Default(
                storeID, screenSource, itemID, variantID, itemName, screenName,
                itemPrice, isOnsale, restaurantSource, bannerPosition, campaignName,
                bannerCampaignUuid, adminCampaignUuid
            )
            // Despite its name, this goes to ItemImpressionTracker.
            sendBrazeCheckoutEvent(viewItemModalRetailEvent)
        } else {
            val addToCartEvent = logAddToCart as LogEvent.LogAddToCart
            // The screen source is saved only when both context and screenSource are non-null, and
            // it is saved before the cart source is set on the next call.
            context?.let { ctx ->
                screenSource?.let { source ->
                    EventRepository.instance.saveRestaurantDetailsSource(ctx, source)
                }
            }
            // Uses the application context, so it runs even when the caller's context is null.
            EventRepository.instance
                .setCartSourceFromRestaurantSource(
                    MrDApp.getInstance().applicationContext
                )

            val cart = addToCartEvent.cart
            // Only the first cart item is reported; with an empty cart every item field is null,
            // both prices become 0f and isOnSale is false.
            val cartItem = cart.items.firstOrNull()

            val itemOldPrice = cartItem?.oldPrice ?: 0f
            val itemNewPrice = cartItem?.price ?: 0f

            val swimlaneTitle = addToCartEvent.swimlaneTitle
            // The cart's restaurant ID takes priority over the restaurantID argument.
            val storeId = cart.restaurant?.id ?: restaurantID
            val itemId = cartItem?.itemId
            val itemVariantId = cartItem?.variantId
            val productName = cartItem?.itemName
            val itemImage = cartItem?.itemPrice
            // For example, price 8f against oldPrice 10f gives true; a null oldPrice becomes 0f,
            // so a non-negative price is never on sale.
            val isOnSale = itemNewPrice < itemOldPrice
            val itemPrice = cartItem?.price
            val quantity = cartItem?.quantity
            // A null restaurantSource selects the Default variants, which carry banner
            // attribution. A non-null one selects the GlobalSearch variants, which carry
            // restaurantSource and restaurantPage but no banner fields. Their constructors take
            // storeId and screenSource in different orders.
            if (restaurantSource == null) {
                val banner = addToCartEvent.banner
                val bannerCampaignUuid = banner?.uuid
                val adminCampaignUuid = banner?.adminCampaignUUID
                val campaignName = banner?.bannerCampaignName
                val bannerPosition = banner?.analyticsId
                sendBrazeProductEvent(
                    AnalyticsEvent.Default(
                        storeId,
                        screenSource,
                        swimlaneTitle,
                        itemId,
                        itemVariantId,
                        productName,
                        itemImage,
                        isOnSale,
                        itemPrice,
                        quantity,
                        bannerPosition,
                        campaignName,
                        bannerCampaignUuid,
                        adminCampaignUuid
                    )
                )
                sendBrazeCartEvent(
                    TrackingEvent.Default(
                        storeId,
                        screenSource,
                        swimlaneTitle,
                        itemId,
                        itemVariantId,
                        productName,
                        itemImage,
                        isOnSale,
                        itemPrice,
                        quantity
                    )
                )
            } else {
                sendBrazeProductEvent(
                    AnalyticsEvent.GlobalSearch(
                        screenSource,
                        swimlaneTitle,
                        storeId,
                        itemId,
                        itemVariantId,
                        productName,
                        itemImage,
                        isOnSale,
                        itemPrice,
                        quantity,
                        restaurantSource,
                        restaurantPage
                    )
                )
                sendBrazeCartEvent(
                    TrackingEvent.GlobalSearch(
                        screenSource,
                        swimlaneTitle,
                        storeId,
                        itemId,
                        itemVariantId,
                        productName,
                        itemImage,
                        isOnSale,
                        itemPrice,
                        quantity,
                        restaurantSource,
                        restaurantPage
                    )
                )
            }

            // Built from the cart again with the same store fallback, and sent in both branches
            // after the Firebase and Braze events.
            val adjustEvent = AddToCartRetailAdjustEvent(
                cart.restaurant?.id ?: restaurantID, cartItem?.itemId, cartItem?.variantId,
                cartItem?.itemName, cartItem?.itemPrice
            )

            // Despite its name, this goes to ItemAdjustTracker.
            sendFirebaseCartEvent(adjustEvent)

        }


    }

    /**
     * Track retail add to cart event
     */
    suspend fun trackRetailAddToCart(
        context: Context?,
        restaurantID: Int,
        restaurantSourceFirebase: String?,
        restaurantSource: String?,
        itemPosition: Int?,
        logAddToCart: LogEvent
    ) {
        // Same split as trackAddToCart, but the impression uses the StoreSearch variant with offer
        // ID, index and the image flag, and has no swimlane or banner.
        if (logAddToCart is LogEvent.LogViewRetailPDP) {
            val addToCartComponentDTO = logAddToCart.addToCartComponentDTO
            val storeID = addToCartComponentDTO?.storeID ?: restaurantID
            val itemID = addToCartComponentDTO?.event?.itemID
            val variantID = addToCartComponentDTO?.event?.variantId
            val itemName = logAddToCart.itemName

            val itemPrice = logAddToCart.priceData?.sellingPrice?.let { it.parsePrice() }
            val wasPrice = logAddToCart.priceData?.wasPrice?.let { it.parsePrice() } ?: 0.0
            val sellingPrice = logAddToCart.priceData?.sellingPrice?.let { it.parsePrice() } ?: 0.0
            val isOnsale = wasPrice > sellingPrice

            val offerId = logAddToCart.offerId
            val index = logAddToCart.index
            val isItemHasImage = logAddToCart.itemHasImage
            val viewItemModalStoreSearchEvent = ViewItemModalRetailEvent.StoreSearch(
                storeID, itemID, variantID, itemName,
                itemPrice, isOnsale, restaurantSource, offerId, index, isItemHasImage
            )
            sendBrazeCheckoutEvent(viewItemModalStoreSearchEvent)

        } else {
            val addToCartEvent = logAddToCart as LogEvent.LogAddToCart
            // The restaurant details source is always the fixed retail_item_search value here,
            // whatever restaurantSource holds.
            context?.let { ctx ->
                EventRepository.instance.saveRestaurantDetailsSource(ctx, "retail_item_search")
            }
            EventRepository.instance
                .setCartSourceFromRestaurantSource(
                    MrDApp.getInstance().applicationContext
                )

            // Stores restaurantSource under the key named by restaurantSourceFirebase in the
            // default SharedPreferences. apply writes to disk asynchronously, and a null value
            // removes the key.
            val editor = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance()).edit()
            editor.putString(restaurantSourceFirebase, restaurantSource)
            editor.apply()


            val cart = addToCartEvent.cart
            val cartItem = cart.items.firstOrNull()

            val itemOldPrice = cartItem?.oldPrice ?: 0f
            val itemNewPrice = cartItem?.price ?: 0f

            val storeId = cart.restaurant?.id ?: restaurantID
            val itemId = cartItem?.itemId
            val itemVariantId = cartItem?.variantId
            val productName = cartItem?.itemName
            val itemImage = cartItem?.itemPrice
            val isOnSale = itemNewPrice < itemOldPrice
            val itemPrice = cartItem?.price
            val quantity = cartItem?.quantity

            // This path always uses the store-search variants and passes itemPosition, with no
            // banner or page fields.
            sendBrazeProductEvent(
                AnalyticsEvent.StoreSearchPLP(
                    storeId,
                    itemId,
                    itemVariantId,
                    productName,
                    itemImage,
                    isOnSale,
                    itemPrice,
                    quantity,
                    restaurantSource,
                    itemPosition
                )
            )
            sendBrazeCartEvent(
                TrackingEvent.StoreSearch(
                    storeId,
                    itemId,
                    itemVariantId,
                    productName,
                    itemImage,
                    isOnSale,
                    itemPrice,
                    quantity,
                    restaurantSource,
                    itemPosition
                )
            )


            // Same adjust event as trackAddToCart, built from the first cart item with the same
            // store fallback.
            val adjustEvent = AddToCartRetailAdjustEvent(
                cart.restaurant?.id ?: restaurantID, cartItem?.itemId, cartItem?.variantId,
                cartItem?.itemName, cartItem?.itemPrice
            )

            sendFirebaseCartEvent(adjustEvent)
        }


    }

    /**
     * Routes to ItemAdjustTracker, not to Firebase.
     */
    fun sendFirebaseCartEvent(event: AddToCartRetailAdjustEvent) {
        sourceRepository.trackItemEvent(event)
    }

    /**
     * Sends Braze cart event
     */
    fun sendBrazeCartEvent(event: TrackingEvent) {
        brazeCartTracker.logItemEvent(event)
    }

    /**
     * This is a suspend function, so both add-to-cart entry points must also be suspend.
     */
    suspend fun sendBrazeProductEvent(event: AnalyticsEvent) {
        ecommerceTracker.trackAddToCart(event)
    }

    /**
     * Routes to OrderAdjustTracker, not to Firebase.
     */
    fun sendFirebaseProductEvent(event: PurchaseRetailAdjustEvent) {
        promoTracker.trackOrder(event)
    }

    /**
     * Sends Firebase checkout event
     */
    fun sendFirebaseCheckoutEvent(event: PurchaseRetailFirebaseEvent) {
        // Passes the purchase event to the Firebase PurchaseTracker.
        cartTracker.trackPurchase(event)
    }

    /**
     * Passes the search event to SearchSuggestionTracker as a suggestion click.
     */
    fun sendFirebaseLoyaltyEvent(event: SearchRetailStoreFirebaseEvent) {
        loyaltyTracker.trackSuggestionClick(event)
    }

    /**
     * Passes the pagination event to SearchPageTracker.
     */
    fun sendCheckoutEvent(event: ShopItemSearchPaginationFirebaseEvent) {
        pageTracker.trackSearchPage(event)
    }

    /**
     * Kotlin picks this overload or the RetailStoreEvent one by argument type; this one goes to
     * StoreSelectedTracker.
     */
    suspend fun sendSuspendingBrazeEvent(event: TapSearchFieldRetailStoreEvent) {
        accountTracker.trackStoreSelected(event)
    }

    /** A retail store event, sent like [trackSuspendingEvent]. */
    suspend fun sendSuspendingBrazeEvent(event: RetailStoreEvent) = trackSuspendingEvent(event)

    /**
     * Both add-to-cart entry points call this for product-detail views; it goes to
     * ItemImpressionTracker.
     */
    fun sendBrazeCheckoutEvent(event: ViewItemModalRetailEvent) {
        searchTracker.trackItemImpression(event)
    }

    /**
     * Passes the search-results event to SearchResultsTracker.
     */
    suspend fun sendSuspendingProductEvent(event: ViewItemSearchResultsFirebaseEvent) {
        productTracker.trackSearchResults(event)
    }

    /**
     * Passes the campaign event to CampaignBannerClickTracker.
     */
    suspend fun sendSuspendingAccountEvent(event: ViewMerchandisingCampaignFirebaseEvent) {
        orderBrazeTracker.trackCampaignBannerClick(event)
    }

    /**
     * Passes the landing event to CampaignSwimlaneClickTracker.
     */
    suspend fun sendSuspendingPromoEvent(event: ViewMerchandisingCampaignLandingFirebaseEvent) {
        profileTracker.trackCampaignSwimlaneClick(event)
    }

    /**
     * Dispatches analytics events
     */
    suspend fun dispatchAnalyticsEvent(
        event: ViewRetailCategoryAnalyticsEvent
    ) {
        // The Firebase cart logger runs first and the Braze store logger second; if the first
        // throws, the Braze event is not sent.
        sendAnalyticsEvent(event)
        sendBrazeOrderEvent(event)
    }

    fun sendBrazeOrderEvent(event: ViewRetailCategoryAnalyticsEvent) {
        orderTracker.logStoreEvent(event)
    }

    /**
     * Sends analytics event with suspension
     */
    suspend fun sendAnalyticsEvent(event: ViewRetailCategoryAnalyticsEvent): Unit {
        // Passes the category event to CartEventLogger.
        checkoutTracker.logCartEvent(event)
    }

    /**
     * Sets restaurant ID
     */
    fun setRestaurantId(restaurantId: Int?) {
        // Passes the ID to StoreAdjustTracker, including null.
        restaurantTracker.trackStore(restaurantId)
    }

    /**
     * Sends Braze event
     */
    fun sendBrazeEvent(event: LandingSource) {
        // Passes the landing source to the Braze tab logger.
        brazeEvents.logTabEvent(event)
    }

    /**
     * Tracks suspending event
     */
    suspend fun trackSuspendingEvent(event: RetailStoreEvent) {
        // Passes the store event to SearchEventLogger; the RetailStoreEvent overload of
        // sendSuspendingBrazeEvent also comes here.
        browseTracker.logSearchEvent(event)
    }

    /**
     * Cart events are handled off the caller's coroutine, so this can be called from plain code.
     */
    fun trackEvent(event: CartEvent) {
        // Each call creates a new scope that nothing keeps or cancels. Two calls may finish in
        // either order on the IO pool, and failures are never returned to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            cartEventTracker.handleEvent(event)
        }
    }

    /**
     * Logs a banner tap with the event's own name.
     */
    suspend fun trackBannerEvent(event: BannerEvent) {
        // position is stored as an Int and the other four fields as strings, under fixed
        // snake_case keys.
        val bundle = Bundle()
        bundle.putInt("position", event.position)
        bundle.putString("banner_position", event.bannerPosition)
        bundle.putString("campaign_name", event.campaignName)
        bundle.putString("banner_uuid", event.bannerUuid)
        bundle.putString("campaign_uuid", event.campaignUuid)
        // Uses the event's own name as the Firebase event name, so it must follow Firebase naming
        // limits.
        restaurantIdSetter.logEvent(event.eventName, bundle)
    }

}
