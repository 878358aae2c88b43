/*
 * Single gift update entry: the gift id, a new status and an optional verification token.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName

class GiftUpdateRequestDTO(
    var id: Int = 0,
    var status: String? = null,
    @SerializedName("verification_token") var otp: String? = null
)
