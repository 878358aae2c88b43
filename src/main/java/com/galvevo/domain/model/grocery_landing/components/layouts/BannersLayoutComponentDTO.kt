/*
 * Landing layout component subtype holding a non-null list of banners.
 */
package com.galvevo.domain.model.grocery_landing.components.layouts

import com.galvevo.domain.model.grocery.landing.BannerDTO

class BannersLayoutComponentDTO(
    val banners: List<BannerDTO>
) : LandingListLayoutComponentDTO()
