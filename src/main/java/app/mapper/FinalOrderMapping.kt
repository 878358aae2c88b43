package app.mapper

import com.galvevo.domain.model.grocery.order.GroceryFinalOrderDTO
import mapper.FinalOrderMapper

/**
 * The final order with its "Total" display line in place; see FinalOrderMapper.map.
 */
fun mapFinalOrder(finalOrder: GroceryFinalOrderDTO): GroceryFinalOrderDTO = FinalOrderMapper.map(finalOrder)
