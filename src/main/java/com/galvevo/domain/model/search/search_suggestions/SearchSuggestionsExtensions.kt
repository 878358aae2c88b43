package com.galvevo.domain.model.search.search_suggestions

import com.galvevo.domain.model.search.SearchResponseDTO

val SearchSuggestionsResponse.toSearchTilePayloadDTO: SearchResponseDTO.SearchTilePayloadDTO
    get() {
        // Null suggestions leave items and count null rather than empty; each text serves as the
        // item's name.
        val suggestionDtos = suggestions?.map { text ->
            SearchResponseDTO.SearchTileResultItemDTO(
                name = text
            )
        }

        return SearchResponseDTO.SearchTilePayloadDTO(
            name = "Search suggestions",
            description = message,
            itemType = "search_suggestions",
            displayStyle = "single",
            count = suggestions?.size,
            items = suggestionDtos
        )
    }
