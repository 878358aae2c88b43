package app.checkout.state

/**
 * A driver tip state whose tip options are ready (restaurant/shop or grocery): which option is
 * selected (-1 for none) and the tip total it gives, if known.
 */
interface RestaurantTipConfig {
    val selectedIndex: Int
    val total: Float?
}
