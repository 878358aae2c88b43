package app.onboarding2;

import com.galvevo.food.presentation.user.signup.AccountValidationActivity;

/**
 * What AccountValidationActivityBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AccountValidationInjector {
  void injectAccountValidationActivity(AccountValidationActivity instance);
}
