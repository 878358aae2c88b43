/*
 * Carries the text, button, images and refresh delay of one notification banner; every field is
 * nullable, so a missing key becomes null.
 */
package com.galvevo.domain.model.restaurant_landing.notification

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName

data class HeaderDTO(
	@SerializedName("title")
	val titleText: String?,
	@SerializedName("sub_title", alternate = ["subtitle"])
	val messageText: String?,
	@SerializedName("button_text")
	val buttonText: String?,
	@SerializedName("button_image")
	val buttonImage: ImageDTO?,
	@SerializedName("image")
	val image: ImageDTO?,
	@SerializedName("refresh_delay")
	val refreshDelay: Int?
)
