/*
 * Landing layout component subtype holding a non-null list of occasions.
 */
package com.galvevo.domain.model.grocery_landing.components.layouts

import com.galvevo.domain.model.grocery.landing.OccasionDTO

class OccasionsLayoutComponentDTO(
    val occasions: List<OccasionDTO>
) : LandingListLayoutComponentDTO()
