package com.galvevo.food.presentation.viewModels

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.search.SearchRequestDTO
import com.galvevo.food.core.datamodel.dto.search.SearchResponseDTO
import com.galvevo.food.core.repositories.LandingListRepository

/**
 * State of the legacy landing list screen: the shared landing data of [LandingListRepository],
 * the restaurant search and the visibility of the screen's parts (search, notifications, empty
 * state with its "vote for my area" form).
 */
class LandingListViewModel : ViewModel() {

    val landingState: LandingListRepository = LandingListRepository.instance

    val selectedAddress = MutableLiveData<AddressDTO>()

    val searchRequest = SearchRequestDTO()
    val searchQuery = MutableLiveData("")
    val searchResponse = MutableLiveData<SearchResponseDTO?>()
    val searchVisibility = MutableLiveData(View.GONE)

    val notificationsVisible = MutableLiveData(false)
    val emptyStateVisibility = MutableLiveData(View.GONE)
    val contentVisibility = MutableLiveData(View.VISIBLE)

    val emailErrorVisible = MutableLiveData(false)
    val voteEnabled = MutableLiveData(true)
    val voteButtonVisibility = MutableLiveData(View.VISIBLE)
    val voteLoadingVisibility = MutableLiveData(View.GONE)
    val thanksVisibility = MutableLiveData(View.GONE)
    val thanksTitle = MutableLiveData("")
    val thanksMessage = MutableLiveData("")

    /**
     * A non-blank query is sent with the ids and meta of [searchRequest]; a blank one clears the
     * results.
     */
    private val queryObserver = Observer<String?> { query ->
        if (query.isNullOrBlank()) {
            searchResponse.value = null
        } else {
            searchRequest.text = query
            landingState.searchLandingList(searchRequest) { response, _ ->
                // A late answer for an older query is dropped.
                if (query == searchQuery.value) {
                    searchResponse.postValue(response)
                }
            }
        }
    }

    init {
        searchQuery.observeForever(queryObserver)
    }

    override fun onCleared() {
        searchQuery.removeObserver(queryObserver)
        super.onCleared()
    }

    fun reload() {
        landingState.fetchLandingList()
    }

    fun onSearchFocused() {
        searchVisibility.value = View.VISIBLE
    }

    fun cancelSearch() {
        searchVisibility.value = View.GONE
    }

    /**
     * Clears the query and its results; the search stays open.
     */
    fun resetSearch() {
        searchQuery.value = ""
        searchResponse.value = null
    }

    fun recordRestaurantSearch(response: SearchResponseDTO, restaurant: SearchResponseDTO.SearchTileResultItemDto) {
        Analytics.trackEvent("search_select_restaurant")
    }

    fun recordGroupSearch(response: SearchResponseDTO, group: SearchResponseDTO.SearchTileResultItemDto) {
        Analytics.trackEvent("search_select_group")
    }

    fun recordTagSearch(response: SearchResponseDTO, tag: SearchResponseDTO.SearchTileResultItemDto) {
        Analytics.trackEvent("search_select_tag")
    }
}
