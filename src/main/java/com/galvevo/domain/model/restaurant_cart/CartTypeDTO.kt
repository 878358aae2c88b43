/*
 * Wraps a cart's type as a single free-form string value.
 */
package com.galvevo.domain.model.restaurant_cart

class CartTypeDTO (val type: String)
