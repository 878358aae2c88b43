package config

import app.network2.ApiClientFactory
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiInterface

/**
 * The legacy screens' way to the shared API clients of [ApiClientFactory]: the QA settings move
 * the main and ratings clients to another host, and apiInterface() gives the current main client,
 * so calls made after a change go to the new host.
 */
object ServiceUrlHolder {

    @JvmStatic
    fun setMainUrl(url: String) = ApiClientFactory.initApi(url)

    @JvmStatic
    fun setRatingsUrl(url: String) = ApiClientFactory.initRatingsApi(url)

    /** The QA settings screen calls the ratings entry the products URL. */
    @JvmStatic
    fun setProductsUrl(url: String) = setRatingsUrl(url)

    @JvmStatic
    fun apiInterface(): ApiInterface = ApiClientFactory.apiInterface
}
