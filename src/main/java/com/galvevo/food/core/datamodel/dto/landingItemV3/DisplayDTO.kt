/*
 * Gson-mapped landing display content with title, link and image, plus an end time used to compute
 * remaining minutes.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName

/**
 * Display object
 *
 */
data class DisplayDTO(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("additional_data")
        val additionalData: String? = null,

        @SerializedName("url")
        var url: String? = null,

        @SerializedName("url_title")
        val urlTitle: String? = null,

        @SerializedName("main_image")
        var mainImage: ImageDTO? = null) {
    /**
     * Kept outside the constructor, so equals, hashCode and copy ignore it; it is read as epoch
     * seconds.
     */
    var endTimestamp: Long? = null

    fun getRemainingTimeMinutes(): Int {
        val endTimestamp = endTimestamp ?: return 0
        // Example: an end of 1000 s with now at 940000 ms gives 60000 / 60000 = 1 minute, and
        // partial minutes are truncated.
        val remainingTime = ((endTimestamp * 1000L) - System.currentTimeMillis()) / 60000
        return remainingTime.toInt().coerceAtLeast(0) // Ensure it's non-negative
    }
    }
