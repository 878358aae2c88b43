/*
 * Extensions on a nullable MenuItemDTO that report availability, build sized image URLs, pick the
 * selected variant, total its price and turn it into a cart item. A null item gives false, null,
 * 0f or an empty string instead of failing. The price and the cart item both start from
 * selectedVariant, so which variant is chosen decides both.
 */
package com.galvevo.domain.model.menu

import com.galvevo.domain.model.restaurant_cart.AddonDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.OptionDTO

// Sold out when the item itself is sold out, or when no variant is known to be available
fun MenuItemDTO?.isSoldOut(): Boolean =
    this?.availability?.isSoldOut()?.takeIf { it } ?:
    this?.variants?.all { it.availability?.isSoldOut() ?: true } ?: true

/**
 * A null item or null collectOnly counts as not collect-only.
 */
fun MenuItemDTO?.isCollectOnly(): Boolean = this?.collectOnly?.toBoolean() ?: false

fun MenuItemDTO?.isBuy1Get1Free(): Boolean =
    this?.variants?.find { it.menuDealAction == "buy_1_get_1_free" } != null

/**
 * Fixed size segment, e.g. baseUrl "b" and filename "f" give "b/0x164/f"; no media gives null.
 */
val MenuItemDTO?.imageUrl: String?
    get() = this?.media?.let { "${it.baseUrl}/0x164/${it.filename}" }

/**
 * Width and height go in as given, e.g. 320 and 180 give "b/320x180/f".
 */
fun MenuItemDTO?.getBannerImageUrl(width: Int, height: Int): String? =
    this?.media?.let { "${it.baseUrl}/${width}x${height}/${it.filename}" }

val MenuItemDTO?.featuredImageUrl: String?
    get() = this?.media?.let { "${it.baseUrl}/0x272/${it.filename}" }

val MenuItemDTO?.selectedVariant: VariantDTO?
    get() {
        // The return inside let leaves the getter, so an empty or null variant list gives null.
        return this?.variants?.let { variantList ->
            if (variantList.isEmpty()) {
                return null
            }

            // With no variant flagged isDefault, the first one is passed through
            // withDefault(true).
            variantList.firstOrNull { it.isDefault } ?: variantList[0].withDefault(true)
        }
    }

val MenuItemDTO?.selectionPrice: Float
    get() {
        return this?.run {
            // A quantity of zero or less is priced as 1, but toCartItem sends the raw quantity.
            val quantity = if (quantity > 0) quantity else 1
            val chosenVariant = selectedVariant ?: return 0f

            // Buy one, get one free: only half of the quantity is charged
            var selectionPrice: Float = if (chosenVariant.menuDealAction == "buy_1_get_1_free") {
                // Half the quantity, rounded up, is charged, e.g. price 5.0 with quantity 2 gives 5.0.
                chosenVariant.price * ((quantity + 1) / 2)
            } else {
                chosenVariant.price.times(quantity)
            }

            // Addons are sorted by ascending price, so first is the cheapest and last the dearest.
            chosenVariant.selectedAddonGroups.forEach { selectedAddonGroup ->
                val sortedAddons = selectedAddonGroup.getSelectedAddons().sortedBy { it.price }
                // For addons priced 1.0 and 2.0 with quantity 3, HIGHEST_PRICE adds 6.0,
                // LOWEST_PRICE adds 3.0 and any other modifier adds 9.0.
                when (selectedAddonGroup.priceModifier) {
                    "HIGHEST_PRICE" -> selectionPrice += sortedAddons.last().price * quantity
                    "LOWEST_PRICE" -> selectionPrice += sortedAddons.first().price * quantity
                    else -> sortedAddons.forEach { addon -> selectionPrice += addon.price * quantity }
                }
                // Extras of every selected addon are charged whatever the group's modifier is.
                sortedAddons.forEach { addon ->
                    addon.getSelectedExtras().forEach { addonExtra ->
                        selectionPrice += addonExtra.price * quantity
                    }
                }
            }

            chosenVariant.selectedExtras.forEach { extra -> selectionPrice += extra.price * quantity }

            // Returns from the getter; the trailing 0f only covers a null item.
            return selectionPrice
        } ?: 0f
    }

fun MenuItemDTO?.toCartItem(): CartItemDTO? =
    this?.let { menuItem ->
        val selectedVariant = this.selectedVariant
        // With no selected variant, variantId becomes 0.
        CartItemDTO(
            sectionId = this.sectionId,
            itemId = menuItem.id,
            variantId = selectedVariant?.id ?: 0,
            quantity = this.quantity
        ).let { cartItem ->
            when {
                // Addons are replaced only when groups are selected; otherwise the cart item keeps
                // its constructor's value.
                selectedVariant?.selectedAddonGroups?.isNotEmpty() == true -> {
                    cartItem.copy(
                        addons = selectedVariant.selectedAddonGroups.map {
                            AddonDTO(
                                id = it.id
                            )
                        }.toMutableList()
                    )
                }

                else -> cartItem
            }
        }.let { cartItem ->
            when {
                selectedVariant?.selectedOptionGroups?.isNotEmpty() == true -> {
                    cartItem.copy(
                        options = selectedVariant.selectedOptionGroups.map {
                            OptionDTO(
                                id = it.id
                            )
                        }.toMutableList()
                    )
                }

                else -> cartItem
            }
        }.let { cartItem ->
            when {
                // Extra groups are sent as OptionDTO holding only the group id.
                selectedVariant?.selectedExtraGroups?.isNotEmpty() == true -> {
                    cartItem.copy(
                        extras = selectedVariant.selectedExtraGroups.map { OptionDTO(it.id) }.toMutableList()
                    )
                }

                else -> cartItem
            }
        }
    }

/**
 * A null item gives ""; null fields appear as "null" in the text.
 */
val MenuItemDTO?.logName: String
    get() = this?.run { "${name} (${description}) [${id}]" } ?: ""
