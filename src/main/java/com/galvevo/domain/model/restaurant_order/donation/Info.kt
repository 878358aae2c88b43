package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName as c

/**
 * baseUrl and fileName default to null, while title and description are always required.
 */
data class Info(
    @c("title")
    val title: String,
    @c("description")
    val description: String,
    @c("base_url")
    val baseUrl: String? = null,
    @c("filename")
    val fileName: String? = null
)
