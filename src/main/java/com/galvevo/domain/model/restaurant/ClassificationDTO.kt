/*
 * Carries a classification's name, id and type as non-null strings read from the same-named JSON
 * keys.
 */
package com.galvevo.domain.model.restaurant

import com.google.gson.annotations.SerializedName

data class ClassificationDTO (
    @SerializedName("name")
    val name: String,

    @SerializedName("id")
    val id: String,

    @SerializedName("type")
    val type: String
)
