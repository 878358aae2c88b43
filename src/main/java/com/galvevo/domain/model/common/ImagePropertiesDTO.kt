package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Also java.io.Serializable, so any field added here must itself be serializable.
 */
@Serializable
data class ImagePropertiesDTO(
	@c("size")
	val size: Int,
	@c("width")
    val width: Int,
	@c("height")
    val height: Int): java.io.Serializable
