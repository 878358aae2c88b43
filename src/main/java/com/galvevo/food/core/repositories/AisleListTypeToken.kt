/*
 * Gson type token that keeps the ArrayList<AisleDTO> element type, which erasure would drop.
 */
package com.galvevo.food.core.repositories

import com.google.gson.reflect.TypeToken
import com.galvevo.domain.model.grocery.landing.AisleDTO

import java.util.ArrayList

class AisleListTypeToken : TypeToken<ArrayList<AisleDTO>>()
