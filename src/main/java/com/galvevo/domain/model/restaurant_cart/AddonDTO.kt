/*
 * Describes a cart addon group and builds its cart items from a menu addon group, keeping only the
 * ids of each selected item and its option and extra groups.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.Expose
import com.galvevo.domain.model.menu.AddonGroupDTO
import kotlinx.serialization.Serializable

/**
 * Name, description and total carry Gson's Expose with serialize = false, so a Gson that honours
 * Expose reads them but leaves them out when writing.
 */
@Serializable
data class AddonDTO(
    val id: Int? = 0,
    @field:Expose(serialize = false)
    val name: String? = null,
    @field:Expose(serialize = false)
    val description: String? = null,
    @field:Expose(serialize = false)
    val total: Float = 0.0f,
    val items: List<AddonItemDTO>? = null

) {
    // Maps the group's selected menu items to cart items carrying only the item, option and extra ids.
    fun getItems(addonGroup: AddonGroupDTO?): List<AddonItemDTO>? {
        // Yields null when the group or its selected items are null; an item with null extraGroups
        // gets an empty extras list.
        return addonGroup?.getSelectedItems()?.map { item ->
            AddonItemDTO(item.id).withOptions(
                item.optionGroups.map { OptionDTO(it.id) }).withExtras(
                    item.extraGroups?.map { OptionDTO(
                        it.id
                    )} ?: listOf())
        }
    }
}
