/*
 * Two grocery error kinds: a stores failure or a layout failure.
 */
package com.galvevo.domain.model.grocery.enums

enum class GroceryErrorType {
    STORES_ERROR,
    LAYOUT_ERROR
}
