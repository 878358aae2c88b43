/*
 * Declares order-level calls: applying a coupon, listing supported payment methods, redeeming a
 * voucher with or without an order, and listing donation programmes. Paths beginning with v3
 * resolve under the base URL's path. Paths beginning with a slash replace that path from the host
 * root.
 */
package com.galvevo.domain.api.restaurant_order

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.restaurant_order.ApplyCouponDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.donation.DonationProgrammeResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemFoodShopsResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRequestDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface RestaurantOrderApiV2Interface : ApiInterface {
    /**
     * Both the coupon and the voucher discounts PATCH a discounts sub-path of the order, but under
     * different roots: relative v3 here, and root-level restaurant/v4 for the voucher.
     */
    @PATCH("v3/orders/{orderId}/discounts/coupon")
    suspend fun applyCoupon(
        @Path("orderId") orderId: Int,
        @Body request: ApplyCouponDTO,
    ): Response<RestaurantOrderDTO>

    /**
     * Uses POST with a request body even though it retrieves data, and returns the supported
     * methods rather than an updated order.
     */
    @POST("v3/orders/{orderId}/payment_methods")
    suspend fun fetchPaymentMethods(
        @Path("orderId") orderId: Int,
        @Body request: PaymentMethodsRequestDTO,
    ): Response<SupportedPaymentMethodsDTO>

    /**
     * No order in the path, unlike redeemDorrirexVoucherFoodShops, which takes the same request
     * body.
     */
    @POST("/restaurant/v3/wallet/vouchers/redeem")
    suspend fun redeemDorrirexVoucher(
        @Body request: DorrirexVoucherRequestDTO,
    ): Response<DorrirexVoucherRedeemResponseDTO>

    @GET("/restaurant/v4/orders/{orderId}/donation_programs")
    suspend fun fetchDonationProgrammes(
        @Path("orderId") orderId: Int,
    ): Response<DonationProgrammeResponseDTO>

    @PATCH("/restaurant/v4/orders/{order_id}/discounts/voucher")
    suspend fun redeemDorrirexVoucherFoodShops(
        @Path("order_id") orderId: Int,
        @Body request: DorrirexVoucherRequestDTO,
    ): Response<DorrirexVoucherRedeemFoodShopsResponseDTO>
}
