/*
 * Bulk update request pairing a verification token with per-gift update entries.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName

class GiftUpdateAllRequestDTO(@SerializedName("verification_token") var otp: String? = null, var gifts: List<GiftUpdateRequestDTO>? = null)
