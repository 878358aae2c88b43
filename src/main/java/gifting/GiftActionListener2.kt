package gifting

import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO

/**
 * Receives what was tapped on one gift row of a gift list (GiftListAdapter, GiftListAdapter2).
 */
interface GiftActionListener2 {

    fun onGiftAction(gift: GiftDTO, action: GiftAction)

    /** Opens the gifting terms and conditions. */
    fun openTerms()

    /** The gift was put aside to accept later; listeners that do not offer this ignore it. */
    fun onSeeLater() {}

    enum class GiftAction {
        APPLY,
        ACCEPT,
        RECEIPT,
        SHARE,
        DETAILS,
        GIFTBACK
    }
}
