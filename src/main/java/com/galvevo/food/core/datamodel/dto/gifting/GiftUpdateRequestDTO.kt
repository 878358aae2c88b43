package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName as c

/**
 * This otp is per gift; GiftUpdateAllRequestDTO holds a separate batch-level one.
 */
class GiftUpdateRequestDTO(
    var id: Int = 0,
    var status: String? = null,
    @c("verification_token") var otp: String? = null
)
