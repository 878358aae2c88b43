package com.galvevo.food.core.datamodel.dto.menu

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class AddonItemDTO : ExtraItemDTO(), Serializable {
    @SerializedName("variant_id")
    @JvmField var variantId: Int = 0

    @SerializedName("option_indices")
    var optionIndices: List<Int> = emptyList()

    @SerializedName("extra_indices")
    var extraIndices: List<Int> = emptyList()

    /**
     * Options that belong to this addon, groups the selectable options.
     */
    @JvmField var optionGroups: MutableList<ExtraGroupDTO> = ArrayList()

    /**
     * Extras that belong to this addon, groups the selectable extras.
     */
    @JvmField var extraGroups: MutableList<ExtraGroupDTO> = ArrayList()

    /**
     * Default items of every extra group, flattened in group order; empty when there are no
     * groups.
     */
    val selectedExtras: List<ExtraItemDTO>
        get() {
            return extraGroups.flatMap { it.items.filter { it.isDefault } }
        }

    /**
     * The copy starts with empty optionGroups and extraGroups. The index lists are assigned, so
     * the copy shares them with this item.
     */
    override fun clone(): AddonItemDTO {
        val c = AddonItemDTO()
        c.id = this.id
        c.variantId = this.variantId
        c.name = this.name
        c.isDefault = super.isDefault
        c.price = this.price
        c.availability = this.availability
        c.extraIndices = this.extraIndices
        c.optionIndices = this.optionIndices
        return c
    }

    /**
     * An item with id 7 and name "Chips" gives "7 Chips".
     */
    override fun toString(): String {
        return "$id $name"
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is AddonItemDTO) {
            false
        } else this.toString() == other.toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    /**
     * Default items of every option group, flattened in group order; empty when there are no
     * groups.
     */
    val selectedOptions: List<ExtraItemDTO>
        get() {
            return optionGroups.flatMap { it.items.filter { it.isDefault } }
        }
}
