/*
 * Gives Gson the full List<OccasionDTO> type, which erasure would lose.
 */
package com.galvevo.data.repository.grocery_landing

import com.google.gson.reflect.TypeToken
import com.galvevo.domain.model.grocery.landing.OccasionDTO

class LandingOccasionListTypeToken : TypeToken<List<OccasionDTO>>()
