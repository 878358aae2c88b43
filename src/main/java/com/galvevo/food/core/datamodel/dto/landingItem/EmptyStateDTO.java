/*
 * Gson-mapped pair of image URL and message for an empty result.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.google.gson.annotations.SerializedName;

public class EmptyStateDTO {

    @SerializedName("main_image_url")
    public String imageUrl;

    @SerializedName("main_message")
    public String message;
}
