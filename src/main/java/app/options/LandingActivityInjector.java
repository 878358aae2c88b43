package app.options;

import com.galvevo.food.presentation.LandingActivity;

/**
 * What BaseLandingActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface LandingActivityInjector {
  void inject(LandingActivity instance);
}
