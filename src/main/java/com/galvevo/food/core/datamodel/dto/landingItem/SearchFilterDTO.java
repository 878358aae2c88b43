/*
 * Names a filter over restaurant ids, optionally special, with an empty state that the constructor
 * leaves null; filters with more ids sort first.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import java.util.ArrayList;

public class SearchFilterDTO implements Comparable<SearchFilterDTO> {

    public String title;
    public ArrayList<Integer> restaurantIds;
    public boolean isSpecial;

    public EmptyStateDTO emptyState;

    public SearchFilterDTO(String title, ArrayList<Integer> restaurantIds, boolean isSpecial) {
        this.title = title;
        this.restaurantIds = restaurantIds;
        this.isSpecial = isSpecial;
    }

    // order by descending number of restaurant ids
    @Override
    public int compareTo(SearchFilterDTO o) {
        // For 5 ids here against 2 in o, this returns -3, so this filter sorts ahead.
        return o.restaurantIds.size() - this.restaurantIds.size();
    }
}
