/*
 * Pairs each restaurant component type with its lowercase snake_case string value.
 */
package com.galvevo.domain.model.restaurant_landing.components

enum class RestaurantComponentTypeEnum(val value: String) {
    NONE("none"),
    DYNAMIC("dynamic"),
    SEMI_STATIC("semi_static"),
    FILTERED("filtered")
}
