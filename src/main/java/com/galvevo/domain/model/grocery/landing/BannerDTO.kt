package com.galvevo.domain.model.grocery.landing

import com.google.gson.annotations.SerializedName as JsonKey
import com.galvevo.domain.model.common.DisplayDTO
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.ViewDTO
import com.galvevo.domain.model.restaurant_landing.banners.ColoursDTO
import kotlinx.serialization.Serializable

/**
 * Only sort has no default, so a payload without it fails to decode. Every other field falls back
 * to null or false when absent. Give any new field a default so payloads lacking it still decode.
 */
@Serializable
data class BannerDTO(
    @JsonKey("sort") val sort: Int,
    @JsonKey("image") val image: ImageDTO? = null,
    @JsonKey("display") val display: DisplayDTO? = null,
    @JsonKey("call_to_action") val callToAction: String? = null,
    @JsonKey("_uuid", alternate = ["uuid"]) val uuid: String? = null,
    @JsonKey("title") val title: String? = null,
    @JsonKey("sub_title") val subTitle: String? = null,
    @JsonKey("portrait") val portrait: Boolean = false,
    @JsonKey("analytics_id") val analyticsId: String? = null,
    @JsonKey("type") val type: String? = null,
    @JsonKey("admin_campaign_uuid", alternate = ["campaign_uuid"]) val adminCampaignUUID: String? = null,
    @JsonKey("admin_campaign_type", alternate = ["campaign_type"]) val adminCampaignType: String? = null,
    @JsonKey("cropped") val cropped: Boolean = false,
    @JsonKey("image_only") val imageOnly: Boolean = false,
    @JsonKey("colours") val colours: ColoursDTO? = null,
    @JsonKey("ids") val ids: List<Int>? = null,
    @JsonKey("view") val view: ViewDTO? = null
)
