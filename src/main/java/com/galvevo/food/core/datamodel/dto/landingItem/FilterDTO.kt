/*
 * Serializable landing-page filter read from JSON through SerializedName keys. Restaurant ids
 * arrive either as a flat list or grouped under titles. Two getters build sized image URLs from
 * the nested image details, returning null when an image is absent. Row and column fields hold a
 * grid position.
 */
package com.galvevo.food.core.datamodel.dto.landingItem

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.EmptyStateDTO
import java.io.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

open class FilterDTO() : Serializable {

    companion object {

        const val FILTER_TYPE_AUTO = "auto"
        const val FILTER_TYPE_CURATED = "curated"
        const val FILTER_TYPE_SPECIALS = "on_special"
    }

    @SerializedName("classification_id")
    var id: Int = 0

    /**
     * As an inner class, each group keeps a hidden reference to its enclosing FilterDTO, which
     * Java serialization also writes out.
     */
    inner class FilterGroupDTO : Serializable {
        var title: String = ""
        var ids: List<Int> = emptyList()
    }

    @JvmField
    @SerializedName("_uuid")
    var uuid: String? = null

    @JvmField
    @SerializedName("filter_1_type")
    var filterType: String? = null

    @SerializedName("main_image")
    var mainImage: ImageDetailDTO? = null

    @SerializedName("indicator_image")
    var indicatorImage: ImageDetailDTO? = null

    @JvmField
    @SerializedName("background_color")
    var backgroundColor: String? = null

    @JvmField
    @SerializedName("title")
    var titleText: String = ""

    @JvmField
    @SerializedName("sub_title")
    var subtitleText: String? = null

    @JvmField
    @SerializedName("restaurant_ids")
    var restaurantIds: ArrayList<Int>? = null

    @SerializedName("grouped_ids")
    var groupeIds: ArrayList<FilterGroupDTO>? = null

    @SerializedName("empty_state")
    var emptyState: EmptyStateDTO? = null

    /**
     * Has no SerializedName, so its JSON key is the field name itself.
     */
    @JvmField
    var positionRow: Int = 0

    @JvmField
    var positionColumn: Int = 0

    /**
     * Joins baseUrl, a fixed 240x0 size segment and filename with no separator added; baseUrl B
     * and filename F give B/240x0F.
     */
    val mainImageUrl: String?
        get() {
            if (mainImage == null) {
                return null
            }

            return mainImage?.baseUrl + "/240x0" + mainImage!!.filename
        }

    val indicatorImageUrl: String?
        get() {
            if (indicatorImage == null) {
                return null
            }

            // Same joining, with a 192x192 segment.
            return indicatorImage?.baseUrl + "/192x192" + indicatorImage!!.filename
        }
}
