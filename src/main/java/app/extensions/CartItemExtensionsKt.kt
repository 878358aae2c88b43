/*
 * A cart item counts as discounted only when oldPrice is strictly greater than price.
 */
package app.extensions

import com.galvevo.domain.model.restaurant_cart.CartItemDTO

internal fun CartItemDTO.hasDiscount(): Boolean {
    return oldPrice > price
}
