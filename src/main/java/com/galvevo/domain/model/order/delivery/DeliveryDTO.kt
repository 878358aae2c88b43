package com.galvevo.domain.model.order.delivery

import app.util.DateUtils
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

/**
 * promisedEtaAt is filled from either promised_eta_at or estimated_delivery_at; keys absent from
 * the JSON leave fields null.
 */
@Serializable
data class DeliveryDTO(
    @SerializedName("driver_tip")
    @JvmField
    var driverTip: Float? = null,
    @JvmField
    var instructions: String? = null,
    @SerializedName("promised_delivery_at")
    @JvmField
    var promisedDeliveryAt: String? = null,
    @SerializedName("delivery_timestamps")
    @JvmField
    var deliveryTimestamps: DeliveryTimestampsDTO? = null,
    @SerializedName("actual_delivery_at")
    @JvmField
    var actualDeliveryAt: String? = null,
    @SerializedName(value = "promised_eta_at", alternate = ["estimated_delivery_at"])
    @JvmField
    var promisedEtaAt: String? = null,
    @JvmField
    var driver: DriverDTO? = null,
    @SerializedName("courier_chat")
    @JvmField
    var courierChat: CourierChatDTO? = null,
    @SerializedName("estimated_delivery_message")
    var estimatedDeliveryMessage: String? = null,
    @SerializedName("estimated_delivery_time_range")
    var estimatedDeliveryTimeRange: String? = null
) : java.io.Serializable {

    /**
     * Returns a copy of this DTO that keeps only the driver tip, instructions
     * and driver; all delivery times, timestamps, courier chat and estimate
     * texts are left empty.
     */
    fun copyWithoutEstimates(): DeliveryDTO {
        val dto = DeliveryDTO()
        dto.driverTip = driverTip
        dto.instructions = instructions
        dto.promisedDeliveryAt = null
        dto.actualDeliveryAt = null
        dto.promisedEtaAt = null
        // The same DriverDTO instance is shared, so changing it affects both copies.
        dto.driver = driver
        return dto
    }

    /**
     * @return The time of the delivery, in milliseconds.
     * Returns 0 if there is no actual delivery.
     */
    fun getDeliveryActualMillis(): Long {
        // Only null gives 0; an empty string is still passed to the parser.
        return actualDeliveryAt?.let { DateUtils.parseApiDate(it) } ?: 0L
    }

    /**
     * @return The time of the delivery ETA, in milliseconds.
     * Returns 0 if there is no promise delivery (ETA) time.
     */
    fun getDeliveryEtaMillis(): Long {
        // Null and empty both give 0 without parsing.
        return if (promisedEtaAt.isNullOrEmpty()) 0L
        else DateUtils.parseApiDate(promisedEtaAt!!)
    }

    fun getFormattedInstructions(): String {
        // A null instructions value renders as the text null in quotes, so check hasInstructions()
        // first.
        return "\"$instructions\""
    }

    fun hasInstructions(): Boolean {
        return !instructions.isNullOrEmpty()
    }

}
