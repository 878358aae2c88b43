/*
 * Holds starting indexes and offsets for the recommended tag and restaurant group lists, all zero
 * by default.
 */
package app.search.index

data class SearchIndexAndOffset (
    val initialRecommendedTagIndex:                 Int = 0,
    val initialRecommendedTagOffset:                Int = 0,

    val initialRecommendedRestaurantGroupIndex:     Int = 0,
    val initialRecommendedRestaurantGroupOffset:    Int = 0
)
