/*
 * Describes one menu extra group with selection limits and items, and builds copies that change
 * only the item list.
 */
package com.galvevo.domain.model.menu

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ExtraGroupDTO(
    val id: Int = 0,
    val name: String = "",
    val label: String = "",
    
    @field:SerializedName("minimum_select")
    val minSelect: Int = 0,
    
    @field:SerializedName("maximum_select")
    @JvmField
    val maxSelect: Int = 0,
    
    @JvmField
    val items: List<ExtraItemDTO> = emptyList()
) : java.io.Serializable {
    
    // Items marked as default
    val selectedItems: List<ExtraItemDTO>
        get() = items.filter { it.isDefault }
    
    fun clone(): ExtraGroupDTO {
        // Each item is passed through toImmutable before being stored, whereas withItems below
        // keeps the given list as it is.
        return copy(items = items.map { it.toImmutable() })
    }
    
    fun withItems(items: List<ExtraItemDTO>): ExtraGroupDTO = copy(items = items)
}
