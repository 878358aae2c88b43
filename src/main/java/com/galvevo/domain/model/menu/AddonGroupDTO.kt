/*
 * Models a menu addon group that Gson or kotlinx.serialization can read, holding selection limits,
 * a price-modifier string and a nullable list of addon items. The copy helpers rebuild the group
 * from id, name, label, limits and modifier only, so each copy drops isDefault, price and
 * availability. The selection getters pick the items whose own isDefault flag is set.
 */
package com.galvevo.domain.model.menu

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AddonGroupDTO(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("default")
    val isDefault: Boolean = false,
    val price: Float = 0f,
    val availability: MenuItemAvailabilityDTO? = null,
    val label: String? = "",
    @SerializedName("minimum_select")
    val minSelect: Int = 0,
    @SerializedName("maximum_select")
    val maxSelect: Int = 0,
    @SerializedName("price_modifier")
    val priceModifier: String? = null,
    val items: List<AddonItemDTO>? = null
) : java.io.Serializable {

    /**
     * Copy with a fresh list of cloned items; isDefault, price and availability
     * fall back to their defaults.
     */
    fun clone(): AddonGroupDTO {
        return AddonGroupDTO(
            id              = id,
            name            = name,
            label           = label,
            minSelect       = minSelect,
            maxSelect       = maxSelect,
            priceModifier   = priceModifier,
            items           = items?.map { it.clone() },  // deep-copy items too
        )
    }

    /**
     * These are the string values priceModifier is compared against; nothing here checks that a
     * loaded value is one of them.
     */
    object PriceModifier {
        const val LOWEST = "LOWEST_PRICE"
        const val HIGHEST = "HIGHEST_PRICE"
        const val DELTA = "DELTA_PRICES"
        const val SUM = "SUM_PRICES"
    }

    /**
     * For example, label "Sauces", SUM_PRICES and minSelect 1 give "Sauces SUM_PRICES[1]"; a null
     * label prints as "null".
     */
    override fun toString(): String {
        return "$label $priceModifier[$minSelect]"
    }

    fun withItems(items: List<AddonItemDTO>): AddonGroupDTO {
        return AddonGroupDTO(
            id = id,
            name = name,
            label = label,
            minSelect = minSelect,
            maxSelect = maxSelect,
            priceModifier = priceModifier,
            items = items
        )
    }

    /**
     * Same result as withItems; the list is used as given, so the new group shares its item
     * objects with the caller.
     */
    fun withAddons(addons: List<AddonItemDTO>): AddonGroupDTO {
        return AddonGroupDTO(
            id = id,
            name = name,
            label = label,
            minSelect = minSelect,
            maxSelect = maxSelect,
            priceModifier = priceModifier,
            items = addons
        )
    }

    /**
     * Null items give an empty list rather than null.
     */
    fun getSelectedAddons(): List<AddonItemDTO> {
        return items?.filter { it.isDefault } ?: emptyList()
    }

    /**
     * Like [getSelectedAddons], but returns null when there are no items.
     */
    fun getSelectedItems(): List<AddonItemDTO>? {
        return items?.filter { it.isDefault }
    }
}
