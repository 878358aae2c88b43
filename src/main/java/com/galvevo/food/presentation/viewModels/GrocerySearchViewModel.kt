/*
 * Drives the grocery search screen. search() stamps the shared request with the user id and
 * address location, then sends a snapshot to GroceryRepository. The reply is routed into LiveData
 * fields for the loading, results, empty-state and error views, and into searchItems rows.
 * Save-list actions go through a debounced runner, and their failures set errorToast.
 */
package com.galvevo.food.presentation.viewModels

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.domain.session.GetSavedUserUseCase

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.search.SearchItem
import com.galvevo.food.core.datamodel.dto.groceries.search.SearchRequestDTO
import com.galvevo.food.core.datamodel.dto.groceries.search.SearchResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.search.SearchResponseDTO.ViewType
import com.galvevo.food.core.repositories.GroceryRepository

import appsession.AppSessionHolder

import toast.ToastModel

import debounce.Debouncer

import addresssession.GetAddressSessionUseCase

import kotlinx.coroutines.launch

class GrocerySearchViewModel(private val getAddressSessionUseCase: GetAddressSessionUseCase, private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel()  {

    /**
     * Sent to no-results analytics along with the request text; search() never uses it to build
     * the query.
     */
    var searchTerm: String = ""
    /**
     * Shared and mutated: search() overwrites its meta on every call before copying it.
     */
    val searchRequest: SearchRequestDTO = SearchRequestDTO(text = "", type = "")

    val loadingVisibility = MutableLiveData(View.GONE)
    val footerVisibility = MutableLiveData(View.GONE)
    val resultsVisibility = MutableLiveData(View.GONE)
    val hintText = MutableLiveData("")
    val emptyStateVisibility = MutableLiveData(View.GONE)
    val errorTitle = MutableLiveData("Oops!")
    val errorMessage = MutableLiveData("")

    val searchItems: MutableLiveData<List<SearchItem>> = MutableLiveData(listOf())
    val selectedStore = GroceryRepository.getInstance().selectedStore
    /**
     * Set to the caller's toast model when a save-list call reports an error.
     */
    val errorToast: MutableLiveData<ToastModel.Error> = MutableLiveData()


    /**
     * Handles every reply except NO_SEARCH_RESULT. It clears searchItems first, so each response
     * replaces the rows instead of adding to them.
     */
    private fun handleSearchResponse(response: SearchResponseDTO, searchRequestInstance: SearchRequestDTO) {
        resultsVisibility.postValue(View.GONE)
        searchItems.value = arrayListOf()

        if(response.view == ViewType.NO_SEARCH_TERM.type) {
            response.aisles?.let {
                // Both rows take their type strings from the first AdapterViewTypes entry, with
                // literal fallbacks when it is null; the header title defaults to "Shop by aisle".
                val sectionHeader = GroceriesLayoutDTO(AdapterViewTypes.SECTION_HEADER.type[0] ?: "section_header",
                    AdapterViewTypes.SECTION_HEADER.type[0] ?: "section_header",
                    response.title ?: "Shop by aisle",
                    null, null, 0,
                    null, arrayListOf(), ""
                )
                val aislesDto = GroceriesLayoutDTO(AdapterViewTypes.AISLES.type[0] ?: "aisles", AdapterViewTypes.AISLES.type[0] ?: "aisles", "",
                    null, it, 1,
                    null, arrayListOf(), ""
                )
                searchItems.value = (searchItems.value?.plus(SearchItem(sectionHeader, null)) as ArrayList<SearchItem>)
                    .plus(SearchItem(aislesDto, null)) as ArrayList<SearchItem>

            }
            hideLoading()
        }else {
            if(response.products != null && response.products.size > 0) {
                // Example: a response with 3 products yields 3 rows after the cleared list, and
                // each row carries the same 3-product list.
                searchItems.value = (searchItems.value ?: listOf()).let { items ->
                    var newList= items
                    // Adds one entry holding the full product list per product in the response
                    response.products.forEach {
                        newList = newList.plus(SearchItem(null, response.products))
                    }
                    newList
                }

            }
            else {
                // A missing or empty product list counts as no results, so the results view is
                // shown and the miss is tracked.
                resultsVisibility.postValue(View.VISIBLE)
                AppSessionHolder.Companion.getInstance().trackAnalyticsForNoSearchResults(searchRequestInstance.text, searchTerm)
            }
            hideLoading()
        }
    }

    private fun hideLoading() {
        loadingVisibility.postValue(View.GONE)
        footerVisibility.postValue(View.GONE)
    }
    /**
     * handleProductAction submits its save-list calls here with a 3_000 argument instead of
     * calling the repository directly.
     */
    private val debounceRunner = viewModelScope.createDebouncer(3_000, viewModelScope)

    /**
     * Runs in viewModelScope. It hides the empty-state and results views before building the
     * request.
     */
    fun search(onResult: (SearchResponseDTO?, ErrorResponseDTO?) -> Unit) {
        viewModelScope.launch {

        emptyStateVisibility.value = View.GONE
        resultsVisibility.postValue(View.GONE)
        val address = getAddressSessionUseCase.invoke().currentAddress.value
        // With no saved user the request carries user id 0. With no current address, lat and lng
        // stay null.
        val userId = getSavedUserUseCase.invoke()?.id ?: 0
        searchRequest.meta = SearchRequestDTO.SearchRequestMetaDto(user_id = userId, lat = address?.latitude, lng = address?.longitude)

        // The callback checks this snapshot rather than searchRequest, so later edits to the
        // shared request cannot change which branch runs.
        val searchRequestCopy = searchRequest.copy()
        GroceryRepository.getInstance().getSearchResults(
            searchRequestCopy, true
        ) { response, error ->
            onResult(response, error)
            response?.let {
                // A no-result reply shows the results view and logs analytics only for non-empty
                // sent text; an empty query hides that view.
                if (it.view == ViewType.NO_SEARCH_RESULT.type) {
                    if (searchRequestCopy.text.isNotEmpty()) {
                        resultsVisibility.postValue(View.VISIBLE)
                        AppSessionHolder.Companion.getInstance().trackAnalyticsForNoSearchResults(searchRequestCopy.text, searchTerm)
                    } else resultsVisibility.postValue(View.GONE)

                    hideLoading()
                } else  handleSearchResponse(response, searchRequestCopy)

            }
            // An error shows the empty state only for a non-empty query. It also posts the error's
            // title and message, either of which may be null.
            error?.let {
                resultsVisibility.postValue(View.GONE)
                if (searchRequestCopy.text.isNotEmpty()) {
                    emptyStateVisibility.postValue(View.VISIBLE)

                } else emptyStateVisibility.postValue(View.GONE)
                errorTitle.postValue(it.error?.title)
                errorMessage.postValue(it.error?.friendlyMessage)
            }
        }
        }
    }

    /**
     * Only SAVE and REMOVE_SAVED do anything. Either repository error replaces errorToast with the
     * supplied model.
     */
    fun handleProductAction(product: ProductDTO, errorToastModel: ToastModel.Error, action: GrocProductMenuActions)
    {
        when(action) {
            GrocProductMenuActions.SAVE -> debounceRunner.submit { _ ->
                GroceryRepository.getInstance().addProductToSaveList(product) { _, error ->
                    error?.run { errorToast.value = errorToastModel }
                }
            }
            GrocProductMenuActions.REMOVE_SAVED -> debounceRunner.submit { _ ->
                GroceryRepository.getInstance().removeProductFromSaveList(product) { _, error ->
                    error?.run { errorToast.value = errorToastModel }
                }
            }
            else -> {}
        }
    }
}
