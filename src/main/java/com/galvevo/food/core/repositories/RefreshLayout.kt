/*
 * Re-fetches parts of the landing list the repository currently holds, choosing what to refresh
 * from the layout type.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

internal suspend fun RestaurantLandingRepository.refreshLayout(layoutType: LandingListDTO.LayoutType) {


    when (layoutType) {

        // DYNAMIC and SEMI_STATIC both look up the ALL_RESTAURANTS layout rather than one of their
        // own type. If the list or that layout is absent, nothing is fetched.
        LandingListDTO.LayoutType.DYNAMIC -> {

            getLandingList().value?.layouts?.firstOrNull { layout -> layout?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
                ?.let {

                    fetchDynamic(it, false, true)
                }
        }

        LandingListDTO.LayoutType.SEMI_STATIC -> {

            getLandingList().value?.layouts?.firstOrNull { layout -> layout?.type == LandingListDTO.LayoutType.ALL_RESTAURANTS.type }
                ?.let {
                    fetchSemiStatic(it, false, true)
                }
        }

        LandingListDTO.LayoutType.ALL_RESTAURANTS -> {

            getLandingList().value?.layouts?.firstOrNull { layout -> layout?.type == layoutType.type }
                ?.let {
                    fetchSemiStatic(it, false, true)
                    fetchDynamic(it, false, true)
                }
        }

        else -> {
            // Any other type refetches every layout of the current list.
            getLandingList().value?.let {

                fetchAllLayouts(it, true)
            }
        }
    }
}
