/*
 * Lists deal selector kinds, each carrying a string identical to its constant name.
 */
package com.galvevo.domain.model.deals

enum class DealSelectorTypeEnum(val value: String) {
    NONE("NONE"),
    ALL("ALL"),
    BUY_1_GET_1_FREE("BUY_1_GET_1_FREE"),
    MEAL_DEALS("MEAL_DEALS"),
    FOOD_TOTAL_DISCOUNT("FOOD_TOTAL_DISCOUNT"),
    FREE_DELIVERY("FREE_DELIVERY"),
    OTHER("OTHER");
}
