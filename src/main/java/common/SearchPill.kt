package common

import app.model2.Vertical

/**
 * The pills of the restaurant and shop search. Restaurant and Shop search their vertical's
 * restaurants or shops; Dishes and Items search the items of that vertical.
 */
enum class SearchPill(val vertical: Vertical, val isItemSearch: Boolean) {
    Restaurant(Vertical.RESTAURANT, false),
    Shop(Vertical.SHOPS, false),
    Dishes(Vertical.RESTAURANT, true),
    Items(Vertical.SHOPS, true);

    /** True for both shop pills, Shop and Items. */
    val isShopVertical: Boolean
        get() = vertical == Vertical.SHOPS

    val isShop: Boolean
        get() = this == Shop
}
