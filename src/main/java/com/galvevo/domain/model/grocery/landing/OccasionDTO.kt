/*
 * Holds one occasion tile read from JSON through Gson: its sort position, image, display text,
 * call to action, campaign identifiers, layout flags, colours, ids and view. Only sort must be
 * passed to the constructor; every other field has a default of null or false.
 */
package com.galvevo.domain.model.grocery.landing

import com.galvevo.domain.model.common.DisplayDTO
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.ViewDTO
import com.galvevo.domain.model.restaurant_landing.banners.ColoursDTO
import com.google.gson.annotations.SerializedName

/**
 * Gson fills uuid from either "_uuid" or "uuid", and the two campaign fields also accept their
 * shorter names. Output always uses the value names "_uuid", "admin_campaign_uuid" and
 * "admin_campaign_type". Because this is a plain class rather than a data class, two instances
 * compare by reference.
 */
class OccasionDTO(
    @SerializedName("sort") val sort: Int,
    @SerializedName("image") val image: ImageDTO? = null,
    @SerializedName("display") val display: DisplayDTO? = null,
    @SerializedName("call_to_action") val callToAction: String? = null,
    @SerializedName(alternate = ["uuid"], value = "_uuid") val uuid: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("sub_title") val subTitle: String? = null,
    @SerializedName("portrait") val portrait: Boolean = false,
    @SerializedName("analytics_id") val analyticsId: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName(alternate = ["campaign_uuid"], value = "admin_campaign_uuid") val adminCampaignUUID: String? = null,
    @SerializedName(
        alternate = ["campaign_type"],
        value = "admin_campaign_type"
    ) val adminCampaignType: String? = null,
    @SerializedName("cropped") val cropped: Boolean = false,
    @SerializedName("image_only") val imageOnly: Boolean = false,
    @SerializedName("colours") val colours: ColoursDTO? = null,
    @SerializedName("ids") val ids: List<Int>? = null,
    @SerializedName("view") val view: ViewDTO? = null
)
