/*
 * Defines the closed set of search events as a sealed hierarchy. Because it is sealed, a `when`
 * over SearchEvent can be exhaustive, and adding a subtype makes every such exhaustive `when` fail
 * to compile until it handles the new case. Events without payload are data objects; the rest are
 * data classes carrying their inputs.
 */
package app.search.event

import android.view.View
import app.events.LocationAction
import app.search.index.SearchIndexAndOffset
import app.search.state.SearchFilter
import com.galvevo.domain.model.search.SearchResponseDTO

sealed class SearchEvent {
    data object BackPressed : SearchEvent()
    data class HandleError(val action: LocationAction) : SearchEvent()
    data class SearchFieldValueChange(val value: String) : SearchEvent()
    data class SeeMoreClick(val displayCount: Int, val itemCount: Int) : SearchEvent()
    data class ScrollOffsetUpdate(val indexAndOffset: SearchIndexAndOffset) : SearchEvent()
    data object OnScrollInteraction : SearchEvent()
    data object UpdateKeyboardState : SearchEvent()
    /**
     * Carries both the filter in force and the requested one, plus the query, so a handler can
     * compare old and new filters against the current search text.
     */
    data class FilterChange(
        val currentFilterUIState: SearchFilter,
        val filterUIState: SearchFilter,
        val searchQuery: String
    ) : SearchEvent()
    data object ClearSearchField : SearchEvent()
    /**
     * The selection events share responseDTO, a nullable view, index, section and sectionTitle, so
     * a handler must allow for a missing view.
     */
    data class SuggestionSelected(
        val responseDTO: SearchResponseDTO,
        val suggestion: String,
        val view: View?,
        val index: Int,
        val section: String,
        val sectionTitle: String
    ) : SearchEvent()
    /**
     * Unlike the other selection events, this one also carries the searchTerm and a
     * retailSupported flag.
     */
    data class RestaurantOrShopSelected(
        val responseDTO: SearchResponseDTO,
        val restaurantOrShop : SearchResponseDTO.SearchTileResultItemDTO,
        val retailSupported : Boolean,
        val searchTerm : String,
        val view: View?,
        val index: Int,
        val section: String,
        val sectionTitle: String
    ) : SearchEvent()
    data class RecommendedGroupSelected(
        val responseDTO: SearchResponseDTO,
        val group: SearchResponseDTO.SearchTileResultItemDTO,
        val view: View?,
        val index: Int,
        val totalRestaurantCount: Int,
        val section: String,
        val sectionTitle: String
    ) : SearchEvent()
    data class TagSelected(
        val responseDTO: SearchResponseDTO,
        val tag: SearchResponseDTO.SearchTileResultItemDTO,
        val view: View?,
        val index: Int,
        val section: String,
        val sectionTitle: String
    ) : SearchEvent()
}
