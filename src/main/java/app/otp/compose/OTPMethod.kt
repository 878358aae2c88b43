package app.otp.compose

/**
 * The channel a one-time PIN is sent over. The bottom sheet passes the name through its
 * arguments and reads it back with valueOf.
 */
enum class OTPMethod {
    SMS,
    EMAIL
}
