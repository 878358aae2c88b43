/*
 * Sealed type with one case that carries a department name, term and shop count, and shares the
 * default tag.
 */
package app.shops.navigation

sealed class DepartmentLandingRoute(
    val tag: String = "view_department_landing"
) {

    data class ViewShopsDepartmentLanding(
        val departmentName: String,
        val term: String,
        val shopsCount: Int
    ) : DepartmentLandingRoute()

    companion object
}
