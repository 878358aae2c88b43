/*
 * Holds labelled display lines for cart totals and picks out the grand total from them.
 */
package com.galvevo.food.core.datamodel.dto.cart

@Deprecated("")
class CartDisplayTotalsDTO {
    /**
     * The private setter blocks callers from assigning it; deserialization fills it.
     */
    var lines: ArrayList<CartDisplayTotalLineDTO>? = null
        private set

    /**
     * Returns the value of the first line whose type is exactly "total". For example, lines of
     * type subtotal then total give the total's value, while a null list or no match gives 0f.
     */
    fun getTotalFromDisplayTotal(): Float {
        return lines?.firstOrNull { it.type.equals("total") }?.value ?: 0f
    }

    class CartDisplayTotalLineDTO {
        var tooltip: CartDisplayTotalTooltipDTO? = null
            private set
        var type: String? = null
        var value = 0f
        var label: String = ""
    }

    class CartDisplayTotalTooltipDTO {
        var title: String? = null
            private set
        var message: String? = null
            private set
        var button: String? = null
            private set
    }
}
