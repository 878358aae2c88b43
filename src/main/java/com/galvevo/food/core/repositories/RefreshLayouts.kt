/*
 * Reloads part of the shops landing list for one layout type. It reads the current landing list
 * value once and picks which fetches to run on it; nothing is fetched while that value is null.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

suspend fun ShopsLandingListRepository.refreshLayouts(layoutType: LandingListDTO.LayoutType) {
    getLandingList().value.let { data ->
        when (layoutType) {
            LandingListDTO.LayoutType.DYNAMIC -> {
                // DYNAMIC and SEMI_STATIC both look up the ALL_RESTAURANTS layout, not one of
                // their own type. If no such layout exists, nothing is fetched.
                data?.layouts?.firstOrNull { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
                    ?.let {
                        fetchDynamic(it, false, forceNetworkLoad = true)
                    }


            }
            LandingListDTO.LayoutType.SEMI_STATIC -> {

                data?.layouts?.firstOrNull { it?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
                    ?.let {
                        fetchSemiStatic(it, false)
                    }
            }
            LandingListDTO.LayoutType.ALL_RESTAURANTS -> {
                // The full list needs both its semi-static and its dynamic part reloaded
                data?.layouts?.firstOrNull { it?.type == layoutType.type }?.let {
                    fetchSemiStatic(it, false)
                    fetchDynamic(it, false, forceNetworkLoad = true)
                }
            }
            else ->
                data?.let {
                    // Any other layout type reloads every layout of the current list.
                    fetchAllLayouts(it)
                }

        }
    }

}
