/*
 * Fills the inherited tip fields with fixed driver text and amounts; defaultTip 0 preselects the
 * first amount, 0.
 */
package com.galvevo.domain.model.order.tip

/**
 * Configuration for driver tip
 */
class DriverTipConfigDTO : TipConfigDTO() {
    init {
        title = "Driver tip: "
        message = "100% of tip goes to the driver"
        totalLabel = "Driver tip"
        tips = listOf(0, 5, 10, 20)
        defaultTip = 0
        extraTips = listOf(30, 35, 40, 50)
    }
}
