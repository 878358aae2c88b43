/*
 * Analytics events for the popular-brands section, where each subtype sets its own event name.
 * View events carry an index alongside the brand logo, and the landing view also carries the
 * restaurant layout payload group.
 */
package analytics.model

import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

sealed class PopularBrandEvent(val name: String) {
    data class ViewPopularBrands(val brandLogo: BrandLogoDTO?, val index: Int) :
        PopularBrandEvent(name = "view_popular_brands")

    data class TapPopularBrand(val brand: BrandLogoDTO?) :
        PopularBrandEvent(name = "tap_popular_brands")

    data class ViewPopularBrandLanding(
        val brand: BrandLogoDTO?,
        val group: RestaurantsDTO.RestaurantLayoutDTO.Payload?,
        val index: Int
    ) : PopularBrandEvent(name = "view_popular_brand_landing")

    companion object
}
