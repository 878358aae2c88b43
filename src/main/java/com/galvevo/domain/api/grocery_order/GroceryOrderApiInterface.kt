/*
 * Declares the grocery order endpoints as suspending Retrofit calls, each returning a Response
 * whose success the caller must check. Most are PATCHes on one order, keyed by its id in the path,
 * that change one part of it (delivery tip, coupon, payment type, loyalty program, address) and
 * return the updated GroceryOrderDTO. The settings calls take no order and supply the tip, payment
 * method and cancellation reason choices.
 */
package com.galvevo.domain.api.grocery_order

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.order.ContinueToPaymentRequestDTO
import com.galvevo.domain.model.grocery.order.CouponRequestDTO
import com.galvevo.domain.model.grocery.order.DriverTipAndInstrRequestDTO
import com.galvevo.domain.model.grocery.order.EbucksRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryCancellationReasonsDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderHistoryDTO
import com.galvevo.domain.model.grocery.order.GroceryPaymentMethodsDTO
import com.galvevo.domain.model.grocery.order.GroceryTipsDTO
import com.galvevo.domain.model.grocery.order.PaymentTypeRequestDTO
import com.galvevo.domain.model.grocery.order.SmartShopperRequestDTO
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemGroceriesResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRequestDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GroceryOrderApiInterface : ApiInterface {
    @PATCH("v5/orders/{order_id}")
    suspend fun continueToPayment(
        @Path("order_id") orderID: Int,
        @Body request: ContinueToPaymentRequestDTO,
    ): Response<GroceryOrderDTO>

    /**
     * Returns the raw ResponseBody instead of a GroceryOrderDTO, so no updated order comes back
     * from a cancellation.
     */
    @PATCH("v5/orders/{order_id}/cancellation")
    suspend fun cancelOrder(
        @Path("order_id") orderID: Int,
        @Body request: GroceryOrderCancellationRequestDTO,
    ): Response<ResponseBody>

    /**
     * The fixed sort query in the path is sent together with offset and limit, so pages run from
     * the highest id down; for example offset 20 with limit 10 requests the 21st to 30th orders in
     * that order.
     */
    @GET("v5/orders?sort:id=desc")
    suspend fun getOrderHistory(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<GroceryOrderHistoryDTO>

    @GET("v5/orders/{order_id}")
    suspend fun getOrder(@Path("order_id") orderId: Int): Response<GroceryOrderDTO>

    /**
     * Tip and driver instructions share the delivery sub-resource, so both travel in one
     * DriverTipAndInstrRequestDTO.
     */
    @PATCH("v5/orders/{order_id}/delivery")
    suspend fun setTip(
        @Path("order_id") orderID: Int,
        @Body request: DriverTipAndInstrRequestDTO,
    ): Response<GroceryOrderDTO>

    /**
     * Unlike getPaymentMethods, this is scoped to one order and posts a PaymentMethodsRequestDTO,
     * returning SupportedPaymentMethodsDTO.
     */
    @POST("v5/orders/{order_id}/payment_methods")
    suspend fun fetchPaymentMethods(
        @Path("order_id") orderId: Int,
        @Body request: PaymentMethodsRequestDTO,
    ): Response<SupportedPaymentMethodsDTO>

    @PATCH("v5/orders/{order_id}/discounts/coupon")
    suspend fun applyCoupon(
        @Path("order_id") orderID: Int,
        @Body request: CouponRequestDTO
    ): Response<GroceryOrderDTO>

    /**
     * Returns DorrirexVoucherRedeemGroceriesResponseDTO rather than the GroceryOrderDTO that the
     * other discount, payment and loyalty PATCHes return.
     */
    @PATCH("v5/orders/{order_id}/discounts/voucher")
    suspend fun redeemDorrirexVoucherGroceries(
        @Path("order_id") orderId: Int,
        @Body request: DorrirexVoucherRequestDTO
    ): Response<DorrirexVoucherRedeemGroceriesResponseDTO>

    @PATCH("v5/orders/{order_id}/payment")
    suspend fun setPaymentType(
        @Path("order_id") orderID: Int,
        @Body request: PaymentTypeRequestDTO,
    ): Response<GroceryOrderDTO>

    @PATCH("v5/orders/{order_id}/loyalty_programs/pnp")
    suspend fun setSmartShopper(
        @Path("order_id") orderID: Int,
        @Body request: SmartShopperRequestDTO,
    ): Response<GroceryOrderDTO>

    @PATCH("v5/orders/{order_id}/customer/address")
    suspend fun updateCustomerAddress(
        @Path("order_id") orderID: Int,
        @Body request: AddressDTO,
    ): Response<GroceryOrderDTO>

    @PATCH("v5/orders/{order_id}/loyalty_programs/ebucks")
    suspend fun setEbucks(
        @Path("order_id") orderID: Int,
        @Body request: EbucksRequestDTO,
    ): Response<GroceryOrderDTO>

    /**
     * This and the next two settings calls take no order id and no parameters.
     */
    @GET("settings/tips")
    suspend fun getTips(): Response<GroceryTipsDTO>

    @GET("settings/payment_methods")
    suspend fun getPaymentMethods(): Response<GroceryPaymentMethodsDTO>

    /**
     * Answers with a bare list rather than a wrapper object.
     */
    @GET("settings/cancellation_reasons_list")
    suspend fun getCancellationReasons(): Response<List<GroceryCancellationReasonsDTO>>
}
