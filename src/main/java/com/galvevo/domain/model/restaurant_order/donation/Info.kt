/*
 * Carries the title and description text for a donation programme's header or footer.
 */
package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName

/**
 * baseUrl and fileName are optional and stay null when the JSON omits them.
 */
data class Info(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("base_url")
    val baseUrl: String? = null,
    @SerializedName("filename")
    val fileName: String? = null
)
