/*
 * Holds one menu item variant as read from JSON, with its price, discount, availability and index
 * lists alongside lists of resolved groups. The with* methods return changed copies and leave the
 * instance as it is. The selected* getters work out the current choices from whichever group items
 * are flagged default, so they only change when new groups are supplied through those copies.
 */
package com.galvevo.domain.model.menu

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a key missing from the input leaves zero, false, null or an empty
 * list.
 */
@Serializable
data class VariantDTO(
    @JvmField val id: Int = 0,
    @JvmField val name: String? = null,
    @SerializedName("default") @JvmField val isDefault: Boolean = false,
    @JvmField val price: Float = 0.0f,
    @SerializedName("old_price") @JvmField val oldPrice: Float = 0.0f,
    @SerializedName("percentage_discount") val percentageDiscount: Float = 0.0f,
    @JvmField val availability: MenuItemAvailabilityDTO? = null,
    @SerializedName("menu_deal_action") val menuDealAction: String? = null,
    @SerializedName("option_indices") val optionIndices: List<Int> = emptyList(),
    @SerializedName("extra_indices") val extraIndices: List<Int> = emptyList(),
    @SerializedName("addon_indices") val addonIndices: List<Int> = emptyList(),
    @JvmField val optionGroups: List<ExtraGroupDTO> = emptyList(),
    @JvmField val extraGroups: List<ExtraGroupDTO> = emptyList(),
    @JvmField val addonGroups: List<AddonGroupDTO> = emptyList()
) : java.io.Serializable {
    fun withOptionGroups(optionGroups: List<ExtraGroupDTO>) = copy(optionGroups = optionGroups)

    fun withAddonGroups(addonGroups: List<AddonGroupDTO>) = copy(addonGroups = addonGroups)

    fun withGroups(
        optionGroups: List<ExtraGroupDTO>,
        extraGroups: List<ExtraGroupDTO>,
        addonGroups: List<AddonGroupDTO>
    ) = copy(optionGroups = optionGroups, extraGroups = extraGroups, addonGroups = addonGroups)

    fun withDefault(isDefault: Boolean) = copy(isDefault = isDefault)

    /**
     * Recomputed on each access, with items flattened in group order: groups holding defaults [a]
     * and [b, c] give [a, b, c].
     */
    val selectedOptions: List<ExtraItemDTO> get() =
        optionGroups.flatMap { group -> group.items.filter { it.isDefault } }

    /**
     * Keeps a group only if at least one of its items is default, and preserves group order.
     */
    val selectedOptionGroups: List<ExtraGroupDTO> get() =
        optionGroups.filter { group -> group.items.any { it.isDefault } }

    val selectedExtras: List<ExtraItemDTO> get() =
        extraGroups.flatMap { group -> group.items.filter { it.isDefault } }

    val selectedExtraGroups: List<ExtraGroupDTO> get() =
        extraGroups.filter { group -> group.items.any { it.isDefault } }

    /**
     * Unlike selectedAddonGroups, this asserts items is non-null, so a group with null items
     * throws here.
     */
    val selectedAddons: List<AddonItemDTO> get() =
        addonGroups.flatMap { group -> group.items!!.filter { it.isDefault } }

    val selectedAddonGroups: List<AddonGroupDTO> get() =
        addonGroups.filter { group -> group.items?.any { it.isDefault } == true }

    /**
     * Shows only id and name, so a missing name prints as "5 null".
     */
    override fun toString(): String = "$id $name"
}
