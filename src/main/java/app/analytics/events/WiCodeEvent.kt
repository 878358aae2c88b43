/*
 * Records the tap that applies a wicode, together with the server's response code and message. A
 * caller should go through create, which maps verticalType to a subtype. That subtype then fills
 * its Bundle at construction with response, code, user, order and vertical entries, while
 * eventName stays the shared base default "tap_apply_wicode".
 */
package app.analytics.events

import android.os.Bundle
import androidx.core.os.bundleOf

sealed class WiCodeEvent(
    val eventName:String = "tap_apply_wicode",
    open val bundle: Bundle = bundleOf()
){
    companion object {
        fun create(responseCode:Int,responseMessage:String,wiCode:String,
                   orderId:Int,userId:Int,verticalType:String): WiCodeEvent{
            // The comparison is case-sensitive against "GROC". For example, verticalType "GROC"
            // yields TapApplyWiCodeGroceries, and "RESTO" yields TapApplyWiCodeMarketplace.
            return if(verticalType == "GROC"){
                TapApplyWiCodeGroceries(responseCode, responseMessage, wiCode, orderId, userId)
            }else{
                TapApplyWiCodeMarketplace(responseCode, responseMessage, wiCode, orderId, userId)
            }
        }
    }

    /**
     * Its fields are private, so code outside the class can reach the values only through bundle
     * and the generated toString.
     */
    data class TapApplyWiCodeGroceries(
        private val responseCode:Int,
        private val responseMessage:String,
        private val wiCode:String,
        private val orderId:Int,
        private val userId:Int,
        private val vertical:String = "groceries"
    ) : WiCodeEvent() {
        /**
         * Because the bundle is evaluated during construction, a copy() call with new values
         * builds a fresh bundle rather than changing this one.
         */
        override val bundle: Bundle = bundleOf(
            "response_code" to responseCode,
            "response_message" to responseMessage,
            "wicode" to wiCode,
            "user_id" to userId,
            "order_id" to orderId,
            "vertical" to vertical
        )
    }

    data class TapApplyWiCodeMarketplace(
        private val responseCode:Int,
        private val responseMessage:String,
        private val wiCode:String,
        private val orderId:Int,
        private val userId:Int,
        private val vertical:String = "marketplace"
    ) : WiCodeEvent() {
        /**
         * Uses the same keys as the groceries bundle, with vertical defaulting to "marketplace".
         */
        override val bundle: Bundle = bundleOf(
            "response_code" to responseCode,
            "response_message" to responseMessage,
            "wicode" to wiCode,
            "user_id" to userId,
            "order_id" to orderId,
            "vertical" to vertical
        )
    }
}
