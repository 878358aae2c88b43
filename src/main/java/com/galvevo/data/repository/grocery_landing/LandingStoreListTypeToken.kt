/*
 * Gives Gson the full List<StoreDTO> type, which erasure would lose.
 */
package com.galvevo.data.repository.grocery_landing

import com.google.gson.reflect.TypeToken
import com.galvevo.domain.model.grocery.store.StoreDTO

class LandingStoreListTypeToken : TypeToken<List<StoreDTO>>()
