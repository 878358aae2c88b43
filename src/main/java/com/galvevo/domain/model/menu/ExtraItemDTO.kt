package com.galvevo.domain.model.menu

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Represents an extra of a menu item
 *
 * @property id The unique id of the extra
 * @property name The name of the extra
 * @property isDefault Whether the extra is selected by default or not
 * @property price The price of the extra
 */
@Serializable
data class ExtraItemDTO(
    val id: Int = 0,
    val name: String = "",
    @field:SerializedName("default") val isDefault: Boolean = false,
    val price: Float = 0f,
    val availability: MenuItemAvailabilityDTO? = null
) : java.io.Serializable {
    /**
     * @return a copy of this [ExtraItemDTO]
     */
    fun toImmutable(): ExtraItemDTO {
        // The copy is shallow, so availability still points to the same object as in this
        // instance.
        return copy()
    }

    /**
     * Returns a new instance and leaves this one unchanged.
     */
    fun withDefault(isDefault: Boolean) = copy(isDefault = isDefault)
}
