package mapper

import com.galvevo.domain.model.grocery.order.GroceryFinalOrderDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO

/**
 * Prepares a grocery final order for display.
 */
object FinalOrderMapper {

    /**
     * Returns the final order with a "Total" display line for orderTotal appended, unless a line
     * of type "total" is already there (a "subtotal" line does not count). With no display
     * totals or no lines, the order is returned as it is.
     */
    @JvmStatic
    fun map(finalOrder: GroceryFinalOrderDTO): GroceryFinalOrderDTO {
        val displayTotals = finalOrder.displayTotals ?: return finalOrder
        val lines = displayTotals.lines ?: return finalOrder
        if (lines.any { it.type == "total" }) {
            return finalOrder
        }
        val total = CartDisplayTotalsDTO.CartDisplayTotalLineDTO(
            label = "Total",
            value = finalOrder.orderTotal,
            type = "total"
        )
        return finalOrder.copy(displayTotals = displayTotals.copy(lines = lines + total))
    }
}
