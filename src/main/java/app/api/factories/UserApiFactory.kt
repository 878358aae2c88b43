/*
 * Each configure call passes its base URL and UserApiInterface to apiProvider.createApi, returning
 * nothing.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.user.UserApiInterface

class UserApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = UserApiInterface::class.java
        )
    }
}
