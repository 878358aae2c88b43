/*
 * Keeps the grocery state that callers share through one instance, and wraps the grocery API
 * calls, passing each result to a callback as a data and error pair. Store handling runs from an
 * address lookup to publishing the store list and then to choosing the selected store. Later
 * requests for alternatives, buy-again products and backups read that selection when they are
 * made. Landing sections are held in groceriesList, where getAisle, getBanner and getOccasion look
 * them up by section type. Section JSON is fetched through a network-bound resource and parsed by
 * type in getLayoutResponseDto. Saved-list changes mark the product locally before the request
 * goes out, and savedItems records pending toggles per product id.
 */
package com.galvevo.food.core.repositories

import app.analytics7.GroceryAnalyticsTracker
import androidx.lifecycle.MutableLiveData
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.ProductUserSpecificDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.CatalogueKeysDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductBackupResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.LandingNotificationsDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoresResponseDTO
import app.viewmodel.DraftAddressRequestDTO
import app.viewmodel.EndlessResult
import app.viewmodel.StoreSelectedLocation
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.savelist.AddProductToSaveListDTO
import com.galvevo.food.core.datamodel.dto.savelist.RemoveProductFromSaveListDTO
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiGroceryInterface
import com.galvevo.food.core.room.MrdRoomDatabase
import app.cache2.GroceryResponseEntity
import resource.NetworkBoundResource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.ArrayList
import java.util.HashMap

/**
 * All state lives in mutable fields of this object; callers reach the shared one through instance.
 */
class GroceryRepository {
    /**
     * Built once at construction; changeApiRootUrl swaps it, so calls enqueued afterwards go to
     * the new root while calls already enqueued keep the old client.
     */
    private var apiInterface: ApiGroceryInterface = ApiClientFactory()
        .createApiClient("https://ca-api.example/")
        .create(ApiGroceryInterface::class.java)
    /**
     * An empty string means no store is remembered, and resetGroceriesStoreData sets it back to
     * empty.
     */
    private var previousStoreID: String = ""


    /**
     * Null before any store is chosen and after refreshToSignedOutState; storeId, isPilotUser and
     * the store-scoped requests read its value at the moment they run.
     */
    private val selectedStore = MutableLiveData<StoreDTO?>()

    /**
     * Written only by getStores(result) on success and cleared on sign-out; defaultStoreFlow and
     * getDeliveryPrompt read from it.
     */
    private val stores = MutableLiveData<List<StoreDTO>?>()
    /**
     * Landing sections, each tagged with a type; the lookups below pick a section by the first
     * entry of an AdapterViewTypes type and cast its data.
     */
    private val groceriesList = MutableLiveData<List<GroceriesLayoutDTO>?>()
    /**
     * Starts false and goes back to false whenever the loaded landing is dropped.
     */
    private val resourcesReady: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * The deals aisle is kept apart from the landing sections, and getAisle checks it before
     * searching them.
     */
    private var dealsAisleLayoutResponseDTO: AisleLayoutResponseDTO? = null
    /**
     * Maps a product id to true for a pending save or false for a pending removal; a missing key
     * means no cached change. setSavedItems replaces the map itself, so a map obtained earlier
     * from getSavedItems stops being the live one.
     */
    private var savedItems: HashMap<String, Boolean> = hashMapOf()
    internal val savedItemsUpdateChannel = Channel<Long>(onBufferOverflow = BufferOverflow.DROP_OLDEST) // DROP_OLDEST keeps only the latest pending update
    /**
     * Starts null and is filled only when a BUY_AGAIN section is parsed in getLayoutResponseDto.
     */
    private val groceryFiltersDetailDTO: kotlinx.coroutines.flow.MutableStateFlow<GroceryFiltersDetailDTO?> = kotlinx.coroutines.flow.MutableStateFlow(null)
    private var pdpProduct: ProductDTO? = null

    companion object {
        /**
         * Created eagerly when the companion is initialised, so the API client is built on first
         * access.
         */
        val instance: GroceryRepository = GroceryRepository()
    }

    fun setDealsAisleLayoutResponseDTO(dealsAisleLayoutResponseDTO: AisleLayoutResponseDTO?) {
        this.dealsAisleLayoutResponseDTO = dealsAisleLayoutResponseDTO
    }

    fun getDealsAisleLayoutResponseDTO() = dealsAisleLayoutResponseDTO

    fun getAisle(aisleId: Int): AisleDTO? {
        // Example: with a deals aisle of id 7, getAisle(7) builds an AisleDTO from it, using 0 for
        // a missing id and an empty title for a missing title. Any other id falls through to the
        // landing's aisle section. A deals aisle with a null id never matches, since aisleId is a
        // non-null Int.
        return if (dealsAisleLayoutResponseDTO != null && aisleId == dealsAisleLayoutResponseDTO?.id) {
            dealsAisleLayoutResponseDTO?.let {
                AisleDTO(
                    it.id ?: 0,
                    it.title ?: "",
                    it.endpoint,
                    null,
                    it.heroImage
                )
            }
        } else {
            // The as? cast yields null when the section is missing or its data is not a List, but
            // the element type is erased, so it is not checked here.
            val aisles = (groceriesList.value?.find {
                it.type == AdapterViewTypes.AISLES.type[0]
            }?.data as? List<AisleDTO>)

            // Returns null when no landing is loaded, there is no aisle section, or no aisle has
            // this id.
            aisles?.find {
                aisleId == it.id
            }
        }
    }

    fun getBanner(bannerUuid: String): GroceryBannerDTO? {
        // Null when no landing is loaded, there is no large-banner section, or no banner has this
        // uuid; the cast only checks that the data is a List.
        val largeBanners = (groceriesList.value?.find {
            it.type == AdapterViewTypes.LARGE_BANNERS.type[0]
        }?.data as? List<GroceryBannerDTO>)
        return largeBanners?.find {
            bannerUuid == it.uuid
        }
    }

    fun getOccasion(occasionUuid: String) : GroceryBannerDTO? {
        // Same lookup as getBanner, but over the occasions section.
        val occasions = (groceriesList.value?.find {
            it.type == AdapterViewTypes.OCCASIONS.type[0]
        }?.data as? List<GroceryBannerDTO>)
        return occasions?.find {
            occasionUuid == it.uuid
        }
    }

    fun getSelectedStore() = selectedStore

    fun getStores() = stores

    /**
     * Returns the live map, so changes a caller makes show up in getProductsToAddCachedUpdates and
     * in checkProductIsSavedByCachedUpdates.
     */
    fun getSavedItems() = savedItems

    fun setSavedItems(newMap : HashMap<String, Boolean>){
        savedItems = newMap
    }

    fun setPreviousStoreID(storeID: String) {
        previousStoreID = storeID
    }

    fun getPreviousStoreID() = previousStoreID

    /**
     * The default store among the loaded stores (null until stores are loaded or when none is
     * flagged default).
     */
    val defaultStoreFlow: Flow<StoreDTO?>
        get() = stores.asFlow().map { list -> list?.find { it.isDefault } }.distinctUntilChanged()

    /** The selected store's id, emitted again only when it changes. */
    val storeIdFlow: Flow<String?>
        get() = selectedStore.asFlow().map { it?.storeID }.distinctUntilChanged()

    /**
     * A one-off read of the current selection, unlike storeIdFlow, which follows changes.
     */
    val storeId: String?
        get() = selectedStore.value?.storeID

    /**
     * Drops the loaded store landing (layouts, deals aisle and the remembered store id) so the
     * next load builds it afresh. The store list and the selection are kept.
     */
    fun resetGroceriesStoreData() {
        previousStoreID = ""
        dealsAisleLayoutResponseDTO = null
        // Writing to .value requires the main thread, so callers such as getStore with isEdit must
        // run there.
        groceriesList.value = null
        resourcesReady.value = false
    }

    /**
     * The delivery notice of the store with [storeId] (its landing notifications), or null when
     * the prompt should not be shown or the store is not among the loaded stores.
     */
    fun getDeliveryPrompt(storeId: String, shouldShow: Boolean): LandingNotificationsDTO? =
        if (shouldShow) stores.value?.find { it.storeID == storeId }?.landingNotifications else null

    /** Clears the grocery cart. */
    fun resetCart() {
        // The callback is empty, so the outcome of clearing the cart is ignored here.
        LorroNoRepository.instance.clearCart {}
    }


    fun getResourcesReady() = resourcesReady

    fun getGroceriesList() = groceriesList
    fun getGroceryFiltersDetailDTO() = groceryFiltersDetailDTO

    fun getStores(address: AddressDTO?, onResult: (ArrayList<StoreDTO>?, ErrorResponseDTO?) -> Unit) {
        // A missing address or location id counts as 0, which selects the request that sends the
        // address fields.
        val locationId= address?.locationId ?: 0

        // Example: locationId 42 sends coordinates plus the id. With a null address the second
        // form goes out with 0.0 coordinates and null address parts.
        val call = if (locationId > 0) {
            apiInterface.getStores(
                address?.latitude ?: 0.0,
                address?.longitude ?: 0.0,
                address?.locationId
            )
        } else {
            apiInterface.getStores(
                address?.latitude ?: 0.0,
                address?.longitude ?: 0.0,
                address?.streetNumber,
                address?.streetName,
                address?.suburb,
                address?.postalCode,
                address?.town,
                address?.province
            )
        }

        // The callback gets both the caller's result and this repository.
        call.enqueue(GroceryRepositoryGetStoresCallback(onResult, this))
    }

    private var draftAddress: DraftAddressRequestDTO? = null
    private var selectedLocationModel: StoreSelectedLocation? = null

    /** The address the user picked but has not saved yet; null clears it. */
    fun setDraftAddress(draftAddress: DraftAddressRequestDTO?) {
        this.draftAddress = draftAddress
    }

    fun getDraftAddress() = draftAddress

    /** The location the stores are looked up for. */
    fun setSelectedLocationModel(selectedLocationModel: StoreSelectedLocation?) {
        this.selectedLocationModel = selectedLocationModel
    }

    fun getSelectedLocationModel() = selectedLocationModel

    /**
     * Loads the stores for the selected location and publishes them. The result gets them as a
     * stores response, or the error.
     */
    fun getStores(result: EndlessResult<StoresResponseDTO>) {
        // Reads selectedLocationModel at call time; if it was never set, the lookup runs with a
        // null address and falls to the coordinate-only form above.
        getStores(selectedLocationModel?.address) { storeList, error ->
            if (error != null) {
                result(null, error)
            } else {
                // The list is published only on success; after an error the previously loaded
                // stores stay in place.
                stores.value = storeList
                result(StoresResponseDTO(storeList), null)
            }
        }
    }

    /**
     * Loads the stores for the selected location and selects the default one, or the first when
     * none is flagged default. The result gets null when no store delivers there.
     */
    fun getDefaultStore(result: EndlessResult<StoreDTO>) {
        getStores { response, error ->
            val storeList = response?.stores
            // Example: for [A, B marked default] B is chosen; for [A, B] with no default, A; for
            // an empty list, null.
            val store = storeList?.find { it.isDefault } ?: storeList?.firstOrNull()
            // Only a successful lookup changes the selection, and a successful empty list clears
            // it to null. On error the selection is kept and the result gets null with the error.
            if (error == null) selectedStore.value = store
            result(store, error)
        }
    }

    /**
     * Refreshes the selected store. For an edited address the loaded landing is dropped first and
     * the stores are loaded again; the store with the same id stays selected when it is still
     * among them, else the default store is taken.
     */
    fun getStore(result: EndlessResult<StoreDTO>, isEdit: Boolean) {
        // Read before the optional reset and before the lookup, so the old id is still known when
        // the new list arrives.
        val currentStoreID = selectedStore.value?.storeID
        if (isEdit) resetGroceriesStoreData()
        getStores { response, error ->
            val storeList = response?.stores
            // Example: with S2 selected and a list of [S1 default, S2], S2 stays selected. With
            // [S1 default, S3], S1 is selected.
            val store = storeList?.find { it.storeID == currentStoreID }
                ?: storeList?.find { it.isDefault }
                ?: storeList?.firstOrNull()
            if (error == null) selectedStore.value = store
            result(store, error)
        }
    }

    /**
     * The products of every loaded landing section, in one request. Nothing is requested while
     * the landing has no sections.
     */
    fun getAllProducts(result: EndlessResult<ProductsResponseDTO>) {
        // Returns without calling result when no landing is loaded, so the caller's callback never
        // fires in that case.
        val layouts = groceriesList.value ?: return
        // Wraps the current sections as a layout response with no hero image, id or title, so the
        // layout-based product request can be reused; ArrayList copies the list.
        getProductsForLayout(
            AisleLayoutResponseDTO(layout = ArrayList(layouts), heroImage = null, id = null, title = null),
            onResponse = result
        )
    }

    /** True when the selected store serves the user as part of a pilot. */
    fun isPilotUser(): Boolean = selectedStore.value?.deliverability == "pilot"

    fun getSearchResults(
        searchRequestDTO: GrocerySearchRequestDTO,
        displayCombos: Boolean,
        onResult: (GrocerySearchResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {

        // displayCombos is passed through to the search request unchanged.
        apiInterface.search(searchRequestDTO, displayCombos)
            .enqueue(GroceryRepositoryGetSearchResultsCallback(onResult))
    }


    fun changeApiRootUrl(apiRootUrl: String) {
        // Only the client is replaced; loaded stores, sections and other state stay as they were.
        apiInterface = ApiClientFactory()
            .createApiClient(apiRootUrl)
            .create(ApiGroceryInterface::class.java)
    }

    /**
     * Starts false and goes back to false on sign-out.
     */
    private var canShowGroceryTooltips = false

    fun getCanShowGroceryTooltips() = canShowGroceryTooltips

    fun setCanShowGroceryTooltips(show: Boolean) {
        this.canShowGroceryTooltips = show
    }


    /**
     * Set to the current time by both saved-list methods before the catalogue key is checked, so
     * rejected attempts update it too.
     */
    private var lastSavedListUpdateAttemptTimestamp: Long = 0L

    fun getLastSavedListUpdateAttemptTimestamp() = lastSavedListUpdateAttemptTimestamp

    fun setLastSavedListUpdateAttemptTimestamp(timestamp: Long) {
        this.lastSavedListUpdateAttemptTimestamp = timestamp
    }

    fun refreshToSignedOutState() {
        // postValue applies the value later on the main thread, so reading the value right after
        // this call may still give the old store. Sections, saved items and the draft address are
        // not cleared here.
        selectedStore.postValue(null)
        stores.postValue(null)
        canShowGroceryTooltips = false
    }



    fun getProductInfo( productID: String, onResult: (ProductInfoResponseDTO?,ErrorResponseDTO?) -> Unit) {
        // The product id is passed to the callback along with onResult.
        apiInterface.getProductInfo(productID).enqueue(GroceryRepositoryGetProductInfoCallback(onResult, productID)
        )
    }

    fun getCatalogueItem(catalogueKey: String, onResult: (ProductDTO?, ErrorResponseDTO?) -> Unit) {
        // The catalogue key is handed to the callback along with onResult.
        apiInterface.getCatalogueItem(catalogueKey).enqueue(CatalogueItemCallback(
            onResult, catalogueKey))
    }


    fun getAlternativeProducts(
        catalogueKey: String,
        aisleID: Int?,
        onResult: (arrayList: ArrayList<ProductDTO>?, errorResponseDTO: ErrorResponseDTO?) -> Unit
    ) {
        // Sends the selected store's id, or null when no store is selected.
        val store = getSelectedStore().value
        apiInterface.getAlternativeProducts(
            catalogueKey, aisleID,
            store?.storeID
        ).enqueue(AlternativeProductsCallback(onResult, catalogueKey))
    }

    fun getProductsForLayout(
        layout: AisleLayoutResponseDTO?,
        excludeSoldOutItems: Boolean? = false,
        onResponse: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // A null layout, a null section list or an empty one sends no request, and onResponse is
        // never called.
        layout?.layout?.let {
            if (it.isNotEmpty()) {
                // The spread builds a new list from the sections; excludeSoldOutItems defaults to
                // false.
                apiInterface.getProductsForAisle(arrayListOf(*it.toTypedArray()), excludeSoldOutItems)
                    .enqueue(GroceryRepositoryGetProductsForLayoutCallback(onResponse))
            }
        }
    }

    // placeholder product for skeleton loading
    private fun getLoadingProduct() = ProductDTO().apply {
        viewType = ProductViewType.LOADER
    }

    /**
     * Eight placeholders, built once; every call to getLoadingProducts returns the same list.
     */
    private val loadingProducts = List(8) { getLoadingProduct() }

    /**
     * A single section of LOADER type holding four placeholder products.
     */
    private val loadingLayout = GroceriesLayoutDTO(
        GroceriesLayoutDTO.LayoutType.LOADER.type,
        null, null, null, null,
        0, null, List(4) { getLoadingProduct() }, ""
    )

    /**
     * Seven references to one section object, so a change made through any one of them shows in
     * all seven.
     */
    private val loadingLayouts = loadingLayout.run { arrayListOf(this, this, this, this, this, this, this) }

    fun getLoadingProducts() = loadingProducts

    fun getLoadingLayouts() = loadingLayouts

    /**
     * Runs the layout request through the network-bound resource on the IO dispatcher. conflate
     * lets a slower collector skip intermediate emissions, and each collected value reaches
     * onResult through LayoutFlowCollector. Because collect suspends, this returns only after the
     * flow completes.
     */
    suspend fun getLayout(
        storeID: String,
        latitude: Double,
        longitude: Double,
        onResult: (LayoutResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        (
            getNetworkBoundResource(
                call = apiInterface.getLayout(storeID, latitude, longitude)
            ).execute().flowOn(Dispatchers.IO)
        ).conflate().collect(
            LayoutFlowCollector(onResult)
        )
    }

    suspend fun clearCache() {
        // Deletes every row reached through the settings DAO of the Room database.
        MrdRoomDatabase.getDatabase().getSettingsDao().deleteAll()
    }

    suspend fun getLayoutData(
        groceriesLayoutDTO: GroceriesLayoutDTO,
        useCache: Boolean = true,
        onResult: (String?, ErrorResponseDTO?) -> Unit
    ) {
        // DEALS_FOR_YOU sections take the shorter prefix and every other type takes the
        // landing-items prefix; the section's own endpoint is appended, so a section endpoint "/x"
        // of another type gives "grocery/landing-items/v2/stores/x".
        val endpoint = if (groceriesLayoutDTO.type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type) "grocery" else "grocery/landing-items/v2/stores"

        (
            getNetworkBoundResource(
                call = apiInterface.getLayoutData(endpoint + groceriesLayoutDTO.endpoint)
            )
                .execute(useCache)
                .flowOn(Dispatchers.IO)
        ).conflate()
            .collect( LayoutDataFlowCollector(onResult))
    
    }

    /**
     * Picks the Gson target from the section type and returns Any?, so callers must cast; an
     * unknown type gives null. A new Gson is built on each call, and malformed JSON makes fromJson
     * throw.
     */
    fun getLayoutResponseDto(type: String, jsonElement: String): Any? {
        return when (type) {
            GroceriesLayoutDTO.LayoutType.OCCASIONS.type, GroceriesLayoutDTO.LayoutType.LARGE_BANNERS.type -> {
                val typify = GroceryBannerListTypeToken().type
                Gson().fromJson(jsonElement, typify)
            }
            GroceriesLayoutDTO.LayoutType.AISLES.type -> {
                // The anonymous TypeToken keeps the generic list type, so Gson builds AisleDTO
                // elements instead of maps.
                val typeAisles = object : TypeToken<List<AisleDTO>>() {}.type
                Gson().fromJson(jsonElement, typeAisles)
            }
            GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type -> {
                val value= Gson().fromJson<GroceryFiltersDetailDTO>(
                    jsonElement,
                    GroceryFiltersDetailDTO::class.java
                )
                // Only BUY_AGAIN also publishes its filters; StateFlow emits only when the new
                // value is not equal to the current one.
                groceryFiltersDetailDTO.value = value
                value
            }

            // Parsed into the same type as BUY_AGAIN, but not stored.
            GroceriesLayoutDTO.LayoutType.SAVED_LIST.type -> {
                val value = Gson().fromJson<GroceryFiltersDetailDTO>(
                    jsonElement,
                    GroceryFiltersDetailDTO::class.java
                )
                value
            }

            // Both section types parse into the same swimlane response type.
            GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type, GroceriesLayoutDTO.LayoutType.SWIMLANE.type -> {
                val value = Gson().fromJson(
                    jsonElement,
                    SwimlaneProductsResponseDTO::class.java
                )
                value
            }


            else -> null
        }
    }

    /**
     * Fetches an aisle layout and then its products. It sorts sections by sortKey and stamps each
     * with storeID before the products request, which sends those sections. It then drops sections
     * without products and sorts again before answering.
     */
    fun getAisleLayoutList(
        endpoint: String,
        latitude: Double?,
        longitude: Double?,
        storeID: String,
        onResult: (arrayList: ArrayList<GroceriesLayoutDTO>?, errorResponseDTO: ErrorResponseDTO?, aisleLayoutResponseDTO: AisleLayoutResponseDTO?) -> Unit
    ) {
        apiInterface.getAisleLayout("grocery/landing-items/v2/stores$endpoint", latitude, longitude)
            .enqueue(object : Callback<AisleLayoutResponseDTO> {
                override fun onFailure(call: Call<AisleLayoutResponseDTO>, t: Throwable) {
                    // A failed request is recorded to Crashlytics and analytics, and onResult gets
                    // no data and no layout response.
                    val errorDTO = ErrorResponseDTO(t, "Error fetching aisle layout")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                    GroceryAnalyticsTracker.instance.trackGrocerySearch(errorDTO)
                    onResult(null, errorDTO, null)
                }

                override fun onResponse(
                    call: Call<AisleLayoutResponseDTO>,
                    response: Response<AisleLayoutResponseDTO>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        response.body()?.layout?.let {
                            if (it.size > 1) {
                                // Sorts the body's own list in place; sortBy is stable, so
                                // sections with equal keys keep their order.
                                it.sortBy { it.sortKey }
                            }
                        }

                        response.body()?.layout?.forEach {
                            // Runs before the products request, which sends these same section
                            // objects.
                            it.storeCode = storeID
                        }

                        // If the body's layout list is null or empty, no products request is made
                        // and onResult is never called.
                        getProductsForLayout(response.body()) { data, error ->
                            data?.let {

                                data.layouts?.let { layoutData ->
                                    val validLayout = ArrayList<GroceriesLayoutDTO>()
                                    layoutData.forEach {
                                        // Example: of three returned sections, one with an empty
                                        // product list, two are passed on.
                                        if (!it.products.isNullOrEmpty()) {
                                            validLayout.add(it)
                                        }
                                    }

                                    if (validLayout.size > 1) {
                                        validLayout.sortBy { it.sortKey }
                                    }
                                    onResult(validLayout, null, response.body())
                                } ?: run {
                                    // A products response without layouts yields an empty list,
                                    // still with the layout response.
                                    onResult(ArrayList<GroceriesLayoutDTO>(), null, response.body())
                                }
                            }

                            error?.let {
                                // The error path passes no layout response.
                                onResult(null, error, null)
                            }
                        }
                    } else {
                        // An unsuccessful status or an empty body is reported in the same way as a
                        // failure, with the response as the error source.
                        val errorDTO = ErrorResponseDTO(response, "Error fetching aisle layout")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                        GroceryAnalyticsTracker.instance.trackGrocerySearch(errorDTO)
                        onResult(null, errorDTO, null)
                    }
                }
            })
    }

    fun getProductsToAddCachedUpdates(): List<String> {
        // Example: {"a": true, "b": false} gives ["a"] here and ["b"] from the removal list; order
        // follows HashMap iteration, which is unspecified.
        return savedItems.filter { it.value }.keys.toList()
    }

    fun getProductsToRemoveCachedUpdates(): List<String> {
        return savedItems.filter { !it.value }.keys.toList()
    }

    fun checkProductIsSavedByCachedUpdates(productId: String): Int {
        // Returns 1 for a pending save, -1 for a pending removal and 0 when no cached change
        // exists.
        return when (savedItems[productId]) {
            true -> 1
            false -> -1
            null -> 0
        }
    }



    private fun getNetworkBoundResource(call: Call<*>): NetworkBoundResource<GroceryResponseEntity?> {
        // The request URL is read from the call before both are handed to the resource.
        val url = call.request().url.toString()
        return GroceryRepositoryGetNetworkBoundResource(url, call)
    }

    private fun MutableLiveData<Any?>.setOnMainThread(value: Any?) {
        CoroutineScope(Dispatchers.Main).launch {
            this@setOnMainThread.value = value
        }
    }

    private fun validateProductCatalogueKey(product: ProductDTO, onResult: (isValid: Boolean, error: ErrorResponseDTO?) -> Unit) {
        // Null, empty and whitespace-only keys are rejected and recorded. The callback runs
        // synchronously, before this method returns.
        if (product.catalogueKey.isNullOrBlank()) {
            val error = ErrorResponseDTO(Throwable("Product catalogue key is null or empty"))
            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
            onResult(false, error)
        } else {
            onResult(true, null)
        }
    }

    fun addProductToSaveList(product: ProductDTO, onResult: (Void?, ErrorResponseDTO?) -> Unit) {
        lastSavedListUpdateAttemptTimestamp = System.currentTimeMillis()
        validateProductCatalogueKey(product) { success, error ->
            if (!success) {
                onResult(null, error)
                return@validateProductCatalogueKey
            }

            // Built only after the key check, so the request never carries a blank key.
            val savedProduct = AddProductToSaveListDTO(listOf(product.catalogueKey))

            // The product is marked saved before the request is sent. A missing userSpecific is
            // created, and the callback receives the product and this repository.
            if (product.userSpecific == null) {
                product.userSpecific = ProductUserSpecificDTO(savedList = true)
            } else {
                product.userSpecific?.savedList = true
            }

            apiInterface.saveGrocProductToSaveList(savedProduct)
                .enqueue(AddProductToSaveListCallback(savedProduct, onResult, product, this))
        }

    }

    fun removeProductFromSaveList(
        product: ProductDTO,
        onResult: (Void?, ErrorResponseDTO?) -> Unit
    ) {
        lastSavedListUpdateAttemptTimestamp = System.currentTimeMillis()
        validateProductCatalogueKey(product) { success, error ->
            if (!success) {
                onResult(null, error)
                return@validateProductCatalogueKey
            }

            val removeProductFromSaveListReq =
                RemoveProductFromSaveListDTO(listOf(product.catalogueKey))

            // Unlike adding, nothing is set when userSpecific is null.
            product.userSpecific?.savedList = false
            apiInterface.removeGrocProductFromSaveList(removeProductFromSaveListReq)
                .enqueue(
                    GroceryRepositoryRemoveProductCallback(
                        removeProductFromSaveListReq,
                        onResult,
                        product,
                        this
                    )
                )
        }
    }

    fun fetchBuyAgainProductKeysWithFilters(
        filter: Int?,
        sort: Int?,
        onResult: (catalogueKeysDTO: CatalogueKeysDTO?, errorResponseDTO: ErrorResponseDTO?) -> Unit
    ) {
        val store = getSelectedStore().value
        // The store id is null when no store is selected; filter and sort pass through unchanged.
        apiInterface.getBuyAgainProducts(store?.storeID, filter, sort)
            .enqueue(BuyAgainProductKeysCallback(onResult))
    }

    fun getBackupForProduct(catalogueKey: String, onResult: (ProductBackupResponseDTO?, ErrorResponseDTO?) -> Unit) {
        val store = getSelectedStore().value
        // Sends an empty store id when no store is selected.
        apiInterface.getBackupForProduct(store?.storeID ?: "", catalogueKey).enqueue(
            BackupForProductCallback(onResult, catalogueKey)
        )
    }

    // Expose a Flow of saved-item update notifications
    fun getSavedItemsUpdateStream(): Flow<Long> {
        // receiveAsFlow delivers each element to only one collector, so several collectors split
        // the updates between them instead of each seeing all of them.
        return savedItemsUpdateChannel.receiveAsFlow().conflate() // Converts Channel into a Flow
    }

    fun getPdpProduct() = pdpProduct

    fun updatePdpProduct(product: ProductDTO?){
        // Replaces the held product; null clears it.
        pdpProduct = product
    }
}
