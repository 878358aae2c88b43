package app.sdkinfo

/**
 * Which SDK module, on which platform and at which version, a session was created by.
 */
data class SdkInfo(val product: SdkProduct, val platform: Platform, val version: String) {
    val sdkName: String get() = product.value
}
