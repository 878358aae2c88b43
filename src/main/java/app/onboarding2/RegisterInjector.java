package app.onboarding2;

import com.galvevo.food.presentation.user.signup.RegisterActivity;

/**
 * What RegisterActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RegisterInjector {
  void injectRegisterActivity(RegisterActivity instance);
}
