/*
 * Builds the analytics payload for confirming removal of a wicode. The companion create picks a
 * subtype from verticalType, and each subtype packs its constructor values into a Bundle under
 * fixed snake_case keys when it is constructed. Both subtypes keep the base eventName, so only the
 * "vertical" entry in the bundle tells groceries from marketplace.
 */
package app.analytics.events

import android.os.Bundle
import androidx.core.os.bundleOf

sealed class RemoveWiCodeEvent(
    val eventName:String = "tap_yes_remove_wicode",
    open val bundle: Bundle = bundleOf()
){
    companion object {
        /**
         * The match is exact and case-sensitive: only "GROC" gives groceries, while any other
         * value, such as "groc", "" or "FOOD", falls through to marketplace.
         */
        fun create(responseCode:Int,responseMessage:String,wiCode:String,
                   orderId:Int,userId:Int,verticalType:String): RemoveWiCodeEvent{
            return if(verticalType == "GROC"){
                TapYesRemoveWiCodeGroceries(responseCode, responseMessage, wiCode, orderId, userId)
            }else{
                TapYesRemoveWiCodeMarketplace(responseCode, responseMessage, wiCode, orderId, userId)
            }
        }
    }

    /**
     * vertical is a constructor parameter with a default, so a direct caller could pass another
     * string that then lands in the bundle; create never passes it, so it stays "groceries".
     */
    data class TapYesRemoveWiCodeGroceries(
        private val responseCode:Int,
        private val responseMessage:String,
        private val wiCode:String,
        private val orderId:Int,
        private val userId:Int,
        private val vertical:String = "groceries"
    ) : RemoveWiCodeEvent() {
        /**
         * Replaces the base empty bundle with six entries, keeping Int values as Int and String
         * values as String.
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

    /**
     * Identical to the groceries subtype except for the default vertical, "marketplace", which
     * create uses for every non-"GROC" input.
     */
    data class TapYesRemoveWiCodeMarketplace(
        private val responseCode:Int,
        private val responseMessage:String,
        private val wiCode:String,
        private val orderId:Int,
        private val userId:Int,
        private val vertical:String = "marketplace"
    ) : RemoveWiCodeEvent() {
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
