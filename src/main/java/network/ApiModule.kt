package network

import app.network2.ApiClientFactory
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiInterface

/**
 * The main API service for code that is not injected. Each get() returns the current
 * ApiClientFactory.apiInterface, so a root URL switched through initApi is seen at once.
 */
object ApiModule {
    val apiService: dagger.Lazy<ApiInterface> = dagger.Lazy { ApiClientFactory.apiInterface }
}
