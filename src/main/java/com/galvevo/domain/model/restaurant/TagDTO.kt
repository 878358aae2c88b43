package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Tag type defaults to NONE when not given; id is required.
 */
@Serializable
data class TagDTO(
    @c("name")
    val name: String?,

    @c("id")
    val id: Int,

    @c("type")
    val type: TagTypeEnum = TagTypeEnum.NONE
)
