package grocerylanding;

import com.galvevo.food.ui.landing.grocery.fragment.GroceriesFragment;

/**
 * What GroceryLandingBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GroceriesLandingComponent {
  void injectGroceriesFragment(GroceriesFragment instance);
}
