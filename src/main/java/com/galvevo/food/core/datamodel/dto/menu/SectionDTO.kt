package com.galvevo.food.core.datamodel.dto.menu

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * Represents a menu section
 *
 * @property id section ID
 * @property name section name
 * @property availability section availability
 * @property iconImageUrl URL of section image
 * @property items array of menu items contained in this section
 * @property styling Section style identifier
 */
@StabilityInferred(parameters = 0)
class SectionDTO : Serializable {

    @JvmField
    var id: Int = 0

    @JvmField
    var name: String? = null

    @JvmField
    var availability: MenuItemAvailabilityDTO? = null

    @SerializedName("header_image_url")
    @JvmField
    var iconImageUrl: String? = null

    @SerializedName("header_image_url_new")
    @JvmField
    var iconImageUrlNew: String? = null

    @JvmField
    var items: List<MenuItemDTO> = listOf()

    @SerializedName("header_styling")
    @JvmField
    var styling: String? = null

    /**
     * Gets section's string representation used in logger
     */
    private fun getLogName(): String {
        // Used by toString, so it also shows up in any string interpolation of a section.
        return "$name [$id]"
    }

    /**
     * Gets the first item with the specified name
     *
     * @param name name of the item to find
     * @return Menu item with the specified name or null if none are found
     */
    fun getItem(name: String): MenuItemDTO? {
        for (item in items) {
            // The comparison ignores case. An item with a null name never matches, and the first
            // match in list order wins.
            if (item.name.equals(name, ignoreCase = true)) {
                return item
            }
        }

        return null
    }

    override fun toString(): String {
        return getLogName()
    }
}
