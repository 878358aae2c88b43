package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName as c

/**
 * Both fields default to null, so callers must handle a missing message or image.
 */
class EmptyStateDTO {

    @c("main_message")
    var message: String? = null

    @c("main_image_url")
    var imageUrl: String? = null

}
