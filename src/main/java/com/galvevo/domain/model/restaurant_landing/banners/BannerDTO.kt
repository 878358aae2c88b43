package com.galvevo.domain.model.restaurant_landing.banners

import com.galvevo.domain.model.common.DisplayDTO
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.ViewDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Every property has a default, so BannerDTO() builds a banner with all nullable fields null and
 * the portrait, cropped and imageOnly flags false.
 */
data class BannerDTO(
    @c("image")
    val image: ImageDTO? = null,
    @c("display")
    val display: DisplayDTO? = null,
    @c("call_to_action")
    val callToAction: String ? = null,
    @c(value = "_uuid", alternate = ["uuid"])
    val uuid: String?=null,
    @c("title")
    val title: String?=null,
    @c("sub_title")
    val subTitle: String?=null,
    @c("portrait")
    val portrait: Boolean = false,
    @c("analytics_id")
    val analyticsId: String? = null,
    @c("type")
    val type: String? = null,
    @c(value = "admin_campaign_uuid",alternate = ["campaign_uuid"])
    val adminCampaignUUID: String? = null,
    @c(value = "admin_campaign_type",alternate = ["campaign_type"])
    val adminCampaignType: String? = null,
    @c("cropped")
    val cropped: Boolean = false,
    @c("image_only")
    val imageOnly: Boolean = false,
    @c("colours")
    val colours: ColoursDTO? = null,
    @c("ids")
    val ids: List<Int>? = null,
    @c("view")
    val view: ViewDTO? = null
) {
}
