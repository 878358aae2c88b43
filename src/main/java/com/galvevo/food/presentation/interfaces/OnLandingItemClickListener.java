/*
 * Callback contract for clicks on landing-page items, with one method per item kind: announcement,
 * promotion, filter, special filter and restaurant group.
 */
package com.galvevo.food.presentation.interfaces;

import com.galvevo.food.core.datamodel.dto.landingItem.AnnouncementDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantGroupDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO;

public interface OnLandingItemClickListener {

    void onAnnouncementClicked(AnnouncementDTO item);

    /**
     * The only callback that also receives the clicked item's position and a last position value.
     */
    void onPromotionClicked(PromotionDTO item, int position, int lastPosition);

    void onFilterClicked(FilterDTO item);

    void onSpecialFilterClicked(SpecialFilterDTO item);

    void onRestaurantGroupClicked(RestaurantGroupDTO item);
}
