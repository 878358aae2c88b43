package com.galvevo.food.core.datamodel.dto.menu

import androidx.compose.runtime.internal.StabilityInferred
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose
import java.io.Serializable
import java.util.Locale
import kotlin.jvm.JvmField

/**
 * Represents menu item
 *
 * @property id menu item ID
 * @property name menu item name
 * @property description menu item description
 */
@StabilityInferred(parameters = 0)
class MenuItemDTO(
    @JvmField var id: Int,

    @JvmField var name: String?,

    @JvmField var description: String?,

    @SerializedName("collect_only")
    private var collectOnly: String?,

    @JvmField var variants: List<VariantDTO>
) : Serializable {

    /**
     * Represents section ID, menu item belongs to
     */
    var sectionId: Int = 0

    /**
     * Defines if menu item is sold out
     */
    var availability: MenuItemAvailabilityDTO? = null

    /**
     * Represents images associated with this menu item
     */
    var media: ImageDetailDTO? = null

    /**
     * Represents reference to parent restaurant that contains this menu item
     */
    @Expose(serialize = false, deserialize = false)
    var restaurant: RestaurantDTO? = null

    /**
     * Represents ordered quantity
     */
    var quantity: Int = 0

    /**
     * Represents index within menu section, -1 if not set
     */
    var index: Int = -1



    /**
     * Case-insensitive substring match on name, then description, both lowercased with the default
     * locale. A null field never matches. An empty search string matches any item with a non-null
     * name or description.
     */
    fun containsString(string: String): Boolean {
        if (name?.lowercase(Locale.getDefault())?.contains(string.lowercase(Locale.getDefault())) == true) {
            return true
        }
        if (description?.lowercase(Locale.getDefault())?.contains(string.lowercase(Locale.getDefault())) == true) {
            return true
        }
        return false
    }

    /**
     * Get banner (wide) image url of specified width and height
     *
     * @param width image width
     * @param height image height
     */
    fun getBannerImageUrl(width: Int, height: Int): String? {
        if (media == null) {
            return null
        }

        // Builds "baseUrl/WIDTHxHEIGHT/filename". For example, 640 and 360 give
        // "baseUrl/640x360/filename".
        return "${media!!.baseUrl}/${width}x${height}/${media!!.filename}"
    }

    /**
     * Get menu item featured image
     */
    fun getFeaturedImageUrl(): String? {
        if (media == null) {
            return null
        }

        return "${media!!.baseUrl}/0x272/${media!!.filename}"
    }

    /**
     * Gets the menu item's image URL
     *
     * @return image URL or null if none is set
     */
    fun getImageUrl(): String? {
        if (media == null) {
            return null
        }

        return "${media!!.baseUrl}/0x164/${media!!.filename}"
    }

    /**
     * Gets the item variant with lowest special price
     *
     * @return variant with lowest special price or null if no variants are on sale
     */
    fun getLowestSpecial(): VariantDTO? {
        // Only variants with oldPrice above zero count as on sale. Returns null when no variant
        // qualifies or the list is empty.
        return variants.filter { it.oldPrice > 0 }.minByOrNull { it.price }
    }

    /**
     * Gets selected variant
     *
     * @return null if there are no variants, otherwise selected variant (the first one is selected if none is)
     */
    fun getSelectedVariant(): VariantDTO? {
        if (variants.isEmpty()) {
            return null
        }

        for (variant in variants) {
            if (variant.isDefault) {
                return variant
            }
        }

        // in case nothing is selected, select first item and return it
        val firstVariant = variants[0]
        // This getter mutates state: marking the first variant default makes every later call
        // return that same variant until it is reset.
        firstVariant.isDefault = true

        return firstVariant
    }

    /**
     * Gets selected variant's price (multiplied by the quantity)
     *
     * @return total price
     */
    fun getSelectionPrice(): Float {
        // if quantity is not positive, default to 1
        val quantity = if (quantity <= 0) 1 else quantity

        val variant = getSelectedVariant() ?: return 0.0f
        val selectedAddonGroups = variant.selectedAddonGroups

        // Buy 1 get 1 free charges half the quantity, rounded up, at the base price. Addons and
        // extras are still charged in full. For example, price 100 with quantity 3 gives 200.
        var totalPrice: Float = if (variant.menuDealAction == "buy_1_get_1_free") {
            variant.price * ((quantity + 1) / 2)
        } else {
            variant.price * quantity
        }
        for (group in selectedAddonGroups) {
            // Sorting ascending puts the cheapest addon first and the priciest last. The
            // HIGHEST_PRICE and LOWEST_PRICE branches need at least one selected addon, because
            // first() and last() throw on an empty list.
            val items = group.getSelectedAddons().sortedBy { it.price }

            when (group.priceModifier) {
                "HIGHEST_PRICE" -> {
                    totalPrice += items.last().price * quantity
                }
                "LOWEST_PRICE" -> {
                    totalPrice += items.first().price * quantity
                }
                else -> {
                    // default action is summing prices
                    for (addon in items) {
                        // For example, addons priced 10 and 5 with quantity 2 add 30.
                        totalPrice += addon.price * quantity
                    }
                }
            }

            // Extras of every selected addon are charged whatever the group's price modifier, so
            // they are added even when only one addon's price counts.
            for (i in items) {
                for (extra in i.selectedExtras) {
                    totalPrice += extra.price * quantity
                }
            }
        }
        // Variant-level extras are added after all addon groups.
        for (extra in variant.selectedExtras) {
            totalPrice += extra.price * quantity
        }

        return totalPrice
    }

    /**
     * Determines whether menu item is buy 1 get 1 free
     *
     * @return true if menu item is buy 1 get free, false otherwise
     */
    fun isBuy1Get1Free(): Boolean {
        return variants.any { it.menuDealAction == "buy_1_get_1_free" }
    }

    /**
     * Determines whether this item is collect only
     */
    fun isCollectOnly(): Boolean {
        // String.toBoolean gives true only for "true" in any case. Null or any other text gives
        // false.
        return collectOnly.toBoolean()
    }

    /**
     * Determines whether this item is customisable
     *
     * @return true if this item is customisable, false otherwise
     */
    fun isCustomisable(): Boolean {
        // Customisable when there is a choice of variants or the first variant has addon, extra or
        // option indices.
        return variants.size > 1
                || variants.firstOrNull()?.addonIndices?.isNotEmpty() == true
                || variants.firstOrNull()?.extraIndices?.isNotEmpty() == true
                || variants.firstOrNull()?.optionIndices?.isNotEmpty() == true
    }

    /**
     * Determines whether this item has promotion
     *
     * @return true if item has promotion; false otherwise
     */
    fun isPromo(): Boolean {
        // a buy 1 get 1 free item has promo even without old price set
        return isBuy1Get1Free() || getLowestSpecial()?.percentageDiscount ?: 0 > 0
    }

    /**
     * Determines whether menu item is sold out
     *
     * @return true if item is sold out, false otherwise
     */
    fun isSoldOut(): Boolean {
        // Item-level sold out overrides variant state.
        if (availability?.isSoldOut == true) {
            return true
        }

        // The item stays available only if some variant explicitly reports not sold out. Null
        // variant availability, or no variants, counts as sold out.
        for (variant in variants) {
            if (variant.availability?.isSoldOut == false) {
                return false
            }
        }

        return true
    }

    /**
     * Resets selection state of all menu item's options
     */
    fun resetMenuItem() {
        for (variant in variants) {
            resetVariant(variant)
        }
    }

    /**
     * Converts menu item to corresponding [CartItemDTO]
     *
     * @return [CartItemDTO] with data associated with this menu item
     */
    fun toCartItem(): CartItemDTO {
        val item = CartItemDTO()

        item.itemId = id
        // Falls back to 0 when there are no variants. This call may mark the first variant as
        // default.
        item.variantId = getSelectedVariant()?.id ?: 0
        item.sectionId = sectionId
        item.quantity = quantity

        // Returns the same variant as above, because the previous call already fixed the default.
        val selectedVariant = getSelectedVariant()
        // An empty selection leaves addons unset rather than setting an empty list. Options and
        // extras below follow the same rule.
        selectedVariant
            ?.selectedAddonGroups
            ?.takeIf { it.isNotEmpty() }
            ?.map { CartItemDTO.AddonDTO(it) }
            ?.toMutableList()
            ?.also { item.addons = it }

        selectedVariant
            ?.selectedOptionGroups
            ?.takeIf { it.isNotEmpty() }
            ?.map { CartItemDTO.OptionDTO(it) }
            ?.toMutableList()
            ?.also { item.options = it }

        selectedVariant
            ?.selectedExtraGroups
            ?.takeIf { it.isNotEmpty() }
            ?.map { CartItemDTO.OptionDTO(it) }
            ?.toMutableList()
            ?.also { item.extras = it }

        return item
    }

    /**
     * Gets this item's string representation used in logger
     */
    private fun getLogName(): String {
        // A null name or description prints as "null".
        val name = "$name ($description)"
        return "$name [$id]"
    }

    override fun toString(): String {
        return getLogName()
    }

    companion object {

        /**
         * Resets selection state of an addon and its extra and option groups
         *
         * @param addon [AddonItemDTO] to reset selection state for
         */
        fun resetAddon(addon: AddonItemDTO) {
            addon.isDefault = false
            resetExtraGroups(addon.extraGroups)
            // Option groups are reset through the same extra-group routine, since both are
            // ExtraGroupDTO lists.
            resetExtraGroups(addon.optionGroups)
        }

        /**
         * Resets selection state of addon groups
         *
         * @param addonGroups addon groups that needs to be deselected
         */
        fun resetAddonGroups(addonGroups: List<AddonGroupDTO>) {
            for (group in addonGroups) {
                val items = group.items
                // Addon groups may have no item list.
                if (items != null) {
                    for (item in items) {
                        resetAddon(item)
                    }
                }
            }
        }

        /**
         * Resets selection state of an extra
         *
         * @param extra extra to reset
         */
        fun resetExtra(extra: ExtraItemDTO) {
            extra.isDefault = false
        }

        /**
         * Resets selection state of extra groups
         *
         * @param extraGroups extra groups to reset
         */
        fun resetExtraGroups(extraGroups: List<ExtraGroupDTO>) {
            for (group in extraGroups) {
                for (item in group.items) {
                    resetExtra(item)
                }
            }
        }

        /**
         * Resets selection state of menu items variant, its addon groups, extras and options
         *
         * @param variant variant to reset
         */
        fun resetVariant(variant: VariantDTO) {
            // With no default left, the next getSelectedVariant call selects the first variant
            // again.
            variant.isDefault = false

            resetAddonGroups(variant.addonGroups)
            resetExtraGroups(variant.extraGroups)
            resetExtraGroups(variant.optionGroups)
        }
    }
}
