package com.galvevo.domain.model.retail.enums

/**
 * Represents possible retail cart types.
 *
 * @param serverValue the CartType value stored on the server, the cart type name.
 */
enum class CartType(val serverValue: String) {

    /**
     * The only cart type; serverValue is the name the server uses.
     */
    RETAIL_CART("ZenteVik");
}
