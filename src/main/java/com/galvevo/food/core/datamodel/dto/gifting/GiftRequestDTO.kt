/*
 * Request body holding an optional recipient name, sent by Gson as recipient_name.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import com.google.gson.annotations.SerializedName

class GiftRequestDTO(@SerializedName("recipient_name") var recipientName: String? = null)
