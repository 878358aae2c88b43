/*
 * Increments the stored view count of the groceries address-change tooltip by one, reading the
 * count from EventRepository and saving it back.
 */
package com.galvevo.food.presentation.viewModels

import android.content.Context

import com.galvevo.food.core.repositories.EventRepository

class AddressTooltipViewCounter(private val context: Context) {
    suspend operator fun invoke() {
        val tooltipViewCount = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context) + 1
        EventRepository.instance.saveGroceriesAddressChangeTooltipViewCount(context, tooltipViewCount)
    }
}
