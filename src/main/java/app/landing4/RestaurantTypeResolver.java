/*
 * Classifies an id by probing the restaurant landing repository singleton and then the shops one,
 * returning UNKNOWN when neither yields a non-null entry.
 */
package app.landing4;

import com.galvevo.food.core.repositories.RestaurantLandingRepository;
import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import app.model2.SearchCategory;

public final class RestaurantTypeResolver {
    public final SearchCategory resolveType(int id) {
        // Checked first, so an id found in both repositories resolves to RESTAURANT.
        if (RestaurantLandingRepository.Companion.getInstance().getRestaurant(id) != null) {
            return SearchCategory.RESTAURANT;
        }
        if (ShopsLandingListRepository.Companion.getInstance().getShop(id) != null) {
            return SearchCategory.SHOPS;
        }
        return SearchCategory.UNKNOWN;
    }
}
