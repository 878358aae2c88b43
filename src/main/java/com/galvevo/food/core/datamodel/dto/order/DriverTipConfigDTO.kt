/*
 * Supplies fixed driver tip settings and values, set in init, on top of TipConfigDTO.
 */
package com.galvevo.food.core.datamodel.dto.order

@Deprecated("")
class DriverTipConfigDTO : TipConfigDTO() {

    init {
        setupProperties()
    }

    private fun setupProperties() {
        title = "Driver tip: "
        message = "100% of tip goes to the driver"
        totalLabel = "Driver tip"
        tips = arrayListOf(0, 5, 10, 20)
        defaultTip = 0
        extraTips = arrayListOf(30, 35, 40, 50)
    }

    /**
     * Indexes into tips followed by extraTips. With the defaults, index 5 gives 35 and index 8
     * gives null.
     */
    fun selectedValue(index: Int): Int? {
        val values = arrayListOf(*tips.toTypedArray(), *extraTips.toTypedArray())
        return values.getOrNull(index)
    }
}
