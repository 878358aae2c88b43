package com.galvevo.food.core.repositories

import com.google.gson.reflect.TypeToken
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO

import java.util.ArrayList

/**
 * The subclass keeps the full ArrayList<GroceryBannerDTO> type for Gson despite erasure.
 */
class GroceryBannerListTypeToken: TypeToken<ArrayList<GroceryBannerDTO>>()
