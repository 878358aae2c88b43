/*
 * Supplies an aisle screen's data. loadAisle puts the aisle from GroceryRepository into
 * aisleLiveData, and fetchAisleLayouts requests that aisle's layouts using the session address and
 * the selected store. AisleLayoutCallback sorts the result, publishes it to layoutsLiveData or
 * layoutErrorLiveData, and also passes it to the caller's onResult. Save and remove requests go
 * through a per-product debouncer, and their handlers only report failures, by posting the
 * caller's toast model to saveResultLiveData.
 */
package com.galvevo.food.presentation.viewModels

import app.model2.BooleanEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.repositories.GroceryRepository
import app.widgets.ErrorToast
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import addresssession.GetAddressSessionUseCase

class AisleViewModel(private val addressSessionUseCase: GetAddressSessionUseCase) : ViewModel() {

    val aisleLiveData = MutableLiveData<Any?>()
    val groceryRepository: GroceryRepository = GroceryRepository.instance
    val layoutsLiveData = MutableLiveData<ArrayList<GroceriesLayoutDTO>?>()
    val layoutErrorLiveData = MutableLiveData<ErrorResponseDTO?>()
    val saveResultLiveData = MutableLiveData<BooleanEvent<ErrorToast.ErrorToastModel>?>()
    var selectedAisleId: Int? = null
    var selectedProductId: Int? = null
    /**
     * The address holder is taken once, at construction, and its value is read at each fetch, so a
     * request uses whatever address the holder has at that moment.
     */
    private val currentAddress = addressSessionUseCase.invoke().currentAddress
    private val loadingLayouts = groceryRepository.getLoadingLayouts()
    private val loadingProducts = groceryRepository.getLoadingProducts()
    var searchQuery: String? = null

    // Save-list actions are debounced by 500 ms, each product on its own
    private val debouncers = mutableMapOf<String, DebounceHandle>()
    /**
     * Keyed by catalogueKey, so products with the same key share one debouncer; each handle is
     * created on first use and kept for the ViewModel's lifetime.
     */
    private fun debouncer(product: ProductDTO) = debouncers.getOrPut(product.catalogueKey) {
        viewModelScope.createDebouncer(500L, viewModelScope)
    }

    // Results are delivered through onResult; the returned list is always empty
    fun fetchAisleLayouts(
        endpoint: String,
        onResult: (ArrayList<GroceriesLayoutDTO>?, ErrorResponseDTO?) -> Unit
    ): List<GroceriesLayoutDTO> {
        // Latitude and longitude go out as null when no address is set, and the store ID falls
        // back to an empty string when no store is selected.
        GroceryRepository.instance.getAisleLayoutList(
            endpoint,
            currentAddress.value?.latitude,
            currentAddress.value?.longitude,
            groceryRepository.getSelectedStore().value?.storeID ?: "",
            AisleLayoutCallback(this, onResult)
        )
        return emptyList()
    }

    fun handleProductAction(
        product: ProductDTO,
        errorToastModel: ErrorToast.ErrorToastModel,
        action: GrocProductMenuActions
    ) {
        // Save and remove use the same debouncer for a product, so the two actions are debounced
        // as one stream rather than separately.
        when (action) {
            GrocProductMenuActions.SAVE -> {
                debouncer(product).submit {
                    groceryRepository.addProductToSaveList(product, SaveResultHandler(this, errorToastModel))
                }
            }
            GrocProductMenuActions.REMOVE_SAVED -> {
                debouncer(product).submit {
                    groceryRepository.removeProductFromSaveList(product, RemoveResultHandler(this, errorToastModel))
                }
            }
            else -> {}
        }
    }

    fun loadAisle(aisleID: Int) {
        aisleLiveData.value = GroceryRepository.instance.getAisle(aisleID)
        // Clearing layouts after setting the aisle means observers see null, not the previous
        // aisle's layouts, until fetchAisleLayouts delivers new ones.
        layoutsLiveData.value = null
    }

    private class AisleLayoutCallback(
        private val model: AisleViewModel,
        private val onResult: (ArrayList<GroceriesLayoutDTO>?, ErrorResponseDTO?) -> Unit
    ) : Function3<ArrayList<GroceriesLayoutDTO>?, ErrorResponseDTO?, AisleLayoutResponseDTO?, Unit> {

        override fun invoke(
            layouts: ArrayList<GroceriesLayoutDTO>?,
            err: ErrorResponseDTO?,
            response: AisleLayoutResponseDTO?
        ) {
            // The two branches are independent. Given both a list and an error, the list is
            // published and then cleared, and onResult runs twice. Given neither, nothing is
            // published.
            if (layouts != null) {
                val model = model
                val onResult = onResult
                layouts.let { layouts ->
                    // Sorts ascending by sortKey in place, before the list is set on
                    // layoutsLiveData. Equal keys keep their order.
                    if (layouts.size > 1) {
                        // For example, sortKeys 3, 1, 2 come out as 1, 2, 3.
                        layouts.sortWith(compareBy { it.sortKey })
                    }
                    model.layoutsLiveData.value = layouts
                    model.layoutErrorLiveData.value = null
                    onResult(layouts, null)
                }
            }

            if (err != null) {
                val model = model
                val onResult = onResult
                err.let { err ->
                    model.layoutErrorLiveData.value = err
                    model.layoutsLiveData.value = null
                    onResult(null, err)
                }
            }
        }
    }

    /**
     * A success is ignored. Each error posts a new BooleanEvent that wraps the caller's toast
     * model.
     */
    private class SaveResultHandler(
        private val model: AisleViewModel,
        private val errorToastModel: ErrorToast.ErrorToastModel
    ) : Function2<Void?, ErrorResponseDTO?, Unit> {

        override fun invoke(response: Void?, error: ErrorResponseDTO?) {
            if (error != null) {
                model.saveResultLiveData.value = BooleanEvent(errorToastModel)
            }
        }
    }

    /**
     * Writes to the same saveResultLiveData as SaveResultHandler, so a failed removal and a failed
     * save differ only by the toast model passed in.
     */
    private class RemoveResultHandler(
        private val model: AisleViewModel,
        private val errorToastModel: ErrorToast.ErrorToastModel
    ) : Function2<Void?, ErrorResponseDTO?, Unit> {

        override fun invoke(response: Void?, error: ErrorResponseDTO?) {
            if (error != null) {
                model.saveResultLiveData.value = BooleanEvent(errorToastModel)
            }
        }
    }

}
