/*
 * Names each kind of search result view with a lowercase string key; the is-predicates let callers
 * test a kind without comparing constants directly.
 */
package com.galvevo.domain.model.search.enums

enum class SearchViewType(val type: String) {
    ERROR("error"),
    RESTAURANT("restaurant"),
    TAG("tag"),
    RECOMMENDED_TAG("recommended_tag"),
    RECOMMENDED_RESTAURANT("recommended_restaurant"),
    RECOMMENDED_RESTAURANT_GROUP("recommended_restaurant_group"),
    SEARCH_SUGGESTIONS("search_suggestions"),
    DIVIDER("divider");

    /**
     * Each predicate is an identity check that is true for exactly one constant.
     */
    fun isRestaurant(): Boolean = this == RESTAURANT

    fun isTag(): Boolean = this == TAG

    fun isRecommendedTag(): Boolean = this == RECOMMENDED_TAG

    fun isRecommendedRestaurant(): Boolean = this == RECOMMENDED_RESTAURANT

    fun isRecommendedRestaurantGroup(): Boolean = this == RECOMMENDED_RESTAURANT_GROUP

    fun isSearchSuggestions(): Boolean = this == SEARCH_SUGGESTIONS
}
