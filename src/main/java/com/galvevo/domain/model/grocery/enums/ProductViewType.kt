/*
 * Product view kinds: a regular product view or a loading placeholder.
 */
package com.galvevo.domain.model.grocery.enums

enum class ProductViewType {
    DEFAULT,
    LOADER
}
