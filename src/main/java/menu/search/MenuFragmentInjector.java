package menu.search;

import com.galvevo.food.presentation.restaurants.detail.menu.MenuFragment;

/**
 * What Hilt_MenuFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface MenuFragmentInjector {
  void inject(MenuFragment instance);
}
