/*
 * Holds one banner as Gson decodes it, each SerializedName key naming the JSON field that fills a
 * property. Every constructor parameter has a default, so a key missing from the JSON leaves its
 * property null, or false for the flags. The image, colours and view properties hold nested
 * objects decoded the same way.
 */
package com.galvevo.domain.model.restaurant_landing.banners

import com.galvevo.domain.model.common.DisplayDTO
import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.ViewDTO
import com.google.gson.annotations.SerializedName

data class BannerDTO(
    @SerializedName("image")
    val image: ImageDTO? = null,
    @SerializedName("display")
    val display: DisplayDTO? = null,
    @SerializedName("call_to_action")
    val callToAction: String ? = null,
    @SerializedName(value = "_uuid", alternate = ["uuid"])
    val uuid: String?=null,
    @SerializedName("title")
    val title: String?=null,
    @SerializedName("sub_title")
    val subTitle: String?=null,
    @SerializedName("portrait")
    val portrait: Boolean = false,
    @SerializedName("analytics_id")
    val analyticsId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName(value = "admin_campaign_uuid",alternate = ["campaign_uuid"])
    val adminCampaignUUID: String? = null,
    @SerializedName(value = "admin_campaign_type",alternate = ["campaign_type"])
    val adminCampaignType: String? = null,
    @SerializedName("cropped")
    val cropped: Boolean = false,
    @SerializedName("image_only")
    val imageOnly: Boolean = false,
    @SerializedName("colours")
    val colours: ColoursDTO? = null,
    @SerializedName("ids")
    val ids: List<Int>? = null,
    @SerializedName("view")
    val view: ViewDTO? = null
) {
}
