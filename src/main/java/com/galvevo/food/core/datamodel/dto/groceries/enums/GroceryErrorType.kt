/*
 * Names two grocery error kinds, one for stores and one for layout.
 */
package com.galvevo.food.core.datamodel.dto.groceries.enums

enum class GroceryErrorType {
    STORES_ERROR,
    LAYOUT_ERROR,
}
