/*
 * Holds a serializable list of order responses, empty by default.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable

class OrderListDTO : Serializable {

    val items: List<OrderResponseDTO> = emptyList()

}
