/*
 * Models a shop department read from JSON through Gson field names, and sorts it against a fixed
 * set of priority terms. The checks isPriority, isSnackMe, isPickNPay and priority all compare
 * term exactly with the enum values, so a department matches only when its term equals the stored
 * percent-encoded text.
 */
package com.galvevo.food.core.datamodel.dto.shops

import com.galvevo.food.core.datamodel.dto.landingItemV3.ImageDTO
import com.google.gson.annotations.SerializedName

data class DepartmentDTO(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("term")
    val term: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("shop_department_url")
    val departmentUrl: String = "",
    @SerializedName("main_image_url")
    val mainImageURL: String? = null,
    @SerializedName("main_image")
    val mainImage: ImageDTO? = null,
    @SerializedName("main_image_dark")
    val mainImageDark: ImageDTO? = null,
    @SerializedName("store_ids")
    val storeIds: List<Int> = emptyList(),
    @SerializedName("deeplink_path")
    val deepLinkPath: String = "",
) {
    enum class Priority(val term: String) {
        SNACK_ME("SnackMe%20Vouchers"),
        PICK_N_PAY("Pick%20n%20Pay%20Groceries")
    }

    fun isPriority() = Priority.entries.any { it.term == this.term }
    fun isSnackMe() = Priority.SNACK_ME.term == this.term
    fun isPickNPay() = Priority.PICK_N_PAY.term == this.term

    // The priority whose term matches this department's term, if any
    val priority: Priority?
        get() = Priority.entries.firstOrNull { it.term == this.term }

    companion object {
        /**
         * Placeholder departments that carry only a priority term, one for each enum value in
         * declaration order, with every other field left at its default.
         */
        val PRIORITY_DEFAULTS = listOf(
            DepartmentDTO(term = Priority.SNACK_ME.term),
            DepartmentDTO(term = Priority.PICK_N_PAY.term)
        )
    }
}
