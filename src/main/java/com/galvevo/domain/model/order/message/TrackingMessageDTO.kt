/*
 * Holds one order-tracking step as decoded from the API, with its text, type, progress state and
 * raw time string, and converts those time strings in bulk. Callers pass a decoded list to
 * parseTimeFields, which returns copies with timeMillis filled from time. State values are the
 * companion constants, and removeCurrentMessageIndicator moves a message to the done state.
 */
package com.galvevo.domain.model.order.message

import app.util.DateUtils
import com.galvevo.domain.model.order.action.ActionCommand
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every field is optional, so missing JSON keys decode to null, while timeMillis stays 0 until
 * parseTimeFields sets it.
 */
@Serializable
data class TrackingMessageDTO(
    val title: String? = null,
    val message: String? = null,
    val footer: String? = null,
    val type: String? = null,
    val time: String? = null,
    val delay: Int? = null,
    val state: Int? = null,
    val oldState: Int? = null,
    @SerializedName("action_commmand")
    val actionCommand: ActionCommand? = null,
    val timeMillis: Long = 0
){
    /**
     * String values that the type field is compared against, for example by isHiddenDelay.
     */
    object Type{
        const val ORDER_ERROR = "order_error"
        const val ORDER_BEING_ASSIGNED = "order-being-assigned"
        const val ORDER_BEING_COLLECTED = "order-being-collected"
        const val FOOD_COLLECTED = "food-collected"
        const val FOOD_ON_THE_WAY = "food-on-the-way"
        const val STORE_ACCEPT = "store-accept"
        const val RESTAURANT_ACCEPT = "restaurant-accept"
        const val ORDER_BEING_PACKED = "order-being-packed"
        const val ORDER_BEING_PICKED = "order-being-picked"
        const val FOOD_COLLECTION = "food-collection"
        const val FOOD_DELIVERY = "food-delivery"
        const val FOOD_BEING_PREPARED = "food-being-prepared"
        const val FOOD_ARRIVAL = "food-arrival"
        const val FOOD_DELIVERED = "food-delivered"
        const val FOOD_ARRIVED = "food-arrived"
        const val HAS_SUBSTRING_DELAY = "delay"
        const val HIDDEN_DELAY = "hidden-delay"
        const val WAITER_EN_ROUTE = "waiter-en-route"
        const val WAITER_CLOSE_BY = "waiter-close-by"
        const val WAITER_ARRIVED = "waiter-arrived"
    }

    /**
     * Returns a copy with state set to STATE_DONE and leaves the receiver unchanged.
     */
    fun removeCurrentMessageIndicator() = this.copy(state = STATE_DONE)

    /**
     * State codes run in order 1 done, 2 current, 3 to do.
     */
    companion object{
        const val STATE_DONE = 1
        const val STATE_CURRENT = 2
        const val STATE_TODO = 3

        // transforms a list of TrackingMessageDTO into a list of TrackingMessageDTO with added timeMillis parsed from time field
        fun parseTimeFields(trackingMessages: List<TrackingMessageDTO>?): List<TrackingMessageDTO>{
            val parsedMessages = trackingMessages?.toMutableList() ?: mutableListOf()
            // A null input yields an empty list.
            if (trackingMessages == null){
                return mutableListOf()
            }

            // iterate through the list from the end and parse time fields
            for (i in trackingMessages.size-1 downTo 0){
                val message = trackingMessages[i]
                if (message.time != null) {
                    parsedMessages[i] = message.copy(timeMillis = DateUtils.parseApiDate(message.time))
                }
                else {
                    // With no time string, timeMillis is reset to 0 even if the input copy already
                    // carried a value.
                    parsedMessages[i] = message.copy(timeMillis = 0)
                }
            }
            return parsedMessages.toList()
        }
    }
}
