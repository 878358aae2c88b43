package com.galvevo.domain.model.restaurant_landing.notification

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName as c

/**
 * messageText is listed under both "sub_title" and "subtitle"; every field may be null.
 */
data class HeaderDTO(
	@c("title")
	val titleText: String?,
	@c("sub_title", alternate = ["subtitle"])
	val messageText: String?,
	@c("button_text")
	val buttonText: String?,
	@c("button_image")
	val buttonImage: ImageDTO?,
	@c("image")
	val image: ImageDTO?,
	@c("refresh_delay")
	val refreshDelay: Int?
)
