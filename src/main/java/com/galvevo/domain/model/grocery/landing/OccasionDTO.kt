package com.galvevo.domain.model.grocery.landing

import com.galvevo.domain.model.common.DisplayDTO
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.ViewDTO
import com.galvevo.domain.model.restaurant_landing.banners.ColoursDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Only sort lacks a default, so every construction must supply it. Every other field may be left
 * out: the objects, strings and ids fall back to null, and portrait, cropped and imageOnly to
 * false.
 */
class OccasionDTO(
    @c("sort") val sort: Int,
    @c("image") val image: ImageDTO? = null,
    @c("display") val display: DisplayDTO? = null,
    @c("call_to_action") val callToAction: String? = null,
    @c(alternate = ["uuid"], value = "_uuid") val uuid: String? = null,
    @c("title") val title: String? = null,
    @c("sub_title") val subTitle: String? = null,
    @c("portrait") val portrait: Boolean = false,
    @c("analytics_id") val analyticsId: String? = null,
    @c("type") val type: String? = null,
    @c(alternate = ["campaign_uuid"], value = "admin_campaign_uuid") val adminCampaignUUID: String? = null,
    @c(
        alternate = ["campaign_type"],
        value = "admin_campaign_type"
    ) val adminCampaignType: String? = null,
    @c("cropped") val cropped: Boolean = false,
    @c("image_only") val imageOnly: Boolean = false,
    @c("colours") val colours: ColoursDTO? = null,
    @c("ids") val ids: List<Int>? = null,
    @c("view") val view: ViewDTO? = null
)
