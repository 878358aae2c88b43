package com.galvevo.domain.model.search.search_suggestions

import com.galvevo.domain.model.search.SearchResponseDTO

val SearchSuggestionsResponse.toSearchTilePayloadDTO: SearchResponseDTO.SearchTilePayloadDTO
    get() {
        // Null suggestions leave results and count null rather than empty; each text serves as
        // both title and query.
        val suggestionDtos = suggestions?.map { text ->
            SearchResponseDTO.SearchTileResultItemDTO(
                title = text,
                query = text
            )
        }

        return SearchResponseDTO.SearchTilePayloadDTO(
            label = "Search suggestions",
            message = message,
            tileType = "search_suggestions",
            tileLayout = "single",
            count = suggestions?.size,
            results = suggestionDtos
        )
    }
