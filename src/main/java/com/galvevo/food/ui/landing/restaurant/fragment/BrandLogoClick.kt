/*
 * Reports a popular-brand analytics event for a tapped brand logo, passing the logo together with
 * its list position.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import analytics.model.PopularBrandEvent
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO

suspend fun RestaurantsFragment.brandLogoClick(title: BrandLogoDTO, position: Int) {
    viewModel.onPopularBrandEvent(PopularBrandEvent.ViewPopularBrands(title, position))
}
