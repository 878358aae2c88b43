/*
 * Private constants: a comma-space separator and two float match thresholds.
 */
package com.galvevo.domain.model.address

private object AddressDTOObject {
    const val COMMA = ", "
    const val CLOSE_ENOUGH_TO_MATCH_LATLNG = 20.0f
    const val CLOSE_ENOUGH_TO_MATCH_STREET_ADDRESS = 50.0f
}
