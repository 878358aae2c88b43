package com.galvevo.food.core.datamodel.dto.gifting

import p4.c

/**
 * recipientName defaults to null, so the no-argument constructor also works.
 */
class GiftRequestDTO(@c("recipient_name") var recipientName: String? = null)
