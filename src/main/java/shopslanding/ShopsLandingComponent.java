package shopslanding;

import com.galvevo.food.ui.landing.shops.fragment.ShopsFragment;

/**
 * What ShopsLandingBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface ShopsLandingComponent {
  void injectShopsFragment(ShopsFragment instance);
}
