/*
 * Groups factory functions that each build a new search use case from the repositories passed in.
 * Nothing is cached, so every call returns a fresh instance.
 */
package search.di

import app.search.GrocerySearchLauncher
import app.search.usecase.GetBriroLioUseCase
import app.search.usecase.GetSearchSuggestionsUseCase
import app.search.usecase.SearchItemFetcher
import app.search.usecase.SearchItemLauncher
import app.search.usecase.SearchQueryLauncher
import grocerysearch.GrocerySearchSource
import com.galvevo.domain.repository.search.SearchApiRepository
import userdata.UserDataRepository
import address.repository.AddressSessionRepository

object SearchUseCaseModule {

    /**
     * Builds a GetBriroLioUseCase, whatever the function name says.
     */
    fun provideSearchQueryUseCase(searchApiRepository: SearchApiRepository) =
        GetBriroLioUseCase(searchApiRepository)

    /**
     * Builds a SearchItemFetcher from the same three repositories that provideSearchFilterUseCase
     * uses to build a SearchItemLauncher.
     */
    fun provideSearchPersonalizedUseCase(
        searchApiRepository: SearchApiRepository,
        userDataRepository: UserDataRepository,
        addressSessionRepository: AddressSessionRepository
    ) = SearchItemFetcher(searchApiRepository, userDataRepository, addressSessionRepository)

    /**
     * Despite the parameter name, this takes a GrocerySearchSource, not a SearchApiRepository, and
     * builds a GrocerySearchLauncher.
     */
    fun provideSearchSuggestionsUseCase(searchApiRepository: GrocerySearchSource, userDataRepository: UserDataRepository) =
        GrocerySearchLauncher(searchApiRepository, userDataRepository)

    fun provideSearchFilterUseCase(
        searchApiRepository: SearchApiRepository,
        userDataRepository: UserDataRepository,
        addressSessionRepository: AddressSessionRepository
    ) = SearchItemLauncher(searchApiRepository, userDataRepository, addressSessionRepository)

    /**
     * Builds a SearchQueryLauncher from the single repository.
     */
    fun provideSearchHistoryUseCase(repository: SearchApiRepository) =
        SearchQueryLauncher(repository)

    /**
     * Returns a GetSearchSuggestionsUseCase, while provideSearchSuggestionsUseCase returns a
     * GrocerySearchLauncher.
     */
    fun provideSearchPagingUseCase(searchApiRepository: SearchApiRepository) =
        GetSearchSuggestionsUseCase(searchApiRepository)

}
