/*
 * configure calls apiProvider.createApi positionally with the base URL and
 * OrderReviewApiInterface, returning nothing.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.order_review.OrderReviewApiInterface

class OrderReviewApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(baseUrl, OrderReviewApiInterface::class.java)
    }
}
