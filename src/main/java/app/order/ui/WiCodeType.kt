package app.order.ui

/**
 * The kinds of WiCode a customer can apply; value is the type string the order's WiCode discount
 * carries.
 */
enum class WiCodeType(val value: String) {
    SINGLE_USE("single_use"),
    STANDARD("standard")
}
