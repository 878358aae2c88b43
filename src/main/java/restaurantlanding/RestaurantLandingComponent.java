package restaurantlanding;

import com.galvevo.food.ui.landing.restaurant.fragment.RestaurantsFragment;

/**
 * What RestaurantLandingBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantLandingComponent {
  void injectRestaurantsFragment(RestaurantsFragment instance);
}
