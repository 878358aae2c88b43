package app.model2

/**
 * The business line a restaurant, shop or search belongs to (restaurant, shops, retail,
 * grocery). The enum carrying it is LogoutReason, which the search state also knows as
 * SearchCategory; this name is the one the view models and the search repository use.
 */
typealias Vertical = LogoutReason
