/*
 * Holds one menu section with its items, availability and header image fields, and finds an item
 * by name; the Gson names map the header fields to keys with a header prefix.
 */
package com.galvevo.domain.model.menu

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SectionDTO(
    @JvmField val id: Int = 0,
    @JvmField val name: String? = null,
    @SerializedName("header_image_url")
    @JvmField val iconImageUrl: String? = null,
    @SerializedName("header_image_url_new")
    @JvmField val iconImageUrlNew: String? = null,
    @SerializedName("header_styling")
    @JvmField val styling: String? = null,
    @JvmField val items: List<MenuItemDTO> = listOf(),
    @JvmField val availability: MenuItemAvailabilityDTO? = null,
) : java.io.Serializable {

    private fun getLogName(): String {
        return "$name [$id]"
    }
    
    /**
     * Scans in list order and returns the first item whose name matches ignoring case, or null
     * when none match or the list is empty.
     */
    fun getItem(name: String): MenuItemDTO? {
        for(item in items){
            if(item.name.equals(name, ignoreCase = true)) return item
        }
        return null
    }
    
    /**
     * For example, id 4 named "Drinks" gives "Drinks [4]"; a null name gives "null [4]".
     */
    override fun toString(): String {
        return getLogName()
    }
}
