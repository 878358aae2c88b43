/*
 * Holds one group of extra items with selection bounds, read from JSON by Gson, where items
 * flagged default count as selected. clone builds a separate copy with each item cloned and the
 * transient focusView left null.
 */
package com.galvevo.food.core.datamodel.dto.menu

import android.widget.TextView
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ExtraGroupDTO : Serializable {
    var id: Int = 0

    var name: String = ""

    var label: String = ""

    @SerializedName("minimum_select")
    @JvmField var minSelect: Int = 0

    @SerializedName("maximum_select")
    @JvmField
    var maxSelect: Int = 0

    @JvmField
    var items: MutableList<ExtraItemDTO> = mutableListOf()

    /**
     * Returns all items that are selected by default.
     */
    val selectedItems: List<ExtraItemDTO>
        get() = this.items.filter { it.isDefault }

    @Transient
    @JvmField var focusView: TextView? = null

    fun clone(): ExtraGroupDTO {
        val c = ExtraGroupDTO()
        c.id = this.id
        c.name = this.name
        c.label = this.label
        c.minSelect = this.minSelect
        c.maxSelect = this.maxSelect
        c.items = mutableListOf()
        // When the source list is empty, the copy keeps its own new empty list rather than sharing
        // the original.
        if (!this.items.isNullOrEmpty()) {
            for (item in this.items) {
                c.items.add(item.clone())
            }
        }
        return c
    }
}
