package api.dispatch

/**
 * Which OkHttp client an API request goes through; value keys HttpApiClient's clients. LONG gets
 * the long timeouts and BACK_SYNC the background sync client.
 */
enum class RequestType(val value: String) {
    DEFAULT("default"),
    LONG("long"),
    BACK_SYNC("back_sync")
}
