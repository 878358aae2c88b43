package search;

import com.galvevo.food.ui.search.fragment.RestaurantAndShopSearchButtonFragment;

/**
 * What BaseRestaurantAndShopSearchButtonFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface CardFooterContent {
  void injectRestaurantAndShopSearchButtonFragment(RestaurantAndShopSearchButtonFragment instance);
}
