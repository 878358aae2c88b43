package com.galvevo.food.common.callbacks

import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO

/**
 * Receives what was tapped on one gift of a gift list or gift screen.
 */
interface GiftActionListener {

    fun onGiftAction(gift: GiftDTO, action: GiftAction)

    enum class GiftAction {
        APPLY,
        ACCEPT,
        RECEIPT,
        SHARE,
        DETAILS,
        GIFTBACK
    }
}
