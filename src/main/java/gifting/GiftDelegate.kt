package gifting

import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO

/**
 * The host of GiftPaymentFragment: told when the gift is paid for, or when the payment failed.
 */
interface GiftDelegate {

    fun onGiftPurchased(gift: GiftDTO)

    fun onPaymentError()
}
