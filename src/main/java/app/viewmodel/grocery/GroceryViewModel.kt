/*
 * Holds the state behind a grocery product listing screen and turns user actions into repository
 * calls and analytics events. It keeps the loaded layouts, the banner or occasion currently shown,
 * and the quantities in the cart. Most analytics calls run in viewModelScope, so they stop when
 * the ViewModel is cleared. Two shared values link the methods. The banner set by loadBanner or
 * loadOccasion decides whether addProductToCart sends detailed item metadata. The layouts stored
 * by loadProductsForLayout feed getAllProducts and the list name in that metadata.
 */
package app.viewmodel.grocery

import analytics.item.ItemListEvent as ProductEvent
import analytics.item.ProductListEvent
import analytics.source.ItemListEvent
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics7.GroceryAnalyticsTracker
import app.analytics7.LorroNoAnalytics
import app.model2.BooleanEvent
import app.model2.SearchCategory
import app.tracking.OnlineSalesTracker
import app.tracking.OnlineSalesTracker.AnalyticsEvent
import app.tracking.OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES
import app.tracking.OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES
import app.tracking.OnlineSalesTracker.AnalyticsParam.SKU_ID
import app.tracking.OnlineSalesTracker.AnalyticsParam.STORE_ID
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import app.widgets.ErrorToast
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
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.ProductSelectionDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import grocery.coordinator.LorroNoCoordinator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.ui.state.GroceryBannerPromoUiState

class GroceryViewModel(
    private val onlineSalesTracker: OnlineSalesTracker
) : ViewModel(){

    /**
     * Built from the repository singletons and Firebase analytics. The methods onEvent,
     * cancelJobs, handleCartEvent and handleOfferEvent only forward to it.
     */
    private val eventManager = LorroNoCoordinator(
        GroceryRepository.instance,
        LorroNoRepository.instance,
        MrDApp.getInstance().getFirebaseAnalytics()
    )

    /**
     * Null until loadBanner or loadOccasion runs. While it is null, addProductToCart sends empty
     * metadata and loadBannerSwimlane passes null to the tracker.
     */
    val bannerLiveData : MutableLiveData<GroceryBannerDTO?> = MutableLiveData()

    val repository: GroceryRepository = GroceryRepository.instance
    var resultLiveData: MutableLiveData<String?> = MutableLiveData()
        private set

    var toastLiveData = MutableLiveData<BooleanEvent<ErrorToast.ErrorToastModel>>()
        private set

    /**
     * Replaced only in the result callback of loadProductsForLayout, and set back to null when
     * that response is null.
     */
    var layouts: List<GroceriesLayoutDTO>? = null
        private set

    /**
     * Maps a catalogue key to its quantity in the cart. It starts empty and is replaced as a whole
     * by setCartQuantities.
     */
    private val cartQuantities = MutableStateFlow<Map<String, Int>>(emptyMap())
    val cartQuantitiesFlow: StateFlow<Map<String, Int>> = cartQuantities.asStateFlow()

    private lateinit var launcher: DebounceHandle

    private val _loadingState = MutableStateFlow(GroceryBannerPromoUiState())
    val loadingFlow: StateFlow<GroceryBannerPromoUiState> = _loadingState.asStateFlow()


    /**
     * The launcher is lateinit, so it is assigned here at construction. That way
     * onProductMenuAction can always submit to it.
     */
    init {
        launcher = this.viewModelScope.createDebouncer(
            delayMillis = 500L,
            coroutineScope = this.viewModelScope
        )
    }


    fun reportError(error: ErrorResponseDTO) = viewModelScope.launch {
        LorroNoAnalytics
            .getInstance()
            .logCartApiError(error)
    }

    fun onEvent(event: ProductListEvent) {
        eventManager.trackEvent(event)
    }

    /**
     * If no store is selected, an empty store ID is sent.
     */
    fun onBannerShown(banner: BannerDTO, position: Int) = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackViewLargeBannerLandingGroc(
            banner,
            repository.getSelectedStore().value?.storeID ?: "",
            position
        )
    }

    fun onLargeBannerShown(banner: GroceryBannerDTO) = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackViewOccasionLanding(banner)
    }

    fun loadBannerSwimlane(position: Int) = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackViewOccasionSwimlaneSeeAll(bannerLiveData.value, position, "grid")
    }

    fun loadLayoutProducts(layout: GroceriesLayoutDTO?, source: String, position: Int) = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackViewItemListLayout(source, layout, position)
    }

    fun observeCartError(lifecycleOwner: LifecycleOwner, callback: (ErrorResponseDTO?) -> Unit) {
        LorroNoRepository.instance.cartError.observe(lifecycleOwner) { cartError ->
            callback(cartError)
        }
    }

    fun observeTempCart(lifecycleOwner: LifecycleOwner, callback: (LorroNoResponseDTO) -> Unit){
        LorroNoRepository.instance.tempCartLiveData.observe(lifecycleOwner){ temp ->
            callback(temp)
        }
    }

    fun setLoading(isLoading: Boolean) {
        // copy keeps the other fields of the UI state and changes only the loading flag.
        _loadingState.value = _loadingState.value.copy(isLoading = isLoading)
    }

    /**
     * The same bundle is sent twice, once as an add-to-cart funnel event and once as a product
     * view, both with the product's uclid.
     */
    fun onProductAdded(product: ProductDTO) = viewModelScope.launch {
        val bundle = bundleOf(
            PRODUCT_QUANTITIES.value to product.quantity.toString(),
            PRODUCT_PRICES.value to product.priceNow?.toString(),
            SKU_ID.value to product.productCode,
            STORE_ID.value to product.storeCode
        )
        onlineSalesTracker.trackAdImpression(
            bundle,
            AnalyticsEvent.FUNNEL_ADD_TO_CART.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )
        onlineSalesTracker.trackAdImpression(
            bundle,
            AnalyticsEvent.VIEW_PRODUCT.value,
            SearchCategory.GROCERY.key,
            product.uclid
        )
        // A null sponsored flag counts as not sponsored. The ad click carries an empty bundle.
        if (product.sponsored == true) {
            onlineSalesTracker.trackAdClick(
                bundleOf(),
                SearchCategory.GROCERY.key,
                product.uclid
            )
        }
    }

    fun setCartQuantities(items: List<LorroNoItemDTO>) {
        // associate keeps the last entry when keys repeat. For example, items (A,2), (B,1), (A,3)
        // give {A=3, B=1}.
        cartQuantities.value = items.associate { it.catalogueKey to it.quantity }
    }

    fun addProductToCart(
        product: ProductDTO,
        source: String,
        position: Int,
        callback: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // The banner is read once here, so both branches work from the same value.
        val bannerDTO = bannerLiveData.value

        // Campaign and banner fields only exist when a banner is loaded. Without one, default
        // metadata is sent.
        val metadata = if (bannerDTO != null) {
            LorroNoItemMetadata(

                quantity = product.quantity,
                itemName = product.label,
                price = product.priceNow ?: 0f,
                index = position,
                catalogueKey = product.catalogueKey,
                source = source,
                itemListId = when (source) {
                    "large_banner_landing" -> "large_banner_swimlane"
                    "occasion" -> "occasion_banner_swimlane"
                    else -> ""
                },
                itemListName = layouts?.getOrNull(position)?.title ?: "",
                itemCategory = product.aisleID.toString(),
                itemCategory2 = product.subAisleID.toString(),
                sponsored = product.sponsored,
                campaignUUID = bannerDTO.adminCampaignUUID,
                bannerUUID = bannerDTO.uuid,
                bannerName = bannerDTO.analyticsId,
                campaignName = bannerDTO.title
            )
        } else {
            LorroNoItemMetadata()
        }

        // The caller's callback goes straight through as onComplete, so it gets the repository's
        // response or error.
        LorroNoRepository.instance.addItem(
            product.toCartItem(),
            itemMetadata = metadata,
            onComplete = callback
        )
    }



    fun clearCartError() {
        // Anyone registered through observeCartError will get this null in its callback.
        LorroNoRepository.instance.cartError.value = null
    }


    /**
     * Returns the products of every layout in layout order. A layout whose product list is null
     * adds nothing, and null layouts give an empty list.
     */
    fun getAllProducts(): List<ProductDTO> {
        val prods = layouts

        if (prods != null) {
            val allProducts = ArrayList<ProductDTO>()
            for (product in prods) {
                allProducts.addAll(
                    product.products
                        ?: emptyList<ProductDTO>()
                )
            }
            return allProducts
        }
        return emptyList<ProductDTO>()
    }


    /**
     * Builds one swimlane layout for each selection, tagged with the selected store's ID, and asks
     * the repository to fill them with products. An empty selection list sends a request with no
     * layouts.
     */
    fun loadProductsForLayout(
        productSelectionDTOList: List<ProductSelectionDTO>,
        onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        val layoutDTOs: ArrayList<GroceriesLayoutDTO> = ArrayList()
        for (selectionDTO in productSelectionDTOList) {
            val layoutDTO = GroceriesLayoutDTO(
                type = GroceriesLayoutDTO.LayoutType.SWIMLANES.type,
                null,
                null,
                "",
                null,
                0,
                productSelection = selectionDTO,
                ArrayList(),
                storeCode = GroceryRepository.instance.getSelectedStore().value?.storeID,
            )
            layoutDTOs.add(layoutDTO)
        }
        val aislayoutResponseDTO = AisleLayoutResponseDTO(
            layoutDTOs,
            null,
            null,
            null
        )


        repository.getProductsForLayout(
            aislayoutResponseDTO
        ) { layoutResponse, error ->
            this.layouts = layoutResponse?.layouts

            onResult(layoutResponse, error)
        }
    }

    fun onProductMenuAction(
        product: ProductDTO,
        errorToastModel: ErrorToast.ErrorToastModel,
        action: GrocProductMenuActions
    ) {
        // Save and remove requests go through the debouncer, which was created with a 500 ms
        // delay. Success is silent; only an error posts a toast event with the model the caller
        // supplied.
        when (action) {
            GrocProductMenuActions.SAVE -> {
                launcher.submit {
                    repository.addProductToSaveList(product) { _, error ->
                        if (error != null) {
                            toastLiveData.value = BooleanEvent(errorToastModel)
                        }
                    }
                }
            }
            GrocProductMenuActions.REMOVE_SAVED -> {
                launcher.submit {
                        repository.removeProductFromSaveList(product) { _, error ->
                            if (error != null) {
                                toastLiveData.value = BooleanEvent(errorToastModel)
                            }
                        }
                }
            }
        }
    }

    fun loadBanner(bannerUuid: String) {
        // Both loaders overwrite the same banner value, so the later call decides the metadata for
        // later cart additions.
        bannerLiveData.value = GroceryRepository.instance.getBanner(bannerUuid)
    }

    fun loadOccasion(occasionUuid: String) {
        bannerLiveData.value = GroceryRepository.instance.getOccasion(occasionUuid)
    }

    fun cancelJobs() {
        eventManager.refresh()
    }

    /**
     * This is a suspend function, so it must be called from a coroutine, unlike the analytics
     * helpers that launch their own.
     */
    suspend fun handleCartEvent(event: ItemListEvent) {
        eventManager.submitCart(event)
    }

    suspend fun handleOfferEvent(event: ProductEvent) {
        eventManager.handleEvent(event)
    }

    /**
     * Runs synchronously on the caller's thread, not in viewModelScope.
     */
    fun trackProductClick(product: ProductDTO, position: Int, source: String) {
        GroceryAnalyticsTracker.instance.trackSelectItem(source, product, position)
    }

    fun loadLayoutSwimlane(layout: GroceriesLayoutDTO?, source: String, position: Int) = viewModelScope.launch {
        GroceryAnalyticsTracker.instance.trackTapSubAisle(source, layout, position)
    }
}
