package com.galvevo.domain.api.restaurant_order

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.order.invoice.ResendInvoiceDTO
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * fetchOrders fixes sort:id=desc in the path to ask for descending id order; limit is appended
 * after it.
 */
interface RestaurantOrderApiInterface : ApiInterface {
    /**
     * @param userId integer in path (/v3/users/{userId}/v2/orders)
     * Path placeholder must be named "userId" in Retrofit.
     */
    @GET("/v3/users/{userId}/v2/orders?sort:id=desc")
    suspend fun fetchOrders(
        @Path("userId") userId: Int,
        @Query("limit") limit: Int,
    ): Response<OrderListDTO>

    /**
     * @param userId integer in path (/v3/users/{userId}/orders/...)
     * @param orderId integer in path (/v3/users/{userId}/orders/{orderId})
     * Path placeholders must be named "userId" and "orderId" in Retrofit.
     */
    @GET("/v3/users/{userId}/orders/{orderId}")
    suspend fun fetchOrder(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
    ): Response<RestaurantOrderDTO>

    /**
     * No leading slash, unlike the /v3 paths above, so this path resolves under the base URL's
     * path. The body comes back as raw ResponseBody, unconverted.
     */
    @POST("v3/orders/{orderId}/invoice-event")
    suspend fun resendInvoice(
        @Path("orderId") orderId: Int,
        @Body request: ResendInvoiceDTO,
    ): Response<ResponseBody>
}
