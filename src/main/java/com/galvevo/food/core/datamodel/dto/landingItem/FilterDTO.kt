package com.galvevo.food.core.datamodel.dto.landingItem

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.EmptyStateDTO
import java.io.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName as c

open class FilterDTO() : Serializable {

    companion object {

        const val FILTER_TYPE_AUTO = "auto"
        const val FILTER_TYPE_CURATED = "curated"
        const val FILTER_TYPE_SPECIALS = "on_special"
    }

    @c("classification_id")
    var id: Int = 0

    /**
     * Because this class is inner, each group holds a reference to its enclosing FilterDTO.
     */
    inner class FilterGroupDTO : Serializable {
        var title: String = ""
        var ids: List<Int> = emptyList()
    }

    @JvmField
    @c("_uuid")
    var uuid: String? = null

    @JvmField
    @c("filter_1_type")
    var filterType: String? = null

    @c("main_image")
    var mainImage: ImageDetailDTO? = null

    @c("indicator_image")
    var indicatorImage: ImageDetailDTO? = null

    @JvmField
    @c("background_color")
    var backgroundColor: String? = null

    @JvmField
    @c("title")
    var titleText: String = ""

    @JvmField
    @c("sub_title")
    var subtitleText: String? = null

    @JvmField
    @c("restaurant_ids")
    var restaurantIds: ArrayList<Int>? = null

    @c("grouped_ids")
    var groupeIds: ArrayList<FilterGroupDTO>? = null

    @c("empty_state")
    var emptyState: EmptyStateDTO? = null

    @JvmField
    var positionRow: Int = 0

    @JvmField
    var positionColumn: Int = 0

    val mainImageUrl: String?
        get() {
            // Returns null, not an empty string, when no image is set.
            if (mainImage == null) {
                return null
            }

            // No separator is added before filename; baseUrl "B" and filename "/f.png" give
            // "B/240x0/f.png".
            return mainImage?.baseUrl + "/240x0" + mainImage!!.filename
        }

    val indicatorImageUrl: String?
        get() {
            if (indicatorImage == null) {
                return null
            }

            // Uses the square "/192x192" size segment, so "B" and "/i.png" give "B/192x192/i.png".
            return indicatorImage?.baseUrl + "/192x192" + indicatorImage!!.filename
        }
}
