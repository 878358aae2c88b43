package onboardinginjection;

import com.galvevo.food.presentation.onboarding.OnboardingActivity;

/**
 * What Hilt_OnboardingActivity casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface OnboardingActivity_GeneratedInjector {
  void inject(OnboardingActivity instance);
}
