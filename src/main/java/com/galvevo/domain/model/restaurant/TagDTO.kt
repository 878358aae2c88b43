/*
 * Describes one restaurant tag: a numeric id, an optional display name and a category from
 * TagTypeEnum.
 */
package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The type parameter defaults to TagTypeEnum.NONE, so a tag built without one gets NONE rather
 * than null.
 */
@Serializable
data class TagDTO(
    @SerializedName("name")
    val name: String?,

    @SerializedName("id")
    val id: Int,

    @SerializedName("type")
    val type: TagTypeEnum = TagTypeEnum.NONE
)
