package com.galvevo.domain.repository.search

import app.fetch.FetchState
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.domain.model.search.promotional_text.BriroLioRequest
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsRequest
import kotlinx.coroutines.flow.Flow

/**
 * The restaurant and shop search API. The flow variants emit Loading, then Fetched with the
 * response body or Error; searchItem gives only the final state.
 */
interface SearchApiRepository {

    /** Restaurants and shops matching [text], as a search response. */
    fun searchRestaurants(text: String?, request: SearchRequestDTO): Flow<FetchState>

    fun searchQuery(text: String?, request: SearchRequestDTO): Flow<FetchState> = searchRestaurants(text, request)

    /** Menu items and products matching the request, as ItemSearchResponseDTO. */
    suspend fun searchItem(searchRequest: SearchItemRequestDTO?): FetchState

    suspend fun searchItems(searchRequest: SearchItemRequestDTO?): FetchState = searchItem(searchRequest)

    fun searchItemFlow(request: SearchItemRequestDTO): Flow<FetchState>

    fun searchItemsFlow(request: SearchItemRequestDTO): Flow<FetchState> = searchItemFlow(request)

    /** The promotional line shown under the search bar, as BriroLioResponseDTO. */
    fun briroLioFlow(request: BriroLioRequest): Flow<FetchState>

    fun getBriroLio(request: BriroLioRequest): Flow<FetchState> = briroLioFlow(request)

    /** Suggestions for a partly typed query, as SearchSuggestionsResponse. */
    fun searchSuggestionsFlow(request: SearchSuggestionsRequest): Flow<FetchState>

    fun getSearchSuggestions(request: SearchSuggestionsRequest): Flow<FetchState> = searchSuggestionsFlow(request)
}
