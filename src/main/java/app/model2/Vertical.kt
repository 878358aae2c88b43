package app.model2

/**
 * The business line a restaurant, shop or search belongs to (restaurant, shops, retail,
 * grocery). The enum carrying it is SearchCategory, the name the search state uses;
 * this name is the one the view models and the search repository use.
 */
typealias Vertical = SearchCategory
