/*
 * Builds the string keys that the shop analytics events send, returning an empty string for any
 * unmapped tab or landing type.
 */
package analytics5

/**
 * Keys the shop analytics events use for departments, shop tabs and landing views.
 */
object DeepLinks {

fun departmentFilterKey(departmentTerm: String): String {
    val sanitized = departmentTerm.lowercase().replace("&", "")
    // Splitting on single spaces keeps the gap left by a removed ampersand, so "Fruit & Veg"
    // becomes "fruit  veg" and then "department_filter:fruit__veg".
    val parts = sanitized.split(" ").joinToString("_") { it.trim() }
    return "department_filter:$parts"
}

fun shopTabKey(display: String): String = when (display) {
    "Browse" -> "shop_browse"
    "Categories" -> "shop_categories"
    "Deals" -> "shop_deals"
    else -> ""
}

fun landingViewKey(targetType: String): String = when (targetType) {
    "CATEGORY_VIEW" -> "category_landing_view"
    "DEPARTMENT" -> "department_landing_view"
    "PRODUCT_GRID" -> "product_list_landing"
    else -> ""
}
}
