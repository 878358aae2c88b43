/*
 * Wraps one benefit key, named benefit_key in Gson JSON.
 */
package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class TaMoreSubscribe(
    @SerializedName("benefit_key")
    val benefitKey: String,
)
