/*
 * Sends codes for an order to the API and reports the outcome through a two-argument callback.
 * Both methods enqueue the request asynchronously, log the HTTP code and message or the failure
 * against the code through Analytics, then call onResult with either the body or an
 * ErrorResponseDTO. applyWiCode first fills its request from the locally stored order, so that
 * order must already be saved for its donation and tip to be sent.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.order.OrderApplyCouponDTO
import com.galvevo.food.core.datamodel.dto.order.OrderApplyWiCodeDTO
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.model.Order
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouponRepository {

    /**
     * Shared instance; the class holds no state, so separate instances behave the same.
     */
    companion object {
        val instance = CouponRepository()
    }



    /**
     * Calls onResult once per request: (body, null) on a 2xx reply, which becomes (null, null)
     * when the body is empty, otherwise (null, error).
     */
    fun applyPromoCode(
        couponCode: String,
        otp: String,
        userId: Int,
        orderId: Int,
        onResult: ((OrderResponseDTO?, ErrorResponseDTO?) -> Unit)
    ) {
        val api = ApiClient.getApi()
        api.applyCoupon(
            userId,
            orderId,
            OrderApplyCouponDTO.withCouponPromoCode(couponCode, otp)
        ).enqueue(object : Callback<OrderResponseDTO> {
            override fun onResponse(call: Call<OrderResponseDTO>, response: Response<OrderResponseDTO>) {
                Analytics.logger.logResult(
                    response.code().toString(),
                    couponCode,
                    response.message()
                )
                if (response.isSuccessful) {
                    onResult(response.body(), null)
                } else {
                    val error = ErrorResponseDTO(response, "Error applying promo code")
                    onResult(null, error)
                }
            }

            // Reached when there is no HTTP reply, such as network or conversion errors; every
            // such case is logged under the label timeout, whatever its cause.
            override fun onFailure(call: Call<OrderResponseDTO>, t: Throwable) {
                Analytics.logger.logError(
                    "timeout",
                    couponCode,
                    t.localizedMessage
                )
                val error = ErrorResponseDTO(t, "Error applying promo code")
                onResult(null, error)
            }
        })
    }

    fun applyWiCode(
        wiCode: String,
        userId: Int,
        orderId: Int,
        onResult: ((OrderResponseDTO?, ErrorResponseDTO?) -> Unit)
    ) {
        val api = ApiClient.getApi()
        val wiCodeDto = OrderApplyWiCodeDTO(wiCode)

        // Looks the order up locally by id; when it is absent, the code is sent with neither a
        // restaurant nor a delivery part.
        val order: Order? = Order.findById(orderId)
        if (order != null) {
            // Each part is set only when its value is non-null, e.g. a donation with no driver tip
            // sends restaurant and leaves delivery null.
            wiCodeDto.restaurant = order.getDetails()?.restaurant?.donation?.let { OrderApplyWiCodeDTO.WiCodeRestaurantDTO(it) }
            wiCodeDto.delivery = order.getDetails()?.delivery?.driverTip?.let { OrderApplyWiCodeDTO.WiCodeDeliveryDTO(it) }
        }
        api.applyWiCode(
            userId,
            orderId,
            wiCodeDto
        ).enqueue(object : Callback<OrderResponseDTO> {
            override fun onResponse(call: Call<OrderResponseDTO>, response: Response<OrderResponseDTO>) {
                Analytics.logger.logResult(
                    response.code().toString(),
                    wiCode,
                    response.message()
                )
                if (response.isSuccessful) {
                    onResult(response.body(), null)
                } else {
                    val error = ErrorResponseDTO(response, "Error applying wicode")
                    onResult(null, error)
                }
            }

            override fun onFailure(call: Call<OrderResponseDTO>, t: Throwable) {
                Analytics.logger.logError(
                    "timeout",
                    wiCode,
                    t.localizedMessage
                )
                val error = ErrorResponseDTO(t, "Error applying wicode")
                onResult(null, error)
            }
        })
    }





}
