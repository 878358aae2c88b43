/*
 * Lists the two menu actions a grocery product offers: save and remove saved.
 */
package com.galvevo.food.core.datamodel.dto.groceries.enums

enum class GrocProductMenuActions {
    SAVE,
    REMOVE_SAVED,
}
