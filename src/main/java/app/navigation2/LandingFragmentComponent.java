package app.navigation2;

import com.galvevo.food.presentation.fragments.landing.LandingFragment;

/**
 * What LandingFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface LandingFragmentComponent {
  void injectLandingFragment(LandingFragment instance);
}
