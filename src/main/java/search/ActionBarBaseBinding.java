package search;

import com.galvevo.food.ui.search.fragment.RestaurantAndShopSearchFragment;

/**
 * What BaseRestaurantAndShopSearchFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface ActionBarBaseBinding {
  void injectRestaurantAndShopSearchFragment(RestaurantAndShopSearchFragment instance);
}
