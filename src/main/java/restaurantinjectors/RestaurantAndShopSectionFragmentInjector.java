package restaurantinjectors;

import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantSpecialsFragment;

/**
 * What RestaurantAndShopSectionFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantAndShopSectionFragmentInjector {
  void injectRestaurantAndShopSectionFragment(RestaurantSpecialsFragment instance);
}
