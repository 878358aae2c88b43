/*
 * Describes the analytics event for showing the wicode tip-increase modal. The companion create
 * chooses the groceries or marketplace subtype, and that subtype builds its Bundle once from the
 * wicode, order, user and vertical. There is no response code or message, because the event
 * records a view rather than the result of a request.
 */
package app.analytics.events

import android.os.Bundle
import androidx.core.os.bundleOf

sealed class ViewWiCodeTipIncreaseModalEvent(
    val eventName:String = "view_wicode_tip_increase_modal",
    open val bundle: Bundle = bundleOf()
){
    companion object {
        /**
         * Only the exact string "GROC" selects groceries, and anything else, including lowercase
         * or empty input, becomes marketplace.
         */
        fun create(wiCode:String, orderId: Int, userId: Int,verticalType:String): ViewWiCodeTipIncreaseModalEvent{
            return if(verticalType == "GROC"){
                ViewWiCodeTipIncreaseModalGroceries(wiCode, orderId, userId)
            }else{
                ViewWiCodeTipIncreaseModalMarketplace(wiCode, orderId, userId)
            }
        }
    }
    data class ViewWiCodeTipIncreaseModalGroceries(
        private val wiCode:String,
        private val orderId:Int,
        private val userId:Int,
        private val vertical:String = "groceries"
    ) : ViewWiCodeTipIncreaseModalEvent() {
        /**
         * Four entries are written under the same key names used by the apply and remove wicode
         * events, so these events share field names in analytics.
         */
        override val bundle: Bundle = bundleOf(
            "wicode" to wiCode,
            "user_id" to userId,
            "order_id" to orderId,
            "vertical" to vertical
        )
    }

    data class ViewWiCodeTipIncreaseModalMarketplace(
        private val wiCode:String,
        private val orderId:Int,
        private val userId:Int,
        private val vertical:String = "marketplace"
    ) : ViewWiCodeTipIncreaseModalEvent() {
        /**
         * Its default vertical is "marketplace", and this is the only difference from the
         * groceries subtype.
         */
        override val bundle: Bundle = bundleOf(
            "wicode" to wiCode,
            "user_id" to userId,
            "order_id" to orderId,
            "vertical" to vertical
        )
    }
}
