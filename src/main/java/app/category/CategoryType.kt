/*
 * Lists the three category kinds as singleton data objects of one sealed hierarchy.
 */
package app.category

sealed class CategoryType {
    data object Groceries: CategoryType()
    data object Restaurants: CategoryType()
    data object Shops: CategoryType()
}
