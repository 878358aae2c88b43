/*
 * Menu data with sections, option, extra and addon groups, and featured item groups, readable by
 * kotlinx, Gson (via the featured_items key) and Java serialization.
 */
package com.galvevo.domain.model.menu

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so decoding input that lacks a field yields id 0 or a null.
 */
@Serializable
data class MenuDTO(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    @JvmField
    val sections: List<SectionDTO>? = null,
    val options: List<ExtraGroupDTO>? = null,
    val extras: List<ExtraGroupDTO>? = null,
    @JvmField
    val addons: List<AddonGroupDTO>? = null,
    @SerializedName("featured_items")
    val featuredItems: List<FeaturedItemsDTO>? = null
) : java.io.Serializable
