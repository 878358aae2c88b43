package gifting

import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO

/**
 * Receives what was tapped on one gift row of a gift list (GiftListAdapter, GiftListAdapter2).
 */
interface GiftActionListener2 {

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
