/*
 * Landing layout component subtype holding a non-null list of aisles.
 */
package com.galvevo.domain.model.grocery_landing.components.layouts

import com.galvevo.domain.model.grocery.landing.AisleDTO

class AislesLayoutComponentDTO(
    val aisles: List<AisleDTO>
) : LandingListLayoutComponentDTO()
