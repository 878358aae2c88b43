/*
 * Describes a cart option with its chosen items; Gson can leave out the name, description, total
 * and price fields when writing, if it is set to honor Expose.
 */
package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.menu.ExtraGroupDTO
import com.google.gson.annotations.Expose
import kotlinx.serialization.Serializable

@Serializable
data class OptionDTO(
    var id: Int? = 0,
    @Expose(serialize = false)
    var name: String? = null,
    @Expose(serialize = false)
    var description: String? = null,
    @Expose(serialize = false)
    var total: Float = 0f,
    var items: List<OptionItemDTO>? = null
){

    fun getItems(optionGroup: ExtraGroupDTO?): List<OptionItemDTO> {

        // Makes id-only items from the group's selected items. A null group or null selection
        // gives an empty list. The instance's own items field is not read.
        return optionGroup?.selectedItems?.map {
            OptionItemDTO(id = it.id)
        }?.toMutableList() ?: emptyList()
    }

    @Serializable
    data class OptionItemDTO(
        var id: Int = 0,
        @Expose(serialize = false)
        var name: String? = null,
        @Expose(serialize = false)
        var price: Float = 0f,
    )

}
