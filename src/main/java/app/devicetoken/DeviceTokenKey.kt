package app.devicetoken

/**
 * The preference keys under which the push token of each push service is cached.
 */
enum class DeviceTokenKey(val value: String) {
    FCM("device_token_gcm"),
    HMS("device_token_huawei")
}
