/*
 * Represents one add-on menu item as a serializable value whose fields all have defaults, with
 * Gson key names mapped onto the snake_case keys. The with-methods and clone return modified
 * copies and leave the receiver unchanged. getSelectedExtras reads the default flags inside
 * extraGroups, and equality and hashing are defined by hand rather than by the data class.
 */
package com.galvevo.domain.model.menu

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable

data class AddonItemDTO(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("default") val isDefault: Boolean = false,
    val price: Float = 0f,
    val availability: MenuItemAvailabilityDTO? = null,
    @SerializedName("variant_id") val variantId: Int = 0,
    @SerializedName("option_indices") val optionIndices: List<Int> = emptyList(),
    @SerializedName("extra_indices") val extraIndices: List<Int> = emptyList(),
    val optionGroups: List<ExtraGroupDTO> = emptyList(),
    val extraGroups: List<ExtraGroupDTO>? = emptyList()
): java.io.Serializable {

    /**
     * The data class copy is shallow, so the clone shares its lists and nested DTOs with this
     * instance.
     */
    fun clone(): AddonItemDTO {
        return this.copy()
    }

    fun withDefault(isDefault: Boolean): AddonItemDTO {
        return this.copy(isDefault = isDefault)
    }

    fun withPrice(price: Float): AddonItemDTO {
        return this.copy(price = price)
    }

    fun withOptionGroups(optionGroups: List<ExtraGroupDTO>): AddonItemDTO {
        return this.copy(optionGroups = optionGroups)
    }

    fun withExtraGroups(extraGroups: List<ExtraGroupDTO>): AddonItemDTO {
        return this.copy(extraGroups = extraGroups)
    }

    // Collects the extras marked as default across all extra groups.
    fun getSelectedExtras(): List<ExtraItemDTO> {
        val items = mutableListOf<ExtraItemDTO>()
        // When extraGroups is null the loop is skipped and an empty list is returned.
        extraGroups?.forEach { group ->
            group.items.forEach { item ->
                if (item.isDefault) {
                    items.add(item)
                }
            }
        }
        return items
    }

    override fun toString(): String {
        // Equality depends on this text, so the addon with id 7 and name Fries prints as "7
        // Fries".
        return "$id $name"
    }

    /**
     * Two addons with the same id and name are equal even when price, default flag or groups
     * differ.
     */
    public override fun equals(other: Any?): Boolean {
        return (other is AddonItemDTO) && toString() == other.toString()
    }

    public override fun hashCode(): Int {
        // Folds variantId, both index lists and both group lists with the multiplier 31, and a
        // null extraGroups adds 0.
        return ((((variantId * 31 + optionIndices.hashCode()) * 31 + extraIndices.hashCode()) * 31 + optionGroups.hashCode()) * 31 + (extraGroups?.hashCode() ?: 0))
    }
}
