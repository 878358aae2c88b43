/*
 * Fixed configuration for restaurant contributions: it sets the texts, icon and colour, and offers
 * the tips 0, 25, 50, 100 and 250 with 0 preselected.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.galvevo.food.R

@Deprecated("")
class RestaurantTipConfigDTO : TipConfigDTO() {

	init {
		title = "Make a contribution to the restaurant"
		message = "100% goes to the restaurant"
		totalLabel = "Restaurant contribution"
		totalInfoMessage = "100% of your contribution to help this restaurant and their staff will be paid directly to the restaurant"
		iconRes = R.drawable.ic_cutlery_fork
		labelColorRes = R.color.labelSecondary
		tips = listOf(
			0,
			25,
			50,
			100,
			250
		)
		defaultTip = 0
	}
}
