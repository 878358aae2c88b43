/*
 * Supplies PaymentApiInterface and the caller's base URL to apiProvider.createApi whenever
 * configure runs; nothing is returned.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.payment.PaymentApiInterface

class PaymentApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl, apiInterface = PaymentApiInterface::class.java
        )
    }
}
