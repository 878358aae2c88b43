package app.viewmodel.grocery

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.analytics7.GroceryAnalyticsTracker
import app.extensions.toArrayList
import app.tracking.OnlineSalesTracker
import app.ui.state.ProductGridUiState
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import app.widgets.ErrorToast.ErrorToastModel
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.ProductSelectionDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.CatalogueKeysDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import app.model2.BooleanEvent
import app.model2.SearchCategory
import grocery.coordinator.GroceryEventRouter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the state of one grocery product screen (its layout, screen name, source, banner and cart
 * quantities) and hands saving, cart and analytics work to the repositories and trackers. Results
 * come back through callbacks, the toast LiveData and the loading and quantity flows.
 */
class GroceryProductViewModel(private val onlineSalesTracker: OnlineSalesTracker): ViewModel() {

    private val groceryRepository = GroceryRepository.instance

    /**
     * Set only by onSaveResult when a save or unsave fails. It is set through value, which
     * LiveData allows only on the main thread, so the repository callbacks that reach it must run
     * there.
     */
    private val toastLiveData = MutableLiveData<BooleanEvent<ErrorToastModel>>()

    private var groceriesLayout: GroceriesLayoutDTO? = null
    private var source: String = ""
    /**
     * Replaced in onProductsLoaded by the products of the first returned layout, or by an empty
     * list when none arrive.
     */
    private var products: List<ProductDTO> = emptyList()
    private var screenName = ""
    private var banner : BannerDTO? = null

    /**
     * Maps each catalogueKey to a cart quantity and is replaced as a whole by updateQuantities, so
     * the map keeps only the keys of the latest item list.
     */
    private val _quantities = MutableStateFlow<Map<String, Int>>(emptyMap())
    val quantities: StateFlow<Map<String, Int>> = _quantities.asStateFlow()

   /**
    * dispatchEvent and processEvent both forward to this router, which is built with both
    * repositories and the Firebase analytics instance.
    */
   private val productActions = GroceryEventRouter(
       GroceryRepository.instance,
       LorroNoRepository.instance,
       MrDApp.getInstance().firebaseAnalytics
   )

    /**
     * SAVE and REMOVE_SAVED of one product share that product's debouncer, with a 500 ms window.
     */
    private val debouncers = mutableMapOf<String, DebounceHandle>()
    /**
     * getOrPut creates the debouncer the first time a catalogueKey is seen and reuses it after
     * that. Products that share a key share one debouncer, and nothing in this class removes
     * entries.
     */
    private fun debouncer(product: ProductDTO) = debouncers.getOrPut(product.catalogueKey) {
        viewModelScope.createDebouncer(500L, viewModelScope)
    }

    /**
     * Starts with isLoading true, so the screen reports loading until some caller runs
     * setLoading(false).
     */
    private val loadingState = MutableStateFlow(ProductGridUiState(isLoading = true))
    val loadingFlow = loadingState.asStateFlow()
    /**
     * asLiveData collects the flow only while the LiveData has an active observer. The map passes
     * on just the Boolean.
     */
    val loadingLiveData = loadingFlow
        .asLiveData()
        .map { it.isLoading }

    fun updateQuantities(items: List<LorroNoItemDTO>) {
        // associate keeps the last entry for a repeated key: items (a,2), (b,1), (a,3) give {a=3,
        // b=1}.
        _quantities.value = items.associate { it.catalogueKey to it.quantity }
    }


    fun loadBanner(bannerUuid : String)
    {
        // loadBanner and loadOccasion both write the same field, so getBanner returns whichever
        // ran last, or null if neither has run.
        banner = GroceryRepository.instance.getBanner(bannerUuid)
    }


    fun loadOccasion(occasionUuid : String)
    {
        banner = GroceryRepository.instance.getOccasion(occasionUuid)
    }

    fun getBanner(): BannerDTO? {
        return banner
    }

    fun onProductMenuAction(
        product: ProductDTO,
        errorToastModel: ErrorToastModel,
        action: GrocProductMenuActions
    ) {
        // Only SAVE and REMOVE_SAVED have branches. This when is a statement, so any other action
        // does nothing.
        when (action) {

            GrocProductMenuActions.SAVE -> debouncer(product).submit {
                groceryRepository.addProductToSaveList(product) { _, error ->
                    onSaveResult(errorToastModel, product, null, error, true
                    )
                }
            }

            GrocProductMenuActions.REMOVE_SAVED -> debouncer(product).submit {
                groceryRepository.removeProductFromSaveList(product) { _, error ->
                    onSaveResult(errorToastModel, product, null, error, false
                    )
                }
            }
        }
    }

    /**
     * On error it posts the caller's toast model. On success it sets savedList to isSaved, true
     * after SAVE and false after REMOVE_SAVED. A null product or null userSpecific leaves the
     * model unchanged.
     */
    private fun onSaveResult(
        errorToast: ErrorToastModel,
        product: ProductDTO?,
        ignored: Void?,
        error: ErrorResponseDTO?,
        isSaved: Boolean
    ) {
        if (error != null) {
            toastLiveData.value = BooleanEvent(errorToast)
        } else {
            product?.userSpecific?.savedList = isSaved
        }
    }

    /**
     * Second step of fetchBuyAgainProducts. A non-null key list, even an empty one, goes on to the
     * product request. A null key list ends the chain with the fetch error.
     */
    private fun onBuyAgainKeysFetched(
        title: String,
        onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit,
        catalogueKeysList: CatalogueKeysDTO?,
        error: ErrorResponseDTO?
    ) {
        // Loading stays set while the product request below runs; it is cleared here only when
        // no keys arrive.
        if (catalogueKeysList != null) {
            loadBuyAgainProducts(title, catalogueKeysList.catalogueKeys, onResult)
        } else {
            setLoading(false)
            onResult.invoke(null, error)
        }
    }

    private fun loadBuyAgainProducts(
        title: String,
        catalogueKeys: ArrayList<String>?,
        onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {

        // The selection carries only the catalogue keys. The other two selection fields are null.
        val selection = ProductSelectionDTO(null, null, catalogueKeys)

        // Builds a single BUY_AGAIN layout around the keys, titled with the caller's title. Its
        // store ID is null when no store is selected.
        val layout = GroceriesLayoutDTO(
            GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type,
            null,
            title,
            "",
            null,
            0,
            selection,
            arrayListOf(),
            GroceryRepository.instance.getSelectedStore().value?.storeID
        )

        // Wraps the one layout in a landing response so that the layout-based product lookup can
        // resolve the keys.
        val landing = AisleLayoutResponseDTO(arrayListOf(layout), null, null, null)

        groceryRepository.getProductsForLayout(landing) { response, error ->
            onProductsLoaded(onResult, response, error)
        }
    }

    private fun onProductsLoaded(
        onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit,
        response: ProductsResponseDTO?,
        error: ErrorResponseDTO?
    ) {
        // Reads the first layout only, which matches the single layout sent. A null response or
        // null layouts gives an empty list before loading is cleared and the result is passed on.
        products = response?.layouts?.get(0)?.products ?: emptyList()
        setLoading(false)
        onResult.invoke(response, error)
    }


    /**
     * Runs the chain keys → loadBuyAgainProducts → onProductsLoaded. onResult is called once on
     * each path, and loading ends false on each path that reaches a result.
     */
    fun fetchBuyAgainProducts(
        title: String,
        onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        setLoading(true)

        groceryRepository.fetchBuyAgainProductKeysWithFilters(-1, -1) { data, error ->
            onBuyAgainKeysFetched(title, onResult, data, error)
        }
    }

    private var loadingJob: Job? = null

    /**
     * true is applied without a pause and false after 100 ms. For example, false at 0 ms and then
     * true at 50 ms cancels the pending false, so the state stays true.
     */
    fun setLoading(isLoading: Boolean): Job {
        loadingJob?.cancel()
        return viewModelScope.launch {
            // short pause before the loading state is cleared
            if (!isLoading) {
                delay(100)
            }
            // A later call cancels a false still pending, so the latest call wins. copy keeps the
            // other fields of the UI state.
            loadingState.value = loadingState.value.copy(isLoading = isLoading)
        }.also { loadingJob = it }
    }


    fun getScreenName(): String {
        return screenName
    }

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    fun setGroceriesLayout(groceriesLayout: GroceriesLayoutDTO?) {
        this.groceriesLayout = groceriesLayout
    }

    fun getGroceriesLayout(): GroceriesLayoutDTO? {
        return groceriesLayout
    }

    fun getToastLiveData(): MutableLiveData<BooleanEvent<ErrorToastModel>> {
        return toastLiveData
    }

    /**
     * A null priceNow is sent as 0. screenName fills two metadata slots, and a missing layout
     * title becomes an empty string. The callback is handed unchanged to the cart repository as
     * onComplete.
     */
    fun addToCart(
        product: ProductDTO,
        position: Int,
        callback: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {

        val metadata = LorroNoItemMetadata(
            product.quantity,
            product.label,
            product.priceNow ?: 0f,
            position,
            product.catalogueKey,
            screenName,
            screenName,
            groceriesLayout?.title ?: "",
            product.aisleID.toString(),
            product.subAisleID.toString(),
            sponsored = product.sponsored
        )


        LorroNoRepository.instance.addItem(
            product.toCartItem(),
            itemMetadata = metadata,
            onComplete = callback
        )
    }

    /**
     * Updates the layout's products in place, not _quantities. Each quantity is first set to 0, so
     * a product no longer in the cart shows 0 instead of its old count.
     */
    fun refreshCartQuantities() {
        groceriesLayout?.products?.forEach { product ->
            product.quantity = 0 // reset first
            val item = LorroNoRepository.instance.getItem(product.catalogueKey)
            if (item != null) {
                product.quantity = item.quantity
            }
        }
    }

    fun observeTempCart(
        lifecycleOwner: LifecycleOwner,
        callback: (LorroNoResponseDTO?) -> Unit
    ) {
        // LiveData removes this observer when the owner is destroyed. The callback can receive a
        // null cart.
        LorroNoRepository.instance.tempCartLiveData.observe(lifecycleOwner) { cart ->
            callback(cart)
        }
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun getSource() = source

    /**
     * The same bundle goes with both the add-to-cart funnel event and the view-product event. A
     * null priceNow puts a null price value in it. Sponsored products also log an ad click.
     */
    fun trackProductEvents(product: ProductDTO): Job {
        return viewModelScope.launch {
            val bundle = bundleOf(
                OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES.value to product.quantity.toString(),
                OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES.value to product.priceNow?.toString(),
                OnlineSalesTracker.AnalyticsParam.SKU_ID.value to product.productCode,
                OnlineSalesTracker.AnalyticsParam.STORE_ID.value to product.storeCode
            )
            onlineSalesTracker.trackAdImpression(
                bundle,
                OnlineSalesTracker.AnalyticsEvent.FUNNEL_ADD_TO_CART.value,
                SearchCategory.GROCERY.key,
                product.uclid
            )

            onlineSalesTracker.trackAdImpression(
                bundle,
                OnlineSalesTracker.AnalyticsEvent.VIEW_PRODUCT.value,
                SearchCategory.GROCERY.key,
                product.uclid
            )

            if (product.sponsored == true) {
                // A separate, empty bundle that shadows the outer one, so the click event carries
                // no product parameters.
                val bundle = bundleOf()
                onlineSalesTracker.trackAdClick(
                    bundle,
                    SearchCategory.GROCERY.key,
                    product.uclid
                )
            }
        }
    }

    fun dispatchEvent(event: ProductListEvent) {
        productActions.trackEvent(event)
    }

    /**
     * Suspends while the router handles the cart action, so it must be called from a coroutine.
     */
    suspend fun processEvent(event: ItemListEvent) {
        productActions.handleCartAction(event)
    }

    /**
     * Only logs the item-list view. The products parameter shadows the field of the same name, and
     * this call does not change that field.
     */
    fun loadSubAisleProducts(
        source: String,
        title: String,
        subAisleID: String?,
        index: Int,
        products: List<ProductDTO>
    ): Job {
        return viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackViewItemList(source,
                title,
                subAisleID,
                index,
                products.toArrayList())
        }
    }

    fun trackLandingScreen(): Job {
        return viewModelScope.launch {
            // A missing layout or title is sent as the literal text "name is null".
            GroceryAnalyticsTracker.instance.trackViewBuyAgainLanding(
                groceriesLayout?.title ?: "name is null",
                "fbi_landing"
            )
        }
    }

    fun trackBannerClick(banner: BannerDTO?): Job {
        return viewModelScope.launch {
            GroceryAnalyticsTracker.instance.trackViewLargeBannerLandingSeeAll(banner)
        }
    }

    fun trackProductView(
        product: ProductDTO,
        position: Int,
        source: String
    ): Job {
        return viewModelScope.launch {
            // The source comes from the caller, not from the stored source field.
            GroceryAnalyticsTracker.instance.trackSelectItem(
                source,
                product,
                position
            )
        }
    }
}
