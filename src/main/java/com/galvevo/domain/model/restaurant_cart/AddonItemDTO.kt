/*
 * Immutable add-on entry in a restaurant cart holding id, name, price, options and extras; the
 * helpers return altered copies instead of mutating.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose

@Serializable
data class AddonItemDTO(
    val id: Int = 0,
    @field:Expose(serialize = false) val name: String? = null,
    @field:Expose(serialize = false) val price: Float = 0f,
    val options: List<OptionDTO>? = null,
    val extras: List<OptionDTO>? = null
) {

    fun withExtras(extras: List<OptionDTO>): AddonItemDTO {
        return copy(extras = extras)
    }

    fun withOptions(options: List<OptionDTO>): AddonItemDTO {
        return copy(options = options)
    }
}
