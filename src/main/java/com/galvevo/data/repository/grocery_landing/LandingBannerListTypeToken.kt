/*
 * Gives Gson the full List<BannerDTO> type, which erasure would lose.
 */
package com.galvevo.data.repository.grocery_landing

import com.google.gson.reflect.TypeToken
import com.galvevo.domain.model.grocery.landing.BannerDTO

class LandingBannerListTypeToken : TypeToken<List<BannerDTO>>()
