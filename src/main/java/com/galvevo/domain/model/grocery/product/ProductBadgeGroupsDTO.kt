package com.galvevo.domain.model.grocery.product

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field in these types is nullable, so readers must handle null at each level, from the
 * group down to the aisle id.
 */
@Serializable
data class ProductBadgeGroupsDTO(
    @c("type")
    val type: String?,
    @c("badges")
    val badges: List<Badge>?
) {
    @Serializable
    data class Badge(
        @c("title")
        val title: String?,
        @c("type")
        val type: String?,
        @c("action")
        val action: Action?,
        @c("colours")
        val colours: Colours?,
        @c("image")
        val image: String?,
        @c("images")
        val badgeImages: BadgeImages?
    )

    @Serializable
    data class Action(
        @c("type")
        val type: String?,
        @c("payload")
        val payload: Payload?
    )

    @Serializable
    data class Payload(
        @c("aisle_id")
        val aisleId: Long?
    )

    /**
     * Colours stay raw strings; nothing here parses or validates them.
     */
    @Serializable
    data class Colours(
        @c("background")
        val background: String?,
        @c("title")
        val title: String?
    )

    @Serializable
    data class BadgeImages(
        @c("darkmode_url")
        val darkmodeUrl: String?,
        @c("lightmode_url")
        val lightmodeUrl: String?
    )
}
