/*
 * Holds the list of state names read from the allowed_cancel_states JSON key.
 */
package com.galvevo.domain.model.remote_config

import com.google.gson.annotations.SerializedName

internal data class AllowedCancelStatesDTO(
    @SerializedName("allowed_cancel_states")
    val allowedCancelStates: List<String>,
)
