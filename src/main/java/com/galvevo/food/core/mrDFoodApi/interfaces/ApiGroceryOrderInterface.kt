/*
 * Declares the Retrofit calls that act on an existing grocery order: checking the picking slot,
 * moving to payment, choosing a payment type, applying coupons, WiCodes and loyalty programs, and
 * changing the address or delivery details. It also declares reads of one order, the order
 * history, and the payment-method and tip settings. Every PATCH here is keyed by order_id and
 * answers with a GroceryOrderDTO. Callers can therefore take that response as the order's updated
 * state.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.order.ContinueToPaymentRequestDTO
import com.galvevo.domain.model.grocery.order.CouponRequestDTO
import com.galvevo.domain.model.grocery.order.DriverTipAndInstrRequestDTO
import com.galvevo.domain.model.grocery.order.EbucksRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.GroceryPickingSlotValidityDTO
import com.galvevo.domain.model.grocery.order.OrderHistoryResponseDTO
import com.galvevo.domain.model.grocery.order.PaymentMethodsDTO
import com.galvevo.domain.model.grocery.order.PaymentTypeRequestDTO
import com.galvevo.domain.model.grocery.order.SmartShopperRequestDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.food.core.datamodel.dto.order.grocery.WiCodeRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiGroceryOrderInterface : ApiInterface {
    /**
     * This is a POST, and it returns a slot-validity result rather than the order itself.
     */
    @POST("v4/orders/{order_id}/ensure_picking_slot_valid")
    fun ensurePickingSlotValidity(
        @Path("order_id") orderID: Int,
    ): Call<GroceryPickingSlotValidityDTO>

    /**
     * PATCHes the order root, unlike setPaymentType, which targets the payment sub-path of the
     * same order.
     */
    @PATCH("v4/orders/{order_id}")
    fun continueToPayment(
        @Path("order_id") orderID: Int,
        @Body paymentTypeRequestDTO: ContinueToPaymentRequestDTO,
    ): Call<GroceryOrderDTO>

    @PATCH("v4/orders/{order_id}/payment")
    fun setPaymentType(
        @Path("order_id") orderID: Int,
        @Body paymentTypeRequestDTO: PaymentTypeRequestDTO,
    ): Call<GroceryOrderDTO>

    @PATCH("v4/orders/{order_id}/discounts/coupon")
    fun applyCoupon(
        @Path("order_id") orderID: Int,
        @Body couponRequestDTO: CouponRequestDTO,
    ): Call<GroceryOrderDTO>

    @PATCH("v4/orders/{order_id}/discounts/wicode")
    fun applyWiCode(
        @Path("order_id") orderID: Int,
        @Body couponRequestDTO: WiCodeRequestDTO,
    ): Call<GroceryOrderDTO>

    @GET("v4/orders/{order_id}")
    fun getOrder(
        @Path("order_id") orderID: Int,
    ): Call<GroceryOrderDTO>

    @PATCH("v4/orders/{order_id}/customer/address")
    fun updateCustomerAddress(
        @Path("order_id") orderID: Int,
        @Body addressDTO: AddressDTO,
    ): Call<GroceryOrderDTO>

    /**
     * The fixed sort:id=desc query sits inside the path string, and Retrofit appends offset and
     * limit after it. For example, offset 20 with limit 10 requests
     * v4/orders?sort:id=desc&offset=20&limit=10.
     */
    @GET("v4/orders?sort:id=desc")
    fun getOrderHistory(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<OrderHistoryResponseDTO>

    /**
     * Not scoped to an order; like getTips, this settings call takes no parameters.
     */
    @GET("settings/payment_methods")
    fun getPaymentMethods(): Call<PaymentMethodsDTO>

    @PATCH("v4/orders/{order_id}/loyalty_programs/pnp")
    fun setSmartShopper(
        @Path("order_id") orderID: Int,
        @Body smartShopperRequestDTO: SmartShopperRequestDTO,
    ): Call<GroceryOrderDTO>

    /**
     * Shares its call shape with setSmartShopper but targets the ebucks loyalty path and sends an
     * EbucksRequestDTO body.
     */
    @PATCH("v4/orders/{order_id}/loyalty_programs/ebucks")
    fun setEbucks(
        @Path("order_id") orderID: Int,
        @Body smartShopperRequestDTO: EbucksRequestDTO,
    ): Call<GroceryOrderDTO>

    @GET("settings/tips")
    fun getTips(): Call<TipsDTO>

    /**
     * The body goes to the order's delivery sub-path rather than to a tip-specific one.
     */
    @PATCH("v4/orders/{order_id}/delivery")
    fun setTip(
        @Path("order_id") orderID: Int,
        @Body driverTipAndInstrRequestDTO: DriverTipAndInstrRequestDTO,
    ): Call<GroceryOrderDTO>
}
