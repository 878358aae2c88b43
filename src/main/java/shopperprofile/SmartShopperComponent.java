package shopperprofile;

import com.galvevo.food.presentation.groceries.profile.SmartShopperFragment;

/**
 * What SmartShopperFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface SmartShopperComponent {
  void injectSmartShopperFragment(SmartShopperFragment instance);
}
