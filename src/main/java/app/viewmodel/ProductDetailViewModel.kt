package app.viewmodel

import analytics.page.PageType
import config.Flavor
import analytics.item.ProductListEvent
import analytics.item.ItemListEvent
import analytics.source.AnalyticsSource
import analytics.source.ItemListEvent as ItemListViewEvent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import app.grocery.usecase.GroceryEventHandler
import app.tracking.OnlineSalesTracker
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import app.widgets.ErrorToast.ErrorToastModel
import app.model2.SearchCategory
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds product-detail state and passes cart, saved-list and analytics calls to shared repository
 * singletons, so cart and saved state outlive this ViewModel.
 */
class ProductDetailViewModel(
    private val isSignedInUseCase: IsSignedInUseCase,
    private val onlineSalesTracker: OnlineSalesTracker
) : ViewModel() {


    private val eventHandler: GroceryEventHandler = GroceryEventHandler()

    // LiveData for tracking the error toast state
    val errorToastLiveData = MutableLiveData<ErrorToastModel>()
    val cartResponseLiveData = MutableLiveData<LorroNoResponseDTO?>()

    var pendingCatalogueKey: String? = null
    var trackingSource = "product_detail"
    // LiveData for cart response and quantity
    val cartResponse = LorroNoRepository.instance.cartResponse
    val quantityLiveData = MutableLiveData(0)
    // Product state management
    val productState = MutableStateFlow<ProductDTO?>(null)
    // Reference to callback for save action
    private var onSaveCallback: (() -> Unit)? = null
    private var onAfterChangeCallback: (() -> Unit)? = null

    var relatedProducts: List<*>? = null

    val dealsAisleLayout: AisleLayoutResponseDTO?


    // Repository for grocery data
    private val groceryRepository: GroceryRepository = GroceryRepository.instance

    // Debouncer for save and unsave actions
    private val debouncer: DebounceHandle = viewModelScope.createDebouncer(500L, viewModelScope)
    /**
     * Emits only while no save or unsave is pending in the debouncer. An update that arrives
     * during a pending action is dropped, not delayed, and null values are dropped too.
     */
    val savedItemsFlow: Flow<Long>

    init {
        // Read once at construction. A later reassignment of the repository's property is not
        // picked up here.
        dealsAisleLayout = groceryRepository.getDealsAisleLayoutResponseDTO()
        // Drop saved-item updates while a save or unsave action is still pending
        savedItemsFlow = GroceryRepository.instance.getSavedItemsUpdateStream()
            .mapNotNull { value -> if (debouncer.hasActiveJobs) null else value }
    }

    /**
     * The sign-in check runs off the main thread, then the result is delivered on Main so the
     * callback may touch views. If the ViewModel is cleared first, the callback never runs.
     */
    fun observeSignedIn(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.Default) {
        val isSignedIn: Boolean = isSignedInUseCase.invoke()
        withContext(Dispatchers.Main) {
            callback(isSignedIn)
        }
    }

    /** The saved-list updates that should reload the product: savedItemsFlow. */
    fun refreshTicks(): Flow<Long> = savedItemsFlow

    /** The page events are reported from; its name becomes the tracking source. */
    fun setPageType(pageType: PageType) {
        trackingSource = pageType.name
    }

    fun resetEvents() {
        eventHandler.flushAdjust()
    }

    suspend fun handleCartEventSuspend(event: ItemListViewEvent) {
        eventHandler.handleCheckout(event)
    }

    suspend fun handleProductEventSuspend(event: ItemListEvent) {
        eventHandler.fetchDetails(event)
    }

    fun handleTrackingEventSync(event: ProductListEvent) = eventHandler.handleCartEvent(event)

    fun handleCartEventSync(event: AnalyticsSource) = eventHandler.handleOrderEvent(event)

    fun handleBannerEvent(event: Flavor) = eventHandler.handleTrackingEvent(event)

    fun setOnAfterChangeCallback(callback: () -> Unit) {
        onAfterChangeCallback = callback
    }

    fun setOnSaveCallback(callback: () -> Unit) {
        onSaveCallback = callback
    }

    fun fetchProductInfo(
        catalogueKey: String,
        callback: (productInfo: ProductInfoResponseDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        groceryRepository.getProductInfo(catalogueKey, callback)
    }

    fun reportCartQuantity(
        previousQuantity: Int?,
        productDTO: ProductDTO?,
        onResult: (Int) -> Unit
    ) {
        // Nothing is reported when productDTO is null. The cart line's quantity wins over
        // previousQuantity.
        productDTO?.let { product ->
            getCartItem(product.catalogueKey)?.let { cartItem ->
                onResult(cartItem.quantity)
            } ?: run {
                // If previousQuantity is null, default to 1 when calling onResult
                onResult(previousQuantity ?: 1)
            }
        }
    }

    fun saveProductToList(
        productDTO: ProductDTO?,
        shouldSave: Boolean,
        errorToastModel: ErrorToastModel
    ) {
        // Add or remove the product from the saved list based on the requested saved status
        productDTO?.let {
            if (shouldSave) {
                debouncer.submit {
                    groceryRepository.addProductToSaveList(productDTO) { _, err ->
                        if (err != null) {
                            // On failure the saved flag keeps its old value. Assigning value
                            // rather than calling postValue needs this callback to arrive on the
                            // main thread.
                            errorToastLiveData.value = errorToastModel
                        } else {
                            // Only this product object's flag changes. If userSpecific is null,
                            // nothing records the new state.
                            productDTO.userSpecific?.savedList = true
                            onSaveCallback?.invoke()
                        }
                    }
                }
            } else {
                debouncer.submit {
                    groceryRepository.removeProductFromSaveList(productDTO) { _, err ->
                        if (err != null) {
                            errorToastLiveData.value = errorToastModel
                        } else {
                            productDTO.userSpecific?.savedList = false
                            onSaveCallback?.invoke()
                        }
                    }
                }
            }
            // Runs right after the action is submitted, before the repository answers, so
            // savedList may not have changed yet. onSaveCallback is the one that follows a
            // successful change.
            onAfterChangeCallback?.invoke()
        }
    }

    fun syncSavedStatusFromCache(productDTO: ProductDTO?) {
        // Update the product's saved status based on cached updates
        productDTO?.let {
            val status = GroceryRepository.instance
                .checkProductIsSavedByCachedUpdates(it.catalogueKey)

            // Only -1 and 1 change the flag, and any other status keeps it. copy leaves
            // userSpecific null when it was already null.
            when (status) {
                -1 -> {
                    productDTO.userSpecific = productDTO.userSpecific?.copy(savedList = false)
                }
                1 -> {
                    productDTO.userSpecific = productDTO.userSpecific?.copy(savedList = true)
                }
                else -> {
                    // No changes needed
                }
            }
        }
    }

    /**
     * The temporary cart is forwarded together with the key that was passed in, which may be null.
     */
    fun removeCartItemWithCallback(catalogueKey: String?, onTempCart: (LorroNoResponseDTO?, String?) -> Unit) {
        // Update the cart through the repository
        LorroNoRepository.instance
            .removeItem(
                catalogueKey
            ) { itemCart ->
                onTempCart(itemCart, catalogueKey)
            }
    }

    fun addProductToCart(
        product: ProductDTO,
        quantity: Int,
        trackView: Boolean = false
    ) = viewModelScope.launch {
        // A null priceNow is stored as a null bundle value, not as the text "null".
        val trackingData = bundleOf(
            OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES.value to quantity.toString(),
            OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES.value to product.priceNow?.toString(),
            OnlineSalesTracker.AnalyticsParam.SKU_ID.value to product.productCode,
            OnlineSalesTracker.AnalyticsParam.STORE_ID.value to product.storeCode,
        )
        onlineSalesTracker.trackAdImpression(
            trackingData,
            OnlineSalesTracker.AnalyticsEvent.FUNNEL_ADD_TO_CART.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )

        // With trackView the same payload is also sent as a view event, so one add counts as both
        // an add-to-cart and a product view.
        if (trackView) {
            onlineSalesTracker.trackAdImpression(
                trackingData,
                OnlineSalesTracker.AnalyticsEvent.VIEW_PRODUCT.value,
                SearchCategory.GROCERY.key,
                product.uclid
            )
        }
    }

    fun trackProductView(product: ProductDTO) = viewModelScope.launch {
        // Sponsored products send a source-view event with an empty bundle before the regular view
        // event.
        if (product.sponsored == true)
            onlineSalesTracker.trackAdClick(bundleOf(), SearchCategory.GROCERY.key, product.uclid)

        // Sends the product's own quantity field, while addProductToCart sends the quantity being
        // added.
        val trackingData = bundleOf(
            OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES.value to product.quantity.toString(),
            OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES.value to product.priceNow?.toString(),
            OnlineSalesTracker.AnalyticsParam.SKU_ID.value to product.productCode,
            OnlineSalesTracker.AnalyticsParam.STORE_ID.value to product.storeCode,
        )
        onlineSalesTracker.trackAdImpression(
            trackingData,
            OnlineSalesTracker.AnalyticsEvent.VIEW_PRODUCT.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )
    }

    /**
     * Adds an item to the cart.
     * @param cartItem The item to add.
     * @param itemMetadata Metadata related to the item, if any.
     */
    fun addCartItem(
        cartItem: LorroNoItemDTO,
        itemMetadata: LorroNoItemMetadata? = null,
        onTempCart: ((LorroNoResponseDTO?, String) -> Unit)  = { _, _ -> },
        onComplete:  (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit =  {_, _ -> }
    ) {

        // Get the singleton instance of the cart repository
        val cartRepository = LorroNoRepository.instance

        // Update the cart through the repository
        cartRepository
            .addItem(
                cartItem,
                false,
                false,
                cartResponseLiveData.value == null,
                itemMetadata,
                { itemCart ->
                    onTempCart(itemCart, cartItem.catalogueKey)
                },
                onComplete
            )
    }

    /**
     * Fetches a specific item from the shopping cart.
     * @param catalogueKey The catalogue key of the product to fetch.
     * @return The found LorroNoItemDTO or null if not found.
     */
    fun getCartItem(catalogueKey: String?): LorroNoItemDTO? {
        val cartRepository = LorroNoRepository
            .instance

        return cartRepository.getItem(catalogueKey)
    }

    fun fetchCatalogueItem(productDTO: ProductDTO?, onResult: (ProductDTO?, ErrorResponseDTO?) -> Unit) {
        // Does nothing when productDTO or its catalogueKey is null, and onResult is then never
        // called.
        productDTO?.catalogueKey?.let { catalogueKey ->
            groceryRepository.getCatalogueItem(
                catalogueKey
            ) { freshProduct, error -> handleCatalogueResult(freshProduct, error, onResult) }
        }
    }

    /**
     * A fetched product replaces productState before the callback sees it.
     */
    private fun handleCatalogueResult(freshProduct: ProductDTO?, error: ErrorResponseDTO?, callback: (ProductDTO?, ErrorResponseDTO?) -> Unit) {
        // If the fetched product is not null, update the product state
        freshProduct?.let {
            productState.value = it
            callback(freshProduct, null)
        }

        // If there's an error, pass it to the callback
        error?.let {
            callback(null, error)
        }
    }

    /**
     * The catalogue key of the product whose view was last tracked; null lets the next product
     * view be tracked again.
     */
    var lastTracked: String? = null
        private set

    fun setLastTracked(catalogueKey: String?) {
        lastTracked = catalogueKey
    }

    /** The add went through, so no product waits to be added any more. */
    fun clearPending() {
        pendingCatalogueKey = null
    }

    /** The product the sheet shows, with its saved flag brought up to date from cached changes. */
    fun setProduct(product: ProductDTO) {
        syncSavedStatusFromCache(product)
        productState.value = product
    }

    /**
     * The quantity the cart now holds for the product. fromAdd marks a quantity set by this sheet's
     * own add rather than read back from the cart.
     */
    fun updateCartQuantity(product: ProductDTO, quantity: Int, fromAdd: Boolean = false) {
        quantityLiveData.value = quantity
        if (fromAdd) product.quantity = quantity
    }

    suspend fun trackProductAddedToCart(product: ProductDTO) {
        addProductToCart(product, product.quantity).join()
    }

    /** A combo counts as both an add-to-cart and a view of the combo. */
    suspend fun trackComboAddedToCart(product: ProductDTO) {
        addProductToCart(product, product.quantity, trackView = true).join()
    }

    /** The search term the sheet was opened from, taken from its "search_term" argument. */
    var searchTerm: String? = null

    /** What the sheet watches from the aisle side: aisleRefresh ticks with savedItemsFlow. */
    class AisleBridge(val aisleRefresh: Flow<Long>)

    fun getAisleBridge(): AisleBridge = AisleBridge(savedItemsFlow)
}
