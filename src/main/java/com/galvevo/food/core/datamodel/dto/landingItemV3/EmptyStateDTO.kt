/*
 * Gson-mapped empty-state content: a main message and an image URL, both nullable.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName

class EmptyStateDTO {

    @SerializedName("main_message")
    var message: String? = null

    @SerializedName("main_image_url")
    var imageUrl: String? = null

}
