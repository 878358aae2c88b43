/*
 * Extensions over the search response DTOs. They check for a non-empty suggestions tile, read
 * result counts from the first matching tile, flatten "collection" tiles into typed list items and
 * sort a tile's items. withSearchSuggestions appends a suggestions tile to the last item group, so
 * the response it returns then reports hasSearchSuggestions as true.
 */
package com.galvevo.domain.model.search

import com.galvevo.domain.model.search.SearchResponseDTO.SearchItemsDTO
import com.galvevo.domain.model.search.SearchResponseDTO.SearchTileDTO
import com.galvevo.domain.model.search.SearchResponseDTO.SearchTilePayloadDTO
import com.galvevo.domain.model.search.SearchResponseDTO.SearchTileResultItemDTO
import com.galvevo.domain.model.search.enums.SearchViewType
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsResponse
import com.galvevo.domain.model.search.search_suggestions.toSearchTilePayloadDTO

val SearchResponseDTO.hasSearchSuggestions: Boolean
    get() {
        items?.forEach { item ->
            item.tiles?.forEach { searchTileDTO ->
                searchTileDTO.payload?.run {
                    // The return inside the inline forEach lambdas exits the getter, so the first
                    // matching tile with a non-empty items list ends the scan.
                    if (itemType == "search_suggestions" && (items?.isNotEmpty() == true)) {
                        return true
                    }
                }
            }
        }

        return false
    }

val SearchResponseDTO.recommendedRestaurantsCount: Int
    get() {
        val items = items ?: return 0
        // The first RECOMMENDED_RESTAURANT tile with a non-null count returns that count from the
        // getter, and later tiles are ignored. If no tile matches, forEach yields Unit and run
        // gives 0.
        return items.flatMap { searchItemsDTO -> searchItemsDTO.tiles ?: emptyList() }
            .filter { tileDTO ->
                tileDTO.payload?.itemType == SearchViewType.RECOMMENDED_RESTAURANT.type
            }
            .forEach { tileDTO ->
                tileDTO.payload?.count?.let { return it }
            }
            .run { return@run 0 }
    }

val SearchResponseDTO.restaurantsOrShopsResultsCount: Int
    get() {
        val items = items ?: return 0
        // Works like recommendedRestaurantsCount but matches RESTAURANT tiles; a matching tile
        // with a null count is skipped rather than read as 0.
        return items.flatMap { searchItemsDTO -> searchItemsDTO.tiles ?: emptyList() }
            .filter { tileDTO ->
                tileDTO.payload?.itemType == SearchViewType.RESTAURANT.type
            }
            .forEach { tileDTO ->
                tileDTO.payload?.count?.let { return it }
            }
            .run { return@run 0 }
    }

val List<SearchItemsDTO>.toSearchListItems: List<SearchListItemDTO>
    get() {
        return flatMap { it.tiles ?: emptyList() }
            .mapNotNull { tileDTO ->
                if (tileDTO.type == "collection") {
                    // A tile becomes an item only if its type is "collection" and its payload
                    // itemType equals some SearchViewType.type. A "collection" tile with an
                    // unknown itemType is dropped.
                    tileDTO.payload?.itemType
                        ?.let { itemType ->
                            SearchViewType.values()
                                .firstOrNull { it.type == itemType }
                                ?.let { searchViewType ->
                                    SearchListItemDTO(
                                        data = tileDTO,
                                        type = searchViewType,
                                    )
                                }
                        }
                } else null
            }
    }

/**
 * Online items come first, and within each group items that are not collect-only come first. For
 * example, [offline, online collect-only, online] sorts to [online, online collect-only, offline].
 */
val SearchTilePayloadDTO.toSortedItems: List<SearchTileResultItemDTO>
    get() =
        items?.sortedWith(compareByDescending<SearchTileResultItemDTO> { it.isOnline }.thenBy { it.isCollectOnly })
            ?: emptyList()

/**
 * If there are no suggestions, this is returned unchanged and searchItems is ignored. Otherwise
 * items become searchItems plus a "collection" tile holding the suggestions.
 */
fun SearchResponseDTO.withSearchSuggestions(
    searchSuggestionsResponse: SearchSuggestionsResponse,
    searchItems: List<SearchItemsDTO>?
): SearchResponseDTO =
    searchSuggestionsResponse
        .takeIf { !it.suggestions.isNullOrEmpty() }
        ?.let { response ->
            copy(items = searchItems).run {
                // Works on a fresh mutable list, so searchItems itself is not modified.
                val newList = items?.toMutableList() ?: mutableListOf()
                val searchTilePayloadDTO = response.toSearchTilePayloadDTO
                if (newList.isNotEmpty()) {
                    // Inside with, this is the last index, which is later referred to as
                    // this@with.
                    with(newList.lastIndex) {
                        val searchItemsDTO = newList[this]
                        val tiles = searchItemsDTO.tiles?.toMutableList() ?: mutableListOf()
                        tiles.add(
                            SearchTileDTO(
                                type = "collection",
                                payload = searchTilePayloadDTO,
                            )
                        )

                        newList.apply {
                            // Removing and re-inserting at the same index replaces the last group
                            // with a copy that has the extra tile.
                            removeAt(this@with)
                            add(
                                index = this@with,
                                element = searchItemsDTO.copy(tiles = tiles)
                            )
                        }
                        // copy resolves to the SearchResponseDTO from run, because Int has no
                        // copy.
                        copy(items = newList)
                    }
                } else {
                    // With null or empty searchItems, the suggestions tile gets a group of its
                    // own.
                    val tiles = mutableListOf(
                        SearchTileDTO(
                            type = "collection",
                            payload = searchTilePayloadDTO,
                        )
                    )
                    newList.add(SearchItemsDTO(tiles = tiles))
                    copy(items = newList)
                }
            }

        } ?: this
