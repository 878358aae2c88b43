/*
 * Describes one landing banner as Gson reads it from JSON, keeping missing fields at their
 * declared defaults, and derives display values from it. Image URLs place a width chosen by layout
 * type between the image base and the file name. The identifier hashes the object's own JSON, and
 * redirect detection checks the campaign type against a display URL.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.groceries.ViewDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import java.util.UUID

open class BannerDTO {
    @SerializedName("endpoint")
    open val endpoint: String? = null

    @SerializedName("ids")
    open val ids: List<Int>? = null

    @SerializedName("vertical")
    open val vertical: List<String> = emptyList()

    @SerializedName("type")
    open val type: String? = null

    @SerializedName("sub_type")
    open val subType: String? = null

    @SerializedName("source")
    open val source: String? = null

    /**
     * Reads admin_campaign_type, or campaign_type when only that key appears; the UUID field below
     * pairs its keys the same way.
     */
    @SerializedName(value = "admin_campaign_type", alternate = ["campaign_type"])
    open val adminCampaignType: String? = null

    @SerializedName(value = "admin_campaign_uuid", alternate = ["campaign_uuid"])
    open val adminCampaignUUID: String? = null

    @SerializedName("title")
    open val title: String? = null

    @SerializedName("sub_title")
    open val subTitle: String? = null

    @SerializedName("call_to_action")
    open val callToAction: String? = null

    @SerializedName("display")
    open val display: DisplayDTO? = null

    @SerializedName("image")
    open val image: ImageDTO? = null

    @SerializedName("cropped")
    open val cropped: Boolean = false

    @SerializedName("image_only")
    open val imageOnly: Boolean = false

    @SerializedName("portrait")
    open val portrait: Boolean = false

    /**
     * Takes _uuid first and falls back to a uuid key.
     */
    @SerializedName(alternate = ["uuid"], value = "_uuid")
    open val uuid: String? = null

    @SerializedName("view")
    open val view: ViewDTO? = null

    @SerializedName("analytics_id")
    open val analyticsId: String? = null

    @SerializedName("colours")
    open val colours: ColoursDTO? = null

    data class ColoursDTO(
        @SerializedName("background")
        val background: String?,
        @SerializedName("button_text")
        val buttonText: String?,
        @SerializedName("button")
        val button: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
    )

    /**
     * Uses the banner title, then the display title, and is null if both are missing.
     */
    val bannerCampaignName
        get() = title ?: display?.title

    val imageURL: String get() = getImageURL(type)

    /**
     * An occasion banner type gives base/300x0/file and any other type gives base/260x0/file; a
     * null image puts the text null in both parts.
     */
    fun getImageURL(bannerType: String?): String {
        return if (bannerType == GroceryBannerDTO.LayoutType.OCCASION_BANNER.type) {
            "${image?.baseURL}/300x0/${image?.filename}"
        } else {
            "${image?.baseURL}/260x0/${image?.filename}"
        }
    }

    enum class BannerCampaignType(val type: String, val enum: Int) {
        OTHER("other", 0)
    }

    enum class LayoutType(val type: String, val enum: Int) {
        SMALL_BANNER("small_banner", 0),
        LARGE_BANNER("large_banner", 1),
        DELUXE_BANNER("deluxe_banner", 2),
    }

    enum class LayoutSubType(val type: String, val enum: Int) {
        SINGLE("single", 0)
    }

    /**
     * Builds a name-based UUID from this banner's Gson JSON, so two banners with equal fields get
     * the same string.
     */
    fun toUUID(): String {
        return UUID.nameUUIDFromBytes(Gson().toJson(this).toByteArray()).toString()
    }

    /**
     * True only for the other campaign type with a non-blank display URL; a null display counts as
     * blank.
     */
    fun isRedirect(): Boolean {
        return adminCampaignType == BannerCampaignType.OTHER.type &&
            !display?.url.isNullOrBlank()
    }
}
