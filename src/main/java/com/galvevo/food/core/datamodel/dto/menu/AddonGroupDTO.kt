/*
 * Holds one addon group read from JSON by Gson: its selection bounds, a price-modifier key and its
 * addon items, where items flagged default count as selected. clone copies the scalar fields and
 * clones each item, and leaves the transient focusView null. equals and hashCode compare only id,
 * the bounds, name, label and price modifier, so two groups with different items are still equal.
 */
package com.galvevo.food.core.datamodel.dto.menu

import android.widget.TextView
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class AddonGroupDTO : Serializable {
    var id: Int = 0

    var name: String = ""

    var label: String = ""

    @SerializedName("minimum_select")
    @JvmField var minSelect: Int = 0

    @SerializedName("maximum_select")
    @JvmField var maxSelect: Int = 0

    @SerializedName("price_modifier")
    @JvmField var priceModifier: String? = null

    @JvmField var items: List<AddonItemDTO>? = null

    /**
     * Null when items is null; otherwise the default-flagged items in list order.
     * getSelectedAddons applies the same filter but returns an empty list instead of null.
     */
    val selectedItems: List<AddonItemDTO>?
        get() = this.items?.filter { it.isDefault }

    /**
     * Marked transient, so Gson and Java serialization skip it by default; clone leaves it null in
     * the copy.
     */
    @Transient
    @JvmField var focusView: TextView? = null

    /**
     * Known values for priceModifier. The field itself is a plain string, so other values are not
     * rejected.
     */
    object PriceModifier {
        const val HIGHEST = "HIGHEST_PRICE"
        const val LOWEST = "LOWEST_PRICE"
        const val SUM = "SUM_PRICES"
        const val DELTA = "DELTA_PRICES"
    }

    fun clone(): AddonGroupDTO {
        val c = AddonGroupDTO()
        c.id = this.id
        c.name = this.name
        c.label = this.label
        c.minSelect = this.minSelect
        c.maxSelect = this.maxSelect
        c.priceModifier = this.priceModifier
        c.items = this.items?.map { it.clone() }
        return c
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as AddonGroupDTO

        if (id != other.id) return false
        if (minSelect != other.minSelect) return false
        if (maxSelect != other.maxSelect) return false
        if (name != other.name) return false
        if (label != other.label) return false
        if (priceModifier != other.priceModifier) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + minSelect
        result = 31 * result + maxSelect
        result = 31 * result + name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (priceModifier?.hashCode() ?: 0)
        return result
    }

    fun getSelectedAddons(): List<AddonItemDTO> {
        return items?.filter { it.isDefault } ?: emptyList()
    }

    override fun toString(): String {
        return "$label $priceModifier[$minSelect]"
    }
}
