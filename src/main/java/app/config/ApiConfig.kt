/*
 * Groups the git hash, client id and API key as fixed values with service URLs that stay
 * reassignable.
 */
package app.config

data class ApiConfig(
    val gitHash: String,
    val clientId: String,
    val apiKey: String,
    var apiRestaurantUrl: String,
    var apiRestaurantCartUrl: String,
    var apiGroceryUrl: String,
    var apiLorroNoUrl: String,
    var onlineSalesUrl: String,
    var apiDorrirexUrl: String,
)
