/*
 * Nested data types describe a product's badge groups: each group has a type and a list of badges,
 * and each badge may carry an action with an aisle payload, colours and separate dark and light
 * image URLs. Every field is nullable, so callers must null-check at each level.
 */
package com.galvevo.domain.model.grocery.product

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ProductBadgeGroupsDTO(
    @SerializedName("type")
    val type: String?,
    @SerializedName("badges")
    val badges: List<Badge>?
) : java.io.Serializable {
    @Serializable
    data class Badge(
        @SerializedName("title")
        val title: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("action")
        val action: Action?,
        @SerializedName("colours")
        val colours: Colours?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("images")
        val badgeImages: BadgeImages?
    ) : java.io.Serializable

    @Serializable
    data class Action(
        @SerializedName("type")
        val type: String?,
        @SerializedName("payload")
        val payload: Payload?
    ) : java.io.Serializable

    @Serializable
    data class Payload(
        @SerializedName("aisle_id")
        val aisleId: Long?
    ) : java.io.Serializable

    @Serializable
    data class Colours(
        @SerializedName("background")
        val background: String?,
        @SerializedName("title")
        val title: String?
    ) : java.io.Serializable

    /**
     * Holds theme-specific URLs, kept alongside the single image string on Badge.
     */
    @Serializable
    data class BadgeImages(
        @SerializedName("darkmode_url")
        val darkmodeUrl: String?,
        @SerializedName("lightmode_url")
        val lightmodeUrl: String?
    ) : java.io.Serializable
}
