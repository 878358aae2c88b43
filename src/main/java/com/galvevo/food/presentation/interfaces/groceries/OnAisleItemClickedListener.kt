/*
 * Single callback that passes the clicked AisleDTO together with its list position.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.landing.AisleDTO

interface OnAisleItemClickedListener {
    fun onAisleClicked(aisle: AisleDTO, position: Int)
}
