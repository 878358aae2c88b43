/*
 * Three filter callbacks, each with an empty default body, so implementers override only what they
 * handle; filter arguments may be null.
 */
package com.galvevo.food.presentation.interfaces

import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

interface OnFilterClickedListenerV3 {
    fun onFilterResetClicked() {}
    fun onPrimaryFilterClicked(primaryFilterDTO: FilterSelectorsDTO.PrimaryFilterDTO?) {}
    fun onSecondaryFilterClicked(secondaryFilterDTO: FilterSelectorsDTO.SecondaryFilterDTO?) {}
}
