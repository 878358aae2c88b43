/*
 * Holds an image's size, width and height, serializable through Gson, kotlinx.serialization and
 * java.io.Serializable.
 */
package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ImagePropertiesDTO(
	@SerializedName("size")
	val size: Int,
	@SerializedName("width")
    val width: Int,
	@SerializedName("height")
    val height: Int): java.io.Serializable
