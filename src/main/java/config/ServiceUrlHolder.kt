package config

import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.mrDFoodApi.ApiInterface

/**
 * The service roots chosen on the QA settings screen. A new main URL rebuilds the legacy
 * [ApiClient], so later apiInterface() calls go to that host; the ratings URL is only kept here
 * for the screens that read it.
 */
object ServiceUrlHolder {

    /** The ratings root set from QA settings, or null while the built-in one is used. */
    @Volatile
    var ratingsUrl: String? = null
        private set

    @JvmStatic
    fun setMainUrl(url: String) = ApiClient.setBaseUrl(url)

    @JvmStatic
    fun setRatingsUrl(url: String) {
        ratingsUrl = url
    }

    /** The QA settings screen calls the ratings entry the products URL. */
    @JvmStatic
    fun setProductsUrl(url: String) = setRatingsUrl(url)

    @JvmStatic
    fun apiInterface(): ApiInterface = ApiClient.getService()
}
