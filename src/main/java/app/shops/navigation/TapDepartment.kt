/*
 * Sealed type with three cases that carry a department name and term; the two priority cases
 * preset the name and expose both fields through TapDepartmentInfo.
 */
package app.shops.navigation

sealed class TapDepartment(val tag: String = "tap_department") {

    interface TapDepartmentInfo {
        val departmentName: String
        val term: String
    }

    data class TapPriorityShopsDepartmentSnackMe(
        override val departmentName: String = "SnackMe Vouchers",
        override val term: String
    ) : TapDepartment(),
        TapDepartmentInfo

    data class TapPriorityShopsDepartmentPickNPay(
        override val departmentName: String = "Pick n Pay Groceries",
        override val term: String
    ) : TapDepartment(),
        TapDepartmentInfo

    /**
     * This case does not implement TapDepartmentInfo, so checks against that interface skip it
     * even though its fields match.
     */
    data class TapNonPriorityShopsDepartment(
        val departmentName: String,
        val term: String
    ) : TapDepartment()

    companion object
}
